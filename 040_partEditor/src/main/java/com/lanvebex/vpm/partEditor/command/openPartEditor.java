/*
 * Lets the user search for part versions and open the selected ones in the part editor. start()
 * builds a SearchController limited to ENOVIA_VPMPartVersion and places its GUI in an OK/Cancel
 * dialog. OK stays disabled until valueChanged sees a non-empty selection. Pressing OK re-reads
 * each selected XNode from the model in "read" mode and adds it as a partTreeNode. A static flag,
 * set in start and cleared in cleanup, answers isRunning. cleanup detaches the listeners and
 * disposes the search controller and the dialog.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class openPartEditor extends defaultCommandPartEditor 
			implements ActionListener, ListSelectionListener {

	protected SearchController qryCtrl;
	protected OKCancelCommandDialog dialog;
	/**
	 * Static, so it is shared by all instances: the last start or cleanup of any instance decides
	 * what isRunning returns.
	 */
	private static boolean isRunning = false;
    	
       public openPartEditor(){
        	partEditorModel.partEditorTrace.println("openPartEditor:: in the constructor", 5);
	}

 	public void initialize() {
        	partEditorModel.partEditorTrace.println("openPartEditor::initialize()", 5);
                super.initialize();
        
	}
       public void start() {
	      super.start();
	      isRunning = true;
              partEditorModel.partEditorTrace.println("openPartEditor::start()", 5);

	      qryCtrl = new SearchController(((JCATlet)super.partCATlet).getClientID(), ((JCATlet)super.partCATlet).getServerHost());
	      String[] types = {"ENOVIA_VPMPartVersion"};
	      qryCtrl.addSelectionListener(this);
	      qryCtrl.setListOfTypes(types);
	      qryCtrl.setCurrentObjectType(types[0]);
	      dialog = new OKCancelCommandDialog(super.partCATlet, VpmLanguage.VPMPartEditorRB.getString("openDlgTitle")) ;
	      // Closing the dialog stops this command.
	      dialog.stopCommandOnClose(this);

	      dialog.OKButton.addActionListener(this);
	      dialog.OKButton.setText(VpmLanguage.VPMPartEditorRB.getString("okaddLabel"));
	      // Disabled until valueChanged reports a non-empty search selection.
	      dialog.OKButton.setEnabled(false);
	      dialog.add(BorderLayout.CENTER, qryCtrl.getGUI());
	      dialog.linkToComponent(super.partCATlet) ;
	      dialog.centerDialog() ;
	      dialog.setSize(new Dimension(600,600));
              dialog.show();	
        }
	
       public void stop() {
              partEditorModel.partEditorTrace.println("openPartEditor::stop()", 5);
              super.stop();                        
	}

	public static boolean isRunning() {
    		return isRunning;
	}
	
       public void suspend() {

              partEditorModel.partEditorTrace.println("openPartEditor::suspend()", 5);
              super.suspend();
       }

       public void resume() {
              partEditorModel.partEditorTrace.println("openPartEditor::resume()", 5);
              super.resume();
       }
	

       public void actionPerformed(ActionEvent ae) {
 
              partEditorModel.partEditorTrace.println("openPartEditor::actionPerformed()", 5);
	      // OK is disabled before opening and is enabled again only by a later selection change in
	      // valueChanged.
	      dialog.OKButton.setEnabled(false);
	      openPart(qryCtrl.getSelection());
              fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));      

       }

       /**
        * For each selected XNode, the UUID of its last Nodes entry is used to fetch a fresh XNode
        * in "read" mode. The flag passed to addObjectInList is true only for the last element;
        * three selections give false, false, true. Fetched nulls are skipped with a trace, and an
        * empty vector is only traced.
        */
       protected  void openPart(Vector vector){

              partEditorModel.partEditorTrace.println("openPartEditor :->  openPart", 5);
		super.partCATlet.getTreeSubModel().getHashtableOfOpenedParts();
		boolean flag =false;
		int vectorSize = vector.size();
		if (vectorSize > 0) {
		        for ( int i=0 ; i<vectorSize ; i++) {
	    				if (i == vectorSize -1) {
							flag = true;
					}
				 	partTreeNode objectNode = null;
		    			XNode xNodeOne = (XNode)vector.elementAt(i);
					XNode xnode = super.partModel.getXNode(xNodeOne.Nodes[xNodeOne.Nodes.length -1].UUID, "read");
					if (partEditorModel.partEditorTrace.getActive() == true)
		                         VpmUtilities.dumpXNode(xnode);
					if (xnode!= null) {
					        objectNode = new partTreeNode(xnode);
				        	super.partModel.addObjectInList(objectNode, flag);
					}
					else 
	    				  partEditorModel.partEditorTrace.println("openPartEditor :->  xnode "+ i +" null");
		        }
		}
		else 
		      partEditorModel.partEditorTrace.println("openPartEditor :->  Vector received NULL");

       }  

	public void valueChanged(ListSelectionEvent e) {

              partEditorModel.partEditorTrace.println("openPartEditor :->  valueChanged", 5);
		// Keeps OK in step with the search selection: an empty selection disables it and any other
		// size enables it.
		if (qryCtrl.getSelection().size() == 0) {
			dialog.OKButton.setEnabled(false);
		} 
	        else {
			dialog.OKButton.setEnabled(true);
		}
	}
	public void cleanup() {
              partEditorModel.partEditorTrace.println("openPartEditor :->  cleanup", 5);
              partEditorModel.partEditorTrace.println("openPartEditor::cleanup()");
              super.cleanup();
		// The static flag is cleared before the controller and dialog are released.
		isRunning = false;
		cleanupQueryCtrl();
		cleanupQueryDialog();
		if (super.partCATlet != null) {
			super.partCATlet = null;
        	}
    	}

    	private void cleanupQueryCtrl()
    	{
        	if (qryCtrl != null)
        	{
            		qryCtrl.removeSelectionListener(this);
            		qryCtrl.cleanup();
            		qryCtrl = null;
        	}
    	}

    	private void cleanupQueryDialog()
    	{
        	// The dialog is only unlinked and disposed while a master CATlet exists; otherwise the
        	// field keeps its dialog.
        	if (dialog != null && getMasterCATlet() != null)
        	{
            		dialog.unlinkToComponent(getMasterCATlet());
            		dialog.OKButton.removeActionListener(this);
            		dialog.dispose();
            		dialog = null;
        	}
    	}

}
