/*
 * Replaces the reference behind the one selected part instance, either with a reference the CATlet
 * already holds or with a part master created when the command runs. initialize decides the mode
 * from the CATlet's pending reference, which picks the title and the method call. The dialog
 * framework then calls the getters for title, types, method call and XNode. executeCommand creates
 * the part master if there is none and then runs the replacement. A part master created here is
 * deleted from the database again when the replacement returns null or throws, and the instance
 * view and part table are refreshed after each replacement that runs.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.PropagationMode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * VPMView:Replace Reference this command is used to replace the reference of
 * the selected instance with an existing Reference or with a newly created one.
 */

public class ReplaceReferenceCommand extends UEDialogCommand {

	private VpmApplicationCATlet myCatlet;

	private ItemInstanceModel myModel;

	private instanceClassView myView;

	/**
	 * Replacement reference; its first two nodes are copied into the selected XNode by getXNode,
	 * and its last node gives the key passed to replaceReferenceInInstances2.
	 */
	private XNode existRef = null;

	protected CellTree SelectedCell;
	
	private final String TITLE_EXIST = VpmInstanceLanguage.getWidgetsString("command_replace");
	
	private final String TITLE_NEW = VpmLanguage.VPMInstanceEditorRB.getString("command_newPartNumber");

	private final Object[] arguments = { 
		VpmInstanceLanguage.getWidgetsString("command_replace") };
	
	private String methodCall = null;
	
	private String message = null;

	/**
	 * Object types returned by getTypes for the dialog: part master, part version and item
	 * instance.
	 */
	private final String[] strutureInstance = { 
		"ENOVIA_VPMPartMaster", 
		"ENOVIA_VPMPartVersion",
		"ENOVIA_VPMItemInstance" };

	// logon event of the CATlet
	private LogonEvent logon;

	/**
	 * True only while a part master created by executeCommand is not yet attached to the instance,
	 * so failure paths know they must delete it.
	 */
	private boolean newRef = false;

	/**
	 * Must run before the getters, since they all read the model, selection and mode set here; an
	 * empty current selection fails at the first index.
	 */
	public void initialize() {

		myCatlet = (VpmApplicationCATlet) getMasterCATlet();
		
		myModel = myCatlet.getItemInstanceModel();
		
		myView = (instanceClassView) myCatlet.getSubView(instanceClassView.class);
		
		super.setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());

		SelectedCell = myModel.getCurrentSelection()[0];
		
		logon = myCatlet.getLogonEvent();

		existRef = myCatlet.getNewReference();
		
		// With no pending reference the command builds a new part number; otherwise it reuses the
		// given one.
		if (existRef == null) {
			message = TITLE_NEW;
			methodCall = "CATVpmVDAReplaceNewReference";
		} else {
			message = TITLE_EXIST;
			methodCall = "CATVpmVDAReplaceReference";
			// Clears the CATlet's pending reference so a later run of the command does not pick it
			// up again.
			myCatlet.setNewReference(null);
		}

	}

	/**
	 * Hides the controlled-by and part type attributes of the part master description; each match
	 * is pushed to the view on its own.
	 */
	public void commandInit() {
		AttributeIDL attribut = null;
		// hide the controlled-by and part type attributes of the part master
		DescribeTable table2 = super.myViewAttribut.getDescription().getListOfAttributs("ENOVIA_VPMPartMaster");
		int size2 = table2.size();
		for (int i = 0; i < size2; i++) {
			if (table2.elementAt(i).getAttribut().attributename.equals("V511_ControlledBy")
					|| table2.elementAt(i).getAttribut().attributename.equals("V511_PartType")) {
				
				attribut = table2.elementAt(i).getAttribut();
				if (attribut != null) {
					attribut.visible = false;
					AttributeIDL[] attrs = new AttributeIDL[1];
					attrs[0] = attribut;
					super.myViewAttribut.updateAttributCustoView(new userExit(attrs, null));
				}
			}
		}
	}

	/**
	 * Returns null when nothing is selected, else for example "<message> : <cell text>".
	 */
	public String getTitle() {
		String ret = null;
		if (SelectedCell != null) {
			ret = message + " : " + SelectedCell.toString();
		}
		return ret;
	}

	public Object[] getCommandArguments() {

		return arguments;
	}

	public String getMask() {

		return "create";
	}

	/**
	 * Lazily reloads the selected instance from the model using the UUID and type of the last node
	 * in the cell's path, and caches the result.
	 */
	private XNode getSelectedXNode() {
		if (mySelectedXNode == null && SelectedCell != null) {
			XNode xnode = SelectedCell.getXNode();
			mySelectedXNode = myModel.getXNode(
					xnode.Nodes[xnode.Nodes.length - 1].UUID,
					xnode.Nodes[xnode.Nodes.length - 1].Type);
		}
		return mySelectedXNode;
	}

	/**
	 * In existing-reference mode, this writes the reference's node 0 and node 1 UUIDs and
	 * attribute lists into the cached node, so later calls return that changed object.
	 */
	public XNode getXNode() {
		XNode node = getSelectedXNode();
		if (existRef != null && node != null) {
			mySelectedXNode.Nodes[0].UUID = existRef.Nodes[0].UUID;
			mySelectedXNode.Nodes[0].AttributeList = existRef.Nodes[0].AttributeList;
			mySelectedXNode.Nodes[1].UUID = existRef.Nodes[1].UUID;
			mySelectedXNode.Nodes[1].AttributeList = existRef.Nodes[1].AttributeList;
		}

		return node;
	}
	
	public String getMethodCall() {

		return methodCall;
	}

	public String getTypeObject() {

		return "VPMBOPartInstance";
	}

	public String getUserExitObject() {

		return "PartReference";
	}

	/**
	 * Only a new reference gets writable types, and only when the instance is unlocked with the
	 * flag at substatus index 2 set to "1", or is locked by the current user under a
	 * case-insensitive name match.
	 */
	public Vector getReadWriteTypes() {

		Vector RWtypes = new Vector(0);
		String[] supertype = null;

		if (existRef == null && SelectedCell != null) {
			String subsubstatus = SelectedCell.getLockStatus().substatus.substring(2, 3);

			if ((SelectedCell.getLockStatus().owner.length() == 0 && subsubstatus.equals("1"))
					|| (SelectedCell.getLockStatus().owner.length() != 0 
							&& SelectedCell.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())))
				supertype = getTableLock(SelectedCell.getLockStatus(), getTypeObject());

			
			if (supertype != null) {
				
				String[] typesRW = getTypesRW();
				for (String type : typesRW) {
					RWtypes.addElement(type);
				}
			}
		}
		return RWtypes;
	}

	 /**
	  * Substatus index 2 marks a collaborative lock and index 3 a configuration lock; for example
	  * substatus "0011" on a part instance sets both flags and returns getTypesRW(), while "0010"
	  * returns VpmConstants.PartReferences.
	  */
	 private String[] getTableLock(BOLockStatus lockStatus, String SelectedType) {
		    boolean lockCollaborative = false;
		    String substatus = lockStatus.substatus.substring(2, 3);
		    if (substatus.equals("1"))
		      lockCollaborative = true;
		    boolean lockConfig = false;
		    String[] lockType = null;
		    if (SelectedType.equals("VPMBOPartInstance") || SelectedType.equals("VPMBOProductInstance")) {
		      String sub = lockStatus.substatus.substring(3, 4);
		      if (sub.equals("1"))
		        lockConfig = true;
		      if (lockCollaborative == true && lockConfig == true)
		        lockType = getTypesRW();
		      else if(SelectedType.equals("VPMBOPartInstance"))
		    	  lockType = VpmConstants.PartReferences;
		      else
		    	  lockType = VpmConstants.ProductSpecs;
		    } else if (lockCollaborative == true)
		      lockType = getTypesRW();
		    return lockType;
		  }
	 
	public String[] getTypesRW() {
		return VpmConstants.PartReferences;
	}

	public String[] getTypes() {
		return strutureInstance;
	}

	
	/**
	 * The replacement needs a reference, so a missing one is created first; if creation returns
	 * null the command fails before anything is replaced.
	 */
	public void executeCommand() {
		
		if (existRef == null) {

			existRef =
			  myModel.newPartMaster2(getResult("write", VpmConstants.PartReferences), PropagationMode.NO_PROPAGATION
			    .value());
			if (null == existRef) {
				setFailed(true);
				return;
			}
			newRef = true;
		}

		try {
			
			replaceReference();

		} catch (Error er) {
			// replaceReference turns every exception into an Error, so this is where any failure
			// of the replacement ends up, and a part master created by this run is removed.
			System.out.println("ERROR in Replace Reference was detected");
			setFailed(true);
			if (newRef && existRef != null) {
				myModel.deleteFromDB(new XNode[] { existRef });
				newRef = false;
			}
		} finally {

			// Runs on every path after the try, success or failure.
			CommonSupport.hideWaitingCursor();
		}
	}	
	
	/**
	 * Only the single selected instance is replaced, so the key array holds one entry.
	 */
	private void replaceReference() {
		
		try {
			XNode[] newInstances;
			int length = 1;

			BObjectKey[] keys = new BObjectKey[length];
			XNode xnode;
			BObjectKey oldMaster;
			
			for (int i = 0; i < length; i++) {
				xnode = getSelectedXNode();
				keys[i] = new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length - 1].UUID);
			}
			// Key of the reference taken from existRef's last node, passed together with the
			// instance keys.
			oldMaster = new BObjectKey(existRef.Type, existRef.Nodes[existRef.Nodes.length - 1].UUID);
			// run replace
			newInstances = myModel.replaceReferenceInInstances2(oldMaster, keys);
			// A non-null result, even an empty one, means the new master now belongs to the
			// instance, so it is no longer deleted; only a non-empty result sets the user-exit
			// node and clears the failed flag.
			if (newInstances != null) {
				newRef = false;
				
				if (newInstances.length > 0) {
					System.out.println("replaceReference() - got newInstances");
					setFailed(false);
					setUEXNode(newInstances[0]);
				}
			
			} else {
				System.out.println("replaceReference() - newInstances is NULL");
				setFailed(true);
				
				if (newRef && existRef != null) {
					//delete the part master

					XNode[] listToDelete = new XNode[1];
					listToDelete[0] = existRef;
					myModel.deleteFromDB(listToDelete);
					newRef = false;
				}
			}
			
			// Runs after success and after a null result alike, so the view and part table show
			// the state the database now holds.
			myView.setAsModified(SelectedCell);
			
			//refresh part table
			ProductContextModel model = myCatlet.getProductContextModel();
			productComponentView prtview = (productComponentView) myCatlet.getSubView(productComponentView.class);
			RefreshInstanceCommand.refreshFromMemory(myModel, model, myCatlet, prtview, myView);
			
			return;

		} catch (Exception err1) {
			// Rethrown as Error so executeCommand's catch can run its cleanup.
			throw new Error(err1.getMessage());
		}
	}

	public Rectangle getViewDimension() {

		Rectangle dim = null;

		if (myView != null)
			dim = myView.getBounds();
		return dim;
	}

	public void modifyAttributePanel() {
		super.modifyAttributePanel();
	}

}
