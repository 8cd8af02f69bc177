package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.PropagationMode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that opens the new part number dialog over the selected object.
*/
public class NewPartNumberCommand extends UEDialogCommand {

	// Models & views
	private ItemInstanceModel myModel;
	private instanceClassView myView;

	/**
	 * Lock types for an instance that can be modified but not worked on; the context variant
	 * applies when isContext() is true.
	 */
	private final String[] tableInstanceContextLock = {"ENOVIA_VPMItemInstance", "Context_ENOVIA_VPMItemInstance"};
	private final String[] tableInstanceLock = {"ENOVIA_VPMItemInstance"};

	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion"); 
	private CellTree SelectedCell = null; // the current selected object in tree

	/** Log on event */
	private LogonEvent logon;


	/**
	 * Do the initialisation on the model.
	 */
	public void initialize() {
		myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
		// The marker server and host are set before the selection is read.
		super.setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());

		// Get only the first selection (no multi selection in this dialog)
		SelectedCell = myModel.getCurrentSelection()[0];

		// Only the first selected cell is kept, so a selection must exist when initialize() runs.
		logon = ((VpmApplicationCATlet) getMasterCATlet()).getLogonEvent();
	}

	public String getTitle() {
		// With no selected cell the title is empty.
		StringBuffer str = new StringBuffer("");

		if (SelectedCell != null) {
			str.append(TITLE);
			str.append(" : ");
			str.append(SelectedCell.toString());
		}
		return new String(str);

	}

	/**
	 * Returns the xnode of the selected object.
	 */
	public XNode getXNode() {
		// Requires that initialize() found a selected cell.
		return SelectedCell.getXNode();
	}

	/**
	 * Returns the mask.
	 */
	public String getMask() {
		return "write";
	}

	/**
	 * Name for the method call for this command use over the node.
	 */
	public String getMethodCall() {
		return "CATVpmVDAReplaceNewReference";
	}

	/**
	 * Name of the type of objects use in this command.
	 */
	public String getTypeObject() {
		return "ENOVIA_VPMPartVersion";
	}

	/**
	 * Name of the type of PUE objects use in this command.
	 */
	public String getUserExitObject() {
		return "PartReference";
	}

	/**
	 * Return the list of the type to lock.
	 */
	public Vector getReadWriteTypes() {
		Vector vector = new Vector(0);
		if (SelectedCell != null) {
			String[] tableLock = null;
			// Character 2 of the substatus is the workable flag; substatus "0010" gives "1".
			String lock = SelectedCell.getLockStatus().substatus.substring(2, 3);
			// Types are locked only when the object is unowned and workable, or owned by the
			// current user, with case ignored; otherwise the vector stays empty.
			if ((SelectedCell.getLockStatus().owner.length() == 0 && lock.equals("1")) || (SelectedCell.getLockStatus().owner.length() != 0 && SelectedCell.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))) {
				tableLock = getTableLock(SelectedCell.getLockStatus(), "ENOVIA_VPMPartVersion");
			}

			// A null table also yields an empty vector.
			if (tableLock != null) {
				int Nbr = tableLock.length;
				for (int index = 0; index < Nbr; index++) {
					vector.addElement(tableLock[index]);
				}
			} else
				return vector;
		}

		return vector;

	}

	// table of type to lock for the dco
	private String[] getTableLock(BOLockStatus lckstat, String TypeObject) {
		String[] table = null;
		// The substatus needs at least 3 characters here, and 4 for instance types, where
		// character 3 is the modify flag.
		String lock = lckstat.substatus.substring(2, 3);
		boolean isWorkable = false;
		if (lock.equals("1"))
			isWorkable = true;
		// getReadWriteTypes passes "ENOVIA_VPMPartVersion", so for this command only the last
		// branch runs: PartReferences when workable, else null.
		if (TypeObject.equals("VPMBOPartInstance") || TypeObject.equals("VPMBOProductInstance")) {
			boolean canModify = false;
			if (lckstat.substatus.substring(3, 4).equals("1"))
				canModify = true;
			// Workable and modifiable gives getTypes(), modifiable only gives the instance lock
			// tables, and neither gives the reference or spec types.
			if (isWorkable && canModify) {
				table = getTypes();
			} else {
				if (canModify) {
					if (isContext())
						table = tableInstanceContextLock;
					else
						table = tableInstanceLock;

				} else {
					if (TypeObject.equals("VPMBOPartInstance"))
						table = VpmConstants.PartReferences;
					else
						table = VpmConstants.ProductSpecs;
				}
			}
		} else {
			if (isWorkable)
				table = getTypes();
		}
		return table;
	}

	public String[] getTypes() {
		return VpmConstants.PartReferences;
	}

	/** Information from View */
	private boolean isContext() {
		boolean isContext = false;
		// True when the view's object list holds a "Context_3" or "Context_ENOVIA_VPMItemInstance"
		// key; a null list gives false.
		Hashtable table = this.myView.GetListOfObjects();
		if (table != null) {
			boolean isPartInGDE = table.containsKey("Context_3");
			boolean isInstanceInGDE = table.containsKey("Context_ENOVIA_VPMItemInstance");
			isContext = isPartInGDE || isInstanceInGDE;

		}
		return isContext;
	}

	public void executeCommand() {
		// The new part master is created without propagation, passed as the enum's integer value.
		int status = PropagationMode.NO_PROPAGATION.value();
		myModel.newPartMaster(getResult(), SelectedCell, status);
	}

	/**
	* Return the rectangle use for the dialog
	*/
	public Rectangle getViewDimension() {
		return null;
	}

}
