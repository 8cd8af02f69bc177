/*
 * Opens a sheet editor for the selected search results in a dialog over the main frame. start
 * converts the master CATlet's selection into XNodes, loads them into a new sheet editor and shows
 * it. It then ends the command at once by firing UNSELECTED, while the dialog stays open. A
 * "Close" property from the editor, or closing the window, disposes the dialog and stops listening
 * to the editor. Only start does real work; the other lifecycle methods are empty.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class EditClashRowsCmd extends Command implements PropertyChangeListener, WindowListener {

    private JDialog dialog = null;
    private VPMSheetEditorCATlet sheetCATlet = null;
    
    /**
     * Accepts two kinds of master. One gives a Vector of XNodes, which are copied as they are; the
     * other gives ENOVIObjects, each converted to an XNode. Any other master prints an error and
     * yields an empty array.
     */
    private XNode[] getSelectedXNodes() 
    {
    	XNode[] selectedXnodes = new XNode[0];

    	if (getMasterCATlet() instanceof SearchResultInterface )
        {
    		Vector xNodes = ((SearchResultInterface)getMasterCATlet()).getSelection();
            selectedXnodes = new XNode[xNodes.size()];
            xNodes.copyInto(selectedXnodes);
        }
    	else if (getMasterCATlet() instanceof ENOVISearchResult )
        {
    		 ENOVIObject[] objs = ((ENOVISearchResult)getMasterCATlet()).getSelection();
    		 selectedXnodes = new XNode[objs.length];
    		for(int i=0; i<objs.length;i++){
    			selectedXnodes[i] = ENOVObjectUtility.convertToXNode(objs[i]);
    		}
    	}
    	else 
    	{
    		System.out.println("EditClashRowsCmd::getSelectedXNode()->Error!!.Invalid Type");
    	}
    	return selectedXnodes;
    }
    
	public void start() {

		sheetCATlet = new VPMSheetEditorCATlet();
        sheetCATlet.initializeSheetEditor(getSelectedXNodes());
        
        ((JComponent)sheetCATlet.getSheetEditor()).addPropertyChangeListener(this);
        
		// Create the dialog
        dialog = new JDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMQueryRB.getString("EditResultsTitle"));   
        dialog.getContentPane().add("Center", sheetCATlet);
        dialog.addWindowListener(this);
        // This placement does not last, because centerDialog sets the final location.
        dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
	    // The size must be set before centerDialog, which restores the size it reads before
	    // packing.
	    dialog.setSize(700, 600);
	    centerDialog();
	    // A JDialog built with only an owner and a title is modeless, so show returns straight
	    // away and the command event below fires while the dialog is still open.
	    dialog.show();
		
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(
			new CommandEvent(
								this,
								this,
								CommandEvent.UNSELECTED
							)
		);

	}

	public void initialize() {
	}

	public void stop() {
	}

	public void cleanup() {
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void setMasterCATlet(ICATlet masterCATLet) {
		super.setMasterCATlet(masterCATLet);
	}

	/*
	 * Listens for the "Close" property change of the sheet editor.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName(); 
		// Any other property name is ignored.
		if (prop.equals("Close")) 
		{
			if(dialog!=null)
		 		dialog.dispose();
	  
			if(sheetCATlet!=null)
				((JComponent)sheetCATlet.getSheetEditor()).removePropertyChangeListener(this);
		}
	}

	/**
	 * Disposes the dialog and detaches from the editor the same way a Close event does.
	 */
	public void windowClosing(WindowEvent e) {
	  if(dialog!=null)
			dialog.dispose();
	  if(sheetCATlet!=null)
			((JComponent)sheetCATlet.getSheetEditor()).removePropertyChangeListener(this);
	}
	
	public void windowClosed(WindowEvent e)       { }
	public void windowActivated(WindowEvent e)
	{ 
	}
		
	public void windowDeactivated(WindowEvent e)  
	{ 
	}
		
	public void windowDeiconified(WindowEvent e)  {  }
		public void windowIconified(WindowEvent e) {  }
	public void windowOpened(WindowEvent e)       {  }
	
	/**
	 * Packs the dialog, keeps its set size, then centres it on the main frame. With a 1000x800 frame at
	 * (100,50) and a 700x600 dialog, it lands at (250,150).
	 */
	private void centerDialog() {
    	
		dialog.validate();
		Dimension setSize = dialog.getSize();
		dialog.pack();
		dialog.setSize(setSize);
		
		Component parent =  CommonSupport.getMainFrame();
		
		// The main frame must be showing on screen, because getLocationOnScreen throws
		// IllegalComponentStateException otherwise.
		Point pLoc = parent.getLocationOnScreen();
        Dimension dimParent = parent.getSize();

         // Center on the main frame, at least 5 pixels from the screen's top left
        int newX = Math.max(5, pLoc.x + ((dimParent.width / 2) - (dialog.getSize().width/2)));
        int newY = Math.max(5, pLoc.y + ((dimParent.height / 2) - (dialog.getSize().height/2)));
        dialog.setLocation(newX, newY);
    }

   
    
}
