/*
 * Updates a selected document from a running CATIA V4 editor session. The constructor subscribes
 * to the global hookup for SelectListener events and cleanup unsubscribes, so methodCalled can run
 * only between those two calls. start checks that the editor is running and asks it for its
 * current model; if the editor is not running, start warns and ends the command. methodCalled
 * takes the first path from a select event and asks the user to confirm. On OK it sends a marker,
 * changes the CATIA origin of the first selected document, saves, and ends the command.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.util.EditorLanguage;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class UpdateFromCATIACommand extends Command implements SelectListener {

	/**
	 * Set in initialize from the master DocCATlet; getSelectedObjects reads it, so initialize must
	 * run before any select event is handled.
	 */
	protected DocumentModel mydocModel = null;

	public UpdateFromCATIACommand() {
		super();

		Hookup.getGlobalHookup();
		Hookup.subscribe(this, "com.lanvebex.vpm.editor.event.SelectListener");
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
		// The cast has no type check, so the master must be a DocCATlet.
		mydocModel = ((DocCATlet) getMasterCATlet()).getDocumentModel();
	}

	/**
	 * Maps the selected nodes to their data sources by index; an empty selection gives an empty
	 * array.
	 */
	public  EnovDataSource[] getSelectedObjects() {
		DocTreeNode[] selectedNodes = mydocModel.getSelectedNodes2();
		EnovDataSource[] dataSources = new EnovDataSource[selectedNodes.length];
		for (int i = 0; i < selectedNodes.length; i++)
			dataSources[i] = selectedNodes[i].getDataSource();
		return dataSources;
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {	
		// The flag starts as read-only and is cleared only when an editor instance exists and
		// reports that its application is running.
		boolean isDmuModelReadOnly = true;
		CatiaV4Editor editor = null;
		editor = CatiaV4Editor.getInstance();

		// test if C4 Editor is open and a model is available for the selected Object
		if( editor != null && editor.isApplicationRunning() ) { 
			isDmuModelReadOnly = false;
			editor.getCurrent();  
		}
		
		// On this path the command ends at once; otherwise it stays active and waits for a
		// SelectEvent.
		if( isDmuModelReadOnly ) {
			// display a warning  
			CommonSupport.sendNonAckMessage(0, 
					EditorLanguage.getWidgetsString("VPMInteropNoDMU.WarnMessage"));
			
				// 1: the command has terminated
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		} 
		
	}

    public void methodCalled(SelectEvent ev) {
        System.out.println("Select event recu par UpdateFromCATIA");
       	String nodeLabel = null;
       	// Only the first path is examined. An empty array skips every branch and reaches the final
       	// unselect event.
       	String[] paths = ev.getData();
		if (paths.length >  0) {
			String oldPath = paths[0];
			if (oldPath == null || oldPath.length() == 0) {	 
						// no model available for the selection
						CommonSupport.sendNonAckMessage(1,
						EditorLanguage.getWidgetsString("VPMInteropNoAvailableModel.ErrMessage"));
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						return;
			} else {
			 
				String arguments[] = { oldPath }; 
				String assertMsg = MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropConfirmUpdateFromCatia.WarnMessage"), arguments);
				// Cancel or closing the dialog leaves option not equal to OK_OPTION, so nothing is
				// sent to the editor and the command simply ends.
				int option = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), assertMsg, "",
														JOptionPane.OK_CANCEL_OPTION,
														JOptionPane.QUESTION_MESSAGE);
				if (option == JOptionPane.OK_OPTION) {
		    	    CatiaV4Editor editor = null;
		    	    editor = CatiaV4Editor.getInstance();
		    	    // test if C4 is open
					if( editor != null && editor.isApplicationRunning() ) { 
						//  to synchronise the model with File necessary	
						EnovDataSource[] datas = getSelectedObjects();	
				    	System.out.println("send marker to catia");		
				    	editor.sendMarker(null);
				        System.out.println("UpdateFromCATIA call modifyCatiaOrigin");
						editor.modifyCatiaOrigin(datas[0]);
						System.out.println("UpdateFromCATIA call saveCurrent");
						editor.saveCurrent();
					} else {
					 
						  // display a warning  
						  CommonSupport.sendNonAckMessage(0, 
						  EditorLanguage.getWidgetsString("VPMInteropNoDMU.WarnMessage"));
						 
						 fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						 return;
					}
				}	
			}
		}
        // Fires on every other path (the no-model and no-editor paths have fired and returned).
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	 }


	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {

		Hookup.getGlobalHookup();
		Hookup.unsubscribe(this, "com.lanvebex.vpm.editor.event.SelectListener");
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {
	}

}
