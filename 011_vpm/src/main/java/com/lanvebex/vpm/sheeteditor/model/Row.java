package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class represents a row object in this model
 */
class Row {

	/**
	 * 
	 * The cad object for this row (mandatory)
	 */
	private XNode _xnode = null;

	/**
	 *  
	 * The status and lock info to be displayed for a row (mandatory).
	 */
	private String[] _status =
	{ "", "" };

	// INDCES OF THE DATA POINT IN THE ARRAY ABOVE
	private static final int LOCK_STATUS_INDEX = 1;

	/**
	 * Layout of _status: slot 0 holds the edit status and slot 1 the lock status. StatusInfoModel
	 * reads them directly as table columns 0 and 1.
	 */
	private static final int EDIT_STATUS_INDEX = 0;

	/**
	 * 
	 * The constructor that just initializes the object
	 */
	public Row(XNode xn) {
		// setXNode also refreshes the lock status, so both slots are filled once construction
		// ends.
		setXNode(xn);
		setEditStatus("");
	}

	/**
	 * 
	 * Returns the status and lock info to be displayed for a row
	 */
	public String[] getInfo() {
		return _status;
	}

	/**
	 * 
	 * Returns the cad object for this row
	 */
	public XNode getXNode() {
		return _xnode;
	}

	/**
	 * 
	 * Set the cad object for this row
	 */
	public void setXNode(XNode newXNode) {
		_xnode = newXNode;
		updateLock();
	}

	/**
	 * 
	 * Sets the edit status for this row
	 */
	public void setEditStatus(String editStatus) {
		_status[EDIT_STATUS_INDEX] = editStatus;
	}

	/**
	 * 
	 * Updates the lock status of the node
	 */
	private void updateLock() {
		// With no node, the lock slot keeps its previous value ("" for a new row).
		if (_xnode == null) {
			return;
		}
		String lockStatus =
			BOLockStatusUtility.getLockStatus(_xnode).status;
		// For part versions, reference locks are shown as ordinary locks: "ref_locked" becomes
		// "locked" and "other_ref_locked" becomes "other_locked".
		if (_xnode.Type != null
			&& _xnode.Type.equals("ENOVIA_VPMPartVersion")) {
			if (lockStatus != null
				&& lockStatus.equals("ref_locked")) {
				lockStatus = "locked";
			} else if (
				lockStatus != null
					&& lockStatus.equals("other_ref_locked")) {
				lockStatus = "other_locked";
			}
		}
		_status[LOCK_STATUS_INDEX] = lockStatus;
	}

	/**
	 * 
	 * Determines if this row contain the xnode
	 */
	public boolean equals(XNode xn) {
		if (_xnode == null || xn == null) {
			return false;
		}
		// Identity is only the UUID of the last element of Nodes, so two paths ending at the same
		// node are equal. Both Nodes arrays must be non-empty.
		boolean bReturn =
			VpmUtilities.areByteArraysEqual(
				_xnode.Nodes[_xnode.Nodes.length - 1].UUID,
				xn.Nodes[xn.Nodes.length - 1].UUID);
		return bReturn;
	}

}
