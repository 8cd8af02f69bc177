package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import java.text.MessageFormat;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * ItemInstanceModel is the Model part of the Model Viewer Controller (MVC) organisation.
 * Implements the ItemInstanceModelInterface.
 * @see VpmModel
 */
public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener {

	/** currently selected CellTree instances */
	private CellTree currentSelection[] = null;
	private Trace IIModelTrace;
	private int	 _applicDate = -999;

	/**
	 * Gets an XNode from the server, showing errors.
	 * @param uuid uuid of requested node.
	 * @param relation relation passed to the server command.
	 * @return an XNode of Corba structure
	 */
	public XNode	getXNode(byte[] uuid, String relation)
	{
		return getXNode(uuid, relation, true); 
	}
	
	/**
	 * Static variant that needs no model instance. The waiting cursor is hidden on every exit
	 * path.
	 */
	public static XNode getXNode(byte[] uuid, String relation , boolean showErrors) {
		XNode		RetNode = null;

		ENOVIAppCommand	GetXNodeCmd = null;
		
		CommonSupport.showWaitingCursor();
		try {
			GetXNodeCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand)GetXNodeCmd).setParameter("Param0", new CATOctetList (uuid) );
			((ENOVIBaseCommand)GetXNodeCmd).setParameter("Param1", relation);
			if (!GetXNodeCmd.execute()) {
				// With showErrors false a failed command returns null without any dialog.
				// Exceptions are only printed and also give null.
				if (showErrors){
					VpmUtilities.displayVPMErrorDialog(GetXNodeCmd.getMessages());
				}
				CommonSupport.hideWaitingCursor();
				return null;
			}
			RetNode = GetXNodeCmd.getXNodeResult("Result");
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return RetNode;

	}


	/**
	 * Gets the XNode of an action.
	 * @param action name of the action
	 * @return the XNode, or null if an error occurred.
	 */
	public XNode	getActionXNode(String action)
	{
		XNode		RetNode = null;

		ENOVIAppCommand	GetXNodeCmd = null;
		
		CommonSupport.showWaitingCursor();
		try {
			GetXNodeCmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetActionXNode");
			Any AnyTemp = ORB.init().create_any();
			AnyTemp.insert_string(action);
			((ENOVIBaseCommand)GetXNodeCmd).setParameter("Param0", new AnyStreamerLT(AnyTemp) );
			if (!GetXNodeCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(GetXNodeCmd.getMessages());
				CommonSupport.hideWaitingCursor();
				return null;
			}
			RetNode = GetXNodeCmd.getXNodeResult("result");
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return RetNode;

	}



	/**
	 * Returns the apply date setting; it is read from the server on first use.
	 */
	public boolean getApplicDateSetting()
	{
		IIModelTrace.println("ItemInstanceModel::getApplicDateSetting ",5);

        // -999 means the setting has not been read yet, so the server is asked only on first use
        // and again after any failed read.
        if (_applicDate==-999) {
            
    		ENOVIAppCommand VDO_GetApplicDateSetting = null;
    
    		CommonSupport.showWaitingCursor();
    
    		try {
    			IIModelTrace.println("\n #####  SERVER CALL ");
    
    			IIModelTrace.println("ItemInstanceModel.getApplicDateSetting():  server call (VDP0OrbUtil) VDOGetApplicDateSetting");
    			VDO_GetApplicDateSetting = ENOVAppCommandFactory.createCommand("VDO_GetApplicDateSetting");
    
    			if (VDO_GetApplicDateSetting.execute())	{
    				// Get the result.
    				_applicDate= ((ENOVIBaseCommand)VDO_GetApplicDateSetting).getIntResult("Result");
    			}
    			else{
    			    VpmUtilities.displayVPMErrorDialog(VDO_GetApplicDateSetting.getMessages());
    			    // Leaving the field at -999 makes the next call retry, and this call then
    			    // returns true, because only a value of exactly 0 counts as false.
    			    _applicDate=-999;
    			}
    			IIModelTrace.println("SERVER CALL COMPLETE\n");
    			CommonSupport.hideWaitingCursor();
    		} catch (Exception e) {
    			CommonSupport.hideWaitingCursor();
    			e.printStackTrace();
    		}
                       
        }
		// Any value other than 0, including the -999 left by a failed or thrown read, is reported
		// as true.
		if (_applicDate==0) {
		    return false;}
		else {
			return true;
        }

	}
	/** Returns true when the replacement updated at least one instance. */
	public boolean replaceReferenceInInstances (BObjectKey oldObjectId, BObjectKey newObjectId[])
	{
		boolean		res = false;

		XNode RetArray[] = replaceReferenceInInstances2(oldObjectId, newObjectId);

		// False covers both a failed command (null) and a successful one that returned no nodes.
		if (RetArray != null && RetArray.length > 0)
			res = true;

		return res;

	}


	/**
	 * Replaces the reference of the instances.
	 * @param oldObjectId BObjectKey
	 * @param newObjectId BObjectKey array
	 * @return XNode array containing the update
	 */
	public XNode[] replaceReferenceInInstances2(BObjectKey oldObjectId,BObjectKey newObjectId [] )
	{
		ENOVIAppCommand VDPCmd = null;
		XNode RetArray [] = null;
		try
		{
			VDPCmd = ENOVAppCommandFactory.createCommand("VDPInstanceReplaceReferenceInInstances");
			VDPCmd.setBObjectKeyParameter("Param0", oldObjectId);
			VDPCmd.setBObjectKeySeqParameter("Param1",newObjectId);
			if(!VDPCmd.execute())
			{
				VpmUtilities.displayVPMErrorDialog(VDPCmd.getMessages());
				return RetArray;
			}
			RetArray = VDPCmd.getXNodeSeqResult("result");

			//Freeze override
			int Override = ((ENOVIBaseCommand)VDPCmd).getIntResult("ResultFreezeOverride");
			if ( Override == 1) //There was at least on  frozen flowing instance in BOM
			      VpmUtilities.displayVPMErrorDialog(VDPCmd.getMessages());
			return RetArray;
		}
		catch(Exception all)
		{
			all.printStackTrace();
			// Unlike the other server calls here, an exception is not turned into a null result
			// but rethrown as an Error.
			throw new Error(all.getMessage());
		}

	}

	/**
	 * Gets the instances of a reference.
	 * @param oldRef BObjectKey
	 * @param newRef BObjectKey
	 * @return the instance keys, or null on error
	 */
	public BObjectKey[] getInstancesFromReference(BObjectKey oldRef, BObjectKey newRef)
	{
		ENOVIAppCommand VDPCmd = null;
		BObjectKey [] result = null;
		try
		{
			VDPCmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstancesFromReference");
			VDPCmd.setBObjectKeyParameter("Param0", oldRef);
			VDPCmd.setBObjectKeyParameter("Param1", newRef);
			if(!VDPCmd.execute())
			{
				VpmUtilities.displayVPMErrorDialog(VDPCmd.getMessages());
				return result;
			}
			return VDPCmd.getBObjectKeySeqResult("result");
		}
		catch(Exception all)
		{
			all.printStackTrace();
			// Both a failed command and an exception give null, never an empty array.
			return result;
		}

	}

	/**
	 * Gets the historical link count.
	 * @param oldRef XNode
	 * @return the link count, or -1 on error
	 */
	public int getHistoricalLinkCount(XNode oldRef)
	{
		ENOVIAppCommand VDPCmd = null;
		// -1 stays the result when the command fails or throws, so callers must treat -1 as "no
		// count".
		int result = -1;
		CommonSupport.showWaitingCursor();
		try
		{
			VDPCmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetHistoricalLinkCount");
			VDPCmd.setXNodeParameter("Param0", oldRef);
			if(!VDPCmd.execute())
			{
				VpmUtilities.displayVPMErrorDialog(VDPCmd.getMessages());
				CommonSupport.hideWaitingCursor();
				return result;
			}
			result = ((ENOVIBaseCommand)VDPCmd).getIntResult("result");
		}
		catch(Exception all)
		{
			CommonSupport.hideWaitingCursor();
			all.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		return result;

	}

	/**
	 * Gets the historical link list.
	 * @param oldRef XNode
	 * @param IReturnLockInfo boolean,
	 * @param vectReturn Vector; if IReturnLockInfo is true, the uuids of the auto-locked objects are added to it.
	 * @return the linked XNodes, or null on error
	 */
	public XNode[] getHistoricalLinkList(XNode oldRef, boolean IReturnLockInfo, java.util.Vector vectReturn)
	{
		ENOVIAppCommand VDPCmd = null;
		XNode [] result = null;
		try
		{
			CommonSupport.showWaitingCursor();
			VDPCmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetHistoricalLinkList");
			VDPCmd.setXNodeParameter("Param0", oldRef);
			((ENOVIBaseCommand)VDPCmd).setParameter("Param1", IReturnLockInfo);
			if(!VDPCmd.execute())
			{
				VpmUtilities.displayVPMErrorDialog(VDPCmd.getMessages());
				return result;
			}
			result = VDPCmd.getXNodeSeqResult("result");
			if (IReturnLockInfo)
			{
				// Each UUID byte array is turned into a String with the platform default charset,
				// and that String is added to vectReturn. vectReturn must be non-null whenever
				// IReturnLockInfo is true.
				BObjectKey [] listUuids =  	VDPCmd.getBObjectKeySeqResult("ListOfAutoLockedObjects");
				for (int i = 0; i < listUuids.length; i++)
				{
					String uuid = new String (listUuids[i].UUID);
					vectReturn.addElement(uuid);
				}
			}
		}
		catch(Exception all)
		{
			all.printStackTrace();
		}
		finally
		{
			// The finally block also covers the early return on command failure, so the waiting
			// cursor is always hidden.
			CommonSupport.hideWaitingCursor();
		}
		return result;

	}


	/**
	 * Gets a node from the server.
	 * @param netId byte array of requested uuid.
	 * @return the node, or null on error
	 */

	public Node getNode(byte [] netId)
	{
		ENOVIAppCommand VDPCmd = null;
		Node result = null;
		try
		{
			VDPCmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetNode");
			((ENOVIBaseCommand)VDPCmd).setParameter("Param0", new CATOctetList (netId) );
			if(!VDPCmd.execute())
			{
				VpmUtilities.displayVPMErrorDialog(VDPCmd.getMessages());
				return result;
			}
			result = VDPCmd.getNodeResult("result");
		}
		catch(Exception all)
		{
			// Exceptions are only printed, and the method then returns null as it does on command
			// failure.
			all.printStackTrace();
		}
		return result;

	}
	

	public void setListOfInstance(InstanceSelectedEvent event) {
		// The selection is stored before the event is fired, so listeners that call
		// getCurrentSelection see the new cells.
		currentSelection = event.getCellsSelected();
		fireInstanceSelectedEvent(event);
	}

	/**
	 * Fires an InstanceEvent that unselects the current selection.
	 */
	public void unselectSelection() {
		// Nothing is fired when there is no selection.
		if (currentSelection != null)
			fireInstanceEvent(new InstanceEvent(this, null, 5));
	}
	/**
	 * Clears the selection and fires an InstanceSelectedEvent for it.
	 */
	public void unsetListOfInstance() {
		// Cleared before firing so that listeners read a null selection.
		currentSelection = null;
		fireInstanceSelectedEvent(new InstanceSelectedEvent(this, null, null, 2));
	}

	/**
	 * Get the selected instances
	 * @return CellTree Array
	 */
	public final CellTree[] getCurrentSelection() {
		// The stored array itself is returned, so changes made by callers affect the model's
		// selection.
		return currentSelection;
	}


	public String getCurrentEC() {

		System.out.println("getCurrentEC with SIDL!!!!!!!!!!!!!!!!");
        CommonSupport.showWaitingCursor();
        
        String ECName = null;
		try {

			ENOVIAppCommand GetCurrentEcCmd = ENOVAppCommandFactory.createCommand("VDPGetCurrentAction2");
			// Invoke the command
			if(GetCurrentEcCmd.execute()) {
				// Get the result.
				ECName = ((ENOVIBaseCommand)GetCurrentEcCmd).getStringResult("Param1");
				System.out.println("ECName is " + ECName);
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(GetCurrentEcCmd.getMessages());
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			return null;
		}
		
		CommonSupport.hideWaitingCursor();
		return ECName;
	}

    	 /**
    	  * Static, so the flag is shared by every ItemInstanceModel even though it is set through
    	  * an instance method.
    	  */
    	 private static boolean s_lockInstanceOnCreate;


	public boolean getLockInstanceOnCreate() {
		return s_lockInstanceOnCreate; 
	}
	public void setLockInstanceOnCreate(boolean autoLock) {
		s_lockInstanceOnCreate = autoLock; 
	}

	public XNode getCurrentAction() {

		System.out.println("getCurrentAction with SIDL!!!!!!!!!!!!!!!!");
        CommonSupport.showWaitingCursor();
        
        XNode currNode = null;
		try {

			ENOVIAppCommand GetCurrentActionCmd = ENOVAppCommandFactory.createCommand("VDPGetCurrentAction");
			// Invoke the command
			if(GetCurrentActionCmd.execute()) {
				// Get the result.
				currNode = GetCurrentActionCmd.getXNodeResult("Result");

			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(GetCurrentActionCmd.getMessages());
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			return null;
		}
		
		CommonSupport.hideWaitingCursor();
		return currNode;
	}

	public boolean setCurrentAction(XNode node) {
		System.out.println("setCurrentAction with SIDL!!!!!!!!!!!!!!!!");
		boolean status = true;
        CommonSupport.showWaitingCursor();
       
		try {

			ENOVIAppCommand SetCurrentActionCmd = ENOVAppCommandFactory.createCommand("VDPSetCurrentAction");
			SetCurrentActionCmd.setXNodeParameter("Param0", node);
			// Invoke the command
			if(!SetCurrentActionCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(SetCurrentActionCmd.getMessages());
				// False is returned both when the command reports failure and when it throws.
				status = false;
			}
		} catch (Exception e) {
			status = false;
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		
		CommonSupport.hideWaitingCursor();
		return status;
	}

	
	public String[] getTransitions(XNode node) {
		System.out.println("getTransitions with SIDL!!!!!!!!!!!!!!!!");
        CommonSupport.showWaitingCursor();
		String[] transitions = null;
		try {

			ENOVIAppCommand GetTransitionsCmd = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
			GetTransitionsCmd.setXNodeParameter("Param0", node);
			// Invoke the command
			if(GetTransitionsCmd.execute()) {
				// Get the result.
				CATObjectList list = ((ENOVIBaseCommand)GetTransitionsCmd).getStringListResult("Result");
				if (list!=null) {
					transitions = new String[list.size()];
					// The string list is read from index 1 to size() and stored one slot lower, so
					// a list of 3 fills transitions[0] to transitions[2]. A null list leaves the
					// result null.
					for (int i=1; i<=list.size(); i++)
						transitions[i-1] = (String) list.get(i);
				}
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(GetTransitionsCmd.getMessages());
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		
		CommonSupport.hideWaitingCursor();
		return transitions;
	}

	public XNode applyTransition(XNode node, String transition, Object source) {
		return applyTransition(node, transition, source, true);
	}

	public XNode applyTransition(XNode node, String transition, Object source, boolean bNotifyViewer) {
		System.out.println("applyTransition with SIDL");
        XNode    ResultChangeAction = null;

		CommonSupport.showWaitingCursor();
		try {
			String errMsg;

			ENOVIAppCommand GetApplyTransitionCmd = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			GetApplyTransitionCmd.setXNodeParameter("Param0", node);
			((ENOVIBaseCommand)GetApplyTransitionCmd).setParameter("Param1", transition);


			// Invoke the command
			if(!GetApplyTransitionCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(GetApplyTransitionCmd.getMessages());
				errMsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), VpmLanguage.VPMInstanceEditorRB.getString("command_status"));
				// A failed transition is reported as an Error carrying the localized status-bar
				// message. Since Error is not an Exception, the catch below does not wrap it again
				// and only the finally block runs.
				throw new Error(errMsg);
			}
			else {
				// Get the result.
				ResultChangeAction = GetApplyTransitionCmd.getXNodeResult("Result");
                if(IIModelTrace.getActive())
                    DumpXNode("applyTransition",ResultChangeAction);
				// Viewers are notified only when asked to and when a source is given; the
				// transition itself is applied either way.
				if (bNotifyViewer && source!=null)
					fireInstanceEvent(new InstanceEvent(source, ResultChangeAction, 8));
			}

		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			// Any exception is rethrown as an Error, so callers never get null from a failed call,
			// only from a null server result.
			throw new Error(e.getMessage());
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return ResultChangeAction;
	}

	public static String[] getLockTransitions(XNode node) {
		System.out.println("getLockTransitions in SIDL");
		String[] transitions = null;
		CommonSupport.showWaitingCursor();

		try {

			ENOVIAppCommand GetTransitionsCmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
			GetTransitionsCmd.setXNodeParameter("Param0", node);
			// Invoke the command
			if(GetTransitionsCmd.execute()) {
				// Get the result.
				CATObjectList list = ((ENOVIBaseCommand)GetTransitionsCmd).getStringListResult("Result");
				if (list!=null) {
					transitions = new String[list.size()];
					// Same shift as in getTransitions: list items 1..size() go into array slots
					// 0..size()-1.
					for (int i=1; i<=list.size(); i++)
						transitions[i-1] = (String) list.get(i);
				}
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(GetTransitionsCmd.getMessages());
			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}

		CommonSupport.hideWaitingCursor();
		return transitions;
	}

	public static BOLockStatus applyLockTransition(XNode node, String transition) {

		System.out.println("applyLockTransition in SIDL");
		CommonSupport.showWaitingCursor();
		BOLockStatus bols = null;
		try {
			BOLockStatusStreamerLT boProxy = null;
			ENOVIAppCommand GetApplyTransitionCmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
			GetApplyTransitionCmd.setXNodeParameter("Param0", node);
			((ENOVIBaseCommand)GetApplyTransitionCmd).setParameter("Param1", transition);


			// Invoke the command
			if(GetApplyTransitionCmd.execute()) {
				// Get the result.
				boProxy = (BOLockStatusStreamerLT) ((ENOVIBaseCommand)GetApplyTransitionCmd).getStreamableResult("Result");
				// The result is read as a streamed BOLockStatus. The method returns null when the
				// command fails or throws.
				bols = (BOLockStatus) boProxy.getObject();

			} else {
				VpmUtilities.displayVPMErrorDialog(GetApplyTransitionCmd.getMessages());
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			String errMsg = VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage");
			// A thrown exception is also sent to the user as a non-acknowledged server error
			// message.
			CommonSupport.sendNonAckMessage(1, errMsg);
		}
		CommonSupport.hideWaitingCursor();
		return bols;
	}

	public java.util.Vector applyLockTransition(CellTree[] tree, String transition , boolean bFireInstanceEvent) 
	{
		System.out.println("applyLockTransition in SIDL");
		String errMsg="";

		CommonSupport.showWaitingCursor();
		java.util.Vector errors = null;
		java.util.Vector done = null;
		boolean bError=false;
		// A thrown exception sets bError and stops the loop, so later cells get no transition. A
		// plain command failure only records the cell and goes on to the next one.
		for (int index=0; index<tree.length && !bError; index++)
			try {

				ENOVIAppCommand GetApplyTransitionCmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
				GetApplyTransitionCmd.setXNodeParameter("Param0", tree[index].getXNode());
				((ENOVIBaseCommand)GetApplyTransitionCmd).setParameter("Param1", transition);


				// Si erreur signaler
				if(!GetApplyTransitionCmd.execute()) {
					// reaffichage de l'etat du node.
					refreshXNode(tree[index].getXNode());
					VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", tree[index].getXNode());// Lock user of part.
					VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", tree[index].getXNode());// Lock user of instance.
					VpmUtilities.displayVPMErrorDialog(GetApplyTransitionCmd.getMessages());
					if (errors==null) errors = new java.util.Vector(2);
					// Cells whose transition failed are collected here. The method returns null
					// when none failed.
					errors.addElement(tree[index]);
				} else {
					ENOVIMessage resultMessages[];

					// Get the result.
					BOLockStatusStreamerLT boProxy = (BOLockStatusStreamerLT) ((ENOVIBaseCommand)GetApplyTransitionCmd).getStreamableResult("Result");
					BOLockStatus bols = (BOLockStatus) boProxy.getObject();

					// Get the command messages (errors or warnings)
					resultMessages = GetApplyTransitionCmd.getMessages();
					// The messages are shown even on success, so warnings from a successful
					// transition still reach the user.
					if (resultMessages!=null && resultMessages.length>0)
						VpmUtilities.displayVPMErrorDialog(resultMessages);

					// The new lock status is written back onto the cell before the cell is
					// recorded as done.
					tree[index].setLockStatus(bols);

					// Ajout ref. reference db a la liste de ref. done.
					if (done==null) done = new java.util.Vector(2);
					done.addElement(tree[index]);

					VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", tree[index].getXNode());// Lock user of part.
					VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", tree[index].getXNode());// Lock user of instance.
				}
			}
		catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			bError=true;
			errMsg = VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage");
			CommonSupport.sendNonAckMessage(1, errMsg);
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}



		CommonSupport.hideWaitingCursor();
		if (bFireInstanceEvent){
			// The event is fired only for the cells that succeeded, and only when at least one
			// did.
			if (done != null ) {
				CellTree tempTree[] = new CellTree[done.size()];
				done.copyInto(tempTree);

				fireInstanceEvent(new InstanceEvent(this, tempTree, 101));

			}
		}

		return errors;
	}
}
