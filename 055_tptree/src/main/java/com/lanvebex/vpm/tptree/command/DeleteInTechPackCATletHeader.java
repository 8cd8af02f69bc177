package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

/*
* Class which handles the TPEvents to update the Delete Command button state on the toolbar
*/
public class DeleteInTechPackCATletHeader extends CmdHeader implements
 TPEventListener {

	private TPTreeNode[] selectedNodes = null;
	/**
	 * Static, so it is shared by every header. It is set only while null, and any instance's
	 * cleanup clears it for all of them.
	 */
	private static LogonEvent logon = null;
	
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		if (((TechPackCATlet)getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet)getMasterCATlet()).getTPModel().addTPEventListener(this);
		// With no selection, this returns before logon is read or the button state is computed, so
		// the button keeps its earlier state.
		if (((TechPackCATlet)getMasterCATlet()).getTPModel() == null || ((TechPackCATlet)getMasterCATlet()).getTPModel().getSelectedNodes2() == null)
		  return;
		if (logon == null)
		  logon = ((TechPackCATlet) getMasterCATlet()).getLogonEvent();
   		setValidation();
	}

	public void cleanup() {
		if (((TechPackCATlet)getMasterCATlet()).getTPModel() != null)
			((TechPackCATlet)getMasterCATlet()).getTPModel().removeTPEventListener(this);
		logon = null;
	}

	/**
	 * Enabled only if every node with an object is a TechPackVersion that passes the lock check on
	 * its own substatus characters 1 to 2 and its parent's characters 0 to 1. The first node that
	 * fails disables the button and stops the loop. If every node is null or has no object, the
	 * button stays disabled.
	 */
	private void setValidation() {
     // On supprime grise s'il manque le lock sur une version ou sur un element de propul
		setEnabled(false);
		if (selectedNodes == null) {
		   return;
		}
		for (int i=0; i<selectedNodes.length ; i++) {
		   TPTreeNode node = selectedNodes[i];
		   if (node != null && node.getXNode() != null) {
 			 if (!node.getXNode().Type.equals("ENOVIA_V514TechPackVersion") ||
 			     !checkLock(node.getXNode(), 1, 2) ||
                 !checkLock(node.getParentXNode(), 0, 1)) {
 			// On grise le bouton
			   setEnabled(false);
			   return;
		     }
			 else {
				setEnabled(true);
			}
		  }
		}
     }

    /**
     * Returns false for a null node. It returns true when there is no lock status or no owner.
     * With an empty owner, it returns true only if the chosen substatus character is "1". With an
     * owner, the owner must also match the current user, ignoring case.
     * An empty substatus counts as "0". A shorter non-empty substatus throws. Example: for
     * substatus "01", characters 0 to 1 give "0" and characters 1 to 2 give "1".
     */
    protected static boolean checkLock (XNode node, int numberChar1, int numberChar2) {
    	// Default behaviour
    	boolean lock = true;
    	String userLock2;
    	String userLock="";

    	if (node == null)
    	  return false;
    	BOLockStatus bols = BOLockStatusUtility.getLockStatus(node);
    	if(bols != null && bols.owner != null){
    		lock =false;
			userLock = bols.substatus;
			if(userLock.length() > 0)
				userLock2 = userLock.substring(numberChar1, numberChar2);
			else
				userLock2 = "0";
			if (bols.owner.length() == 0 && userLock2.equals("1"))
			  lock = true;
			else {
				// The owner is compared with the current user; the logon is not needed for that
				// (it is still null when the headers are bound, and stayed so).
				if (ENOVTypesManager.getCurrentUser() != null && bols.owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) && userLock2.equals("1"))
				  lock = true;
			  }
		  }

    		  return lock;
    }

    public void techPackPerformed(TPEvent ev) {
        switch (ev.getType()) {
           case 3 :
 			    // The whole node array is kept when its first entry is not null.
 			    if (ev.getNodes() != null && ev.getNodes()[0] != null)
  				    selectedNodes = ev.getNodes();
				else
					selectedNodes = null;
				setValidation();
                break;
            case 4 :
              selectedNodes = null;
              setEnabled(false);
              break;
            case 7 :
              setValidation();
              break;
        }
    }

 }
