/*
 * Keeps the paste command valid only when a single suitable cell is selected and the clipboard
 * holds a pastable node. The command is shown only in "typebview". Validity is the AND of
 * defaultTypeSelected and objectPaste, recomputed by checkCommand. Clipboard changes refresh
 * objectPaste and selection events refresh defaultTypeSelected. Listeners are added in
 * setMasterCATlet and removed in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 * Class for disabling Paste command when clipboard empty or when paste without Instance selection
 */
public class PasteBRefCommandHeader extends CmdHeader implements InstanceSelectedEventListener,ActionListener
{	

    private instanceClassView instanceView = null;
	private boolean objectPaste = false;

	private boolean commandDisableAssembly = false;
    
	/**
	 * PasteBRefCommandHeader constructor
	 */
	public PasteBRefCommandHeader() 
	{
		// Field initializers run before this body, so defaultTypeSelected is false here and the
		// header starts hidden and invalid.
		setVisible(false);
		checkClipBoard();
		checkCommand();
	}

	public void setMasterCATlet (ICATlet aCATlet)   {
		super.setMasterCATlet(aCATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
        instanceView.addActionListener(this);
        // Clipboard changes arrive through propertyChange.
        VPMClipboard.clipboard.addPropertyChangeListener(this);
	}
	
	public void cleanup()   {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        VPMClipboard.clipboard.removePropertyChangeListener(this);
        instanceView.removeActionListener(this);
    }
	
	/** check if there is something to paste into the clipboard */
	private void checkClipBoard() 
	{
		// objectPaste is false when the clipboard is empty, lacks the XNode
		// flavor, or the read throws.
		objectPaste = false;
		Transferable transferable = VPMClipboard.clipboard.getContents(this);
		XNodeFlavor n = null;
		if (transferable != null)
			if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
			{
				try
				{
					n = (XNodeFlavor) transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);	    
				}	   
				catch(Exception e)
				{
					return;  
				}
				// Five types count as pastable; a null transfer object leaves objectPaste false.
				if(n!=null)
					if(n.getType().equals("VPMBOPartInstance")||n.getType().equals("Assemblies")||n.getType().equals("VPMBOProductInstance")||n.getType().equals("ENOVIA_VPMProductSpecification")||n.getType().equals("ENOVIA_VPMPartVersion")) 
						objectPaste=true; 
					else objectPaste=false;          
			}
	}

    public void propertyChange(PropertyChangeEvent e) {
        // Only the "VPMUsualDesktop" property triggers a recheck; every other property goes to the
        // superclass.
        if (e.getPropertyName().equals("VPMUsualDesktop")) {
            checkClipBoard();
            checkCommand();
        } else {
            super.propertyChange(e);
        }
    }
        
    public void actionPerformed(ActionEvent e) {
        // Shown only for "typebview"; "treeview" and "pdmview" hide it, and other commands go to
        // the superclass.
        if (e.getActionCommand().equals("typebview")) {
            setVisible(true);
        }
        else if (e.getActionCommand().equals("treeview")||
                 e.getActionCommand().equals("pdmview")) {
            setVisible(false);
        }
        else super.actionPerformed(e);

    }

    private boolean defaultTypeSelected=false;

    private int typeXNode = -1;

    /**
     * Type 1 is a selection: for example two cells, or one cell of type 1 or 2, leave
     * defaultTypeSelected false. Type 2 invalidates directly.
     */
    public void InstanceSelected(InstanceSelectedEvent c) {
        switch(c.getType()) {
        case 1 :
            CellTree[] cells = c.getCellsSelected();
            defaultTypeSelected=false;

            if ((cells!=null)&&(cells.length==1)&&(cells[0]!=null)) {
                if ((cells[0].getType()!=1)&&(cells[0].getType()!=2))
                    defaultTypeSelected=true;
	         }
	        checkCommand();
	        break;
			  
	    case 2 :
			  // defaultTypeSelected is kept, so a later clipboard change can make the command
			  // valid again through checkCommand.
			  setValid(false);
			  break;
        }
    }

    private void checkCommand() {
        setValid(defaultTypeSelected && objectPaste);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The visibility is also copied to the UI of every representation in repList.
        for ( int i = 0 ; i < super.repList.size(); i++)
            ((CmdRep) super.repList.elementAt(i)).getUI().setVisible(visible);
    }
	
}

/* PasteBRefCommandHeader */
