package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

/**
 * Implements behaviour to change the UI of a commandheader Element
 * 
 */
public class PasteIssuedFromCommandHeader extends CmdHeader implements InstanceSelectedEventListener {
	private instanceClassView instanceView;
	protected LogonEvent logon;

	/**
	 * Initialize the MasterCatlet object, some others objects required for the execution
	 * and the CatletEvenListener for the selection 
	 */
	public void setMasterCATlet (ICATlet masterCatlet) {	
		// The superclass setter runs first, because getMasterCATlet() is used right after.
		// cleanup() must undo each registration made here.
		super.setMasterCATlet(masterCatlet);
		((VpmApplicationCATlet)this.getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		instanceView = (instanceClassView) ((VpmApplicationCATlet)this.getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		instanceView.addActionListener(this);
		logon = ((VpmApplicationCATlet)this.getMasterCATlet()).getLogonEvent();
	}

	/**
	 * Clean up the different object used
	 */
	public void cleanup() {
		((VpmApplicationCATlet)this.getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this); 
		// After this, instanceView is null, so setMasterCATlet must run again before reuse.
		instanceView.removeActionListener(this); 
		instanceView = null;
		logon = null;
	}

	/**
	 * Enables the command when a single locked instance is selected and the clipboard holds an instance.
	 */
	public void InstanceSelected(InstanceSelectedEvent event) {
		CellTree[] recTree;

		// Type 1 re-evaluates the enabled state and type 2 disables. Other event types leave it
		// unchanged.
		switch (event.getType()) {
			case 1 : 
				recTree = event.getCellsSelected();
				// Requires one non-null selected cell of type 1, 2 or 3, locked by the current
				// user, with a part or product instance on the clipboard.
				if ( checkClipBoard() && recTree!= null && recTree.length == 1 && recTree[0] != null && (recTree[0].getType() == 3 || recTree[0].getType() == 1 || recTree[0].getType() == 2) && checkLock(recTree[0]) ) 
					setEnabled(true);
				else setEnabled(false);
			break;
			case 2 : 
				setEnabled(false);
			break;
		}
	}

	/**
	 * check the clipBOard and return true if it is instance
	 * which is able to paste
	 */
	private boolean checkClipBoard() {
		boolean result = false;
		//Recuperer les objets du VPMClipBoard
		Transferable transferable = VPMClipboard.clipboard.getContents(this);
		if (transferable!=null) {
			//VPMDatasFlavor
			if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) { //Si NodeFlavor                               
				XNodeFlavor xNodeFlavor = null;
				try{
					xNodeFlavor= (XNodeFlavor)transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
				} catch (Exception e) {
					// A read failure leaves xNodeFlavor null, so the check returns false.
					e.printStackTrace();
				}
				
				if ((xNodeFlavor!=null) && ( (xNodeFlavor.getType().equals("VPMBOPartInstance") || xNodeFlavor.getType().equals("VPMBOProductInstance") ))) 
					result = true;
			}
		}
		return result;
	}

	/**
	 * Test if the Owner of the object is the current Login
	 * @param cellTree cell the test will be done on
	 * @return true if it is owned by the current logged on user, else return False
	 */
	private boolean checkLock(CellTree cellTree) {
		boolean result = false;

		// Owner names are compared case-insensitively. The first character of substatus must be
		// "1". An empty substatus or a null owner throws instead of returning false.
		if ( (cellTree.getLockStatus() != null) && ( (cellTree.getLockStatus().owner.toLowerCase()).equals(ENOVTypesManager.getCurrentUser().toLowerCase())) && ((cellTree.getLockStatus().substatus.substring(0,1)).equals("1")) )
				result = true;

		return result;
	}

	public void actionPerformed(ActionEvent event) {
		// The PDM and type views hide the command and the tree view shows it. Other actions go to
		// the superclass.
		if (event.getActionCommand().equals("pdmview") || event.getActionCommand().equals("typebview"))
			setVisible(false);
		else if (event.getActionCommand().equals("treeview"))
			setVisible(true);
		else super.actionPerformed(event);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The visibility is applied to every representation's UI, not only the header.
		for (int i = 0; i < repList.size(); i++) {
			((CmdRep) repList.elementAt(i)).getUI().setVisible(visible);
		}
	}
}
