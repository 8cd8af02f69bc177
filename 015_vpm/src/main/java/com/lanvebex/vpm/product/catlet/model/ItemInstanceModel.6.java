package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableDoubleArray;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.ObjectLock;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class ItemInstanceModel extends com.lanvebex.vpm.base.util.VpmModel implements
		 VPMInstanceInterface,DocumentEditorListener,CADEditorListener,ItemInstanceModelInterface,StatusBarListener {
	/** List of listeners **/
	private EventListenerList listenerList = null;
	/** Trace for debug **/
	private Trace IIModelTrace;

	/**
	 * Returns null for an empty or null input, a failed command, or an exception; the waiting
	 * cursor is hidden on every path.
	 */
	public XNode[] unlockDocuments(CellTree[] cellTreeNodes){
        if (cellTreeNodes == null || cellTreeNodes.length < 1)
            return null;

        System.out.println("Launching server command EDD_Unlock");
        XNode[] result = null;

        try {
            CommonSupport.showWaitingCursor();

            ENOVIAppCommand editUnlockXNodeSelection = ENOVAppCommandFactory.
                createCommand("EDD_Unlock");

            // The input XNodes are sent in tree order, and the results below are matched back to
            // the tree by that same order.
            XNode[] xnodes = new XNode[cellTreeNodes.length];

            for (int i = 0 ; i < xnodes.length ; i++) {
                xnodes[i] = cellTreeNodes[i].getXNode();
            }

			editUnlockXNodeSelection.setXNodeSeqParameter("iXNodeSeq",xnodes);
			((ENOVIBaseCommand)editUnlockXNodeSelection).setParameter("FlagString", "Flag");
			
			// is Command sucessfull
			if (!editUnlockXNodeSelection.execute()) {
				VpmUtilities.displayVPMErrorDialog(editUnlockXNodeSelection.
						getMessages());
			} else {
				System.out.println("EDD_Unlock was successful");

				// get results as XNodes and update the tree nodes
                result = editUnlockXNodeSelection.getXNodeSeqResult("oXNodeSeq");
                // The server results are paired with the input tree nodes by index, so they must
                // come back in the same order and no longer than the input.
                for (int i=0;result != null && i<result.length;i++){
                	// On unlock, lockUser is cleared to an empty string before the node is
                	// converted and stored, so the stored node shows no lock owner.
                	VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", result[i], "");
                	// The node is converted to its document revision form before it replaces the
                	// tree node's XNode and its lock status is read.
                	XNode modifiedNode = VpmUtilities.convertDocFileToDocRevision(result[i]);
					cellTreeNodes[i].setXNode(modifiedNode);
					BOLockStatus status = BOLockStatusUtility.getLockStatus(modifiedNode);
					cellTreeNodes[i].setLockStatus(status);
                }
                // Event id 101 is the same one used by every lock status update in this class.
                this.fireInstanceEvent(new InstanceEvent(this, cellTreeNodes,
                                                               101));
			}
            CommonSupport.hideWaitingCursor();
		}catch (Exception ex) {
			CommonSupport.hideWaitingCursor();
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(1, 
				VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
		}

        return result;
	}

	/**
	 * Same flow as unlockDocuments, except that lockUser is set to the current user.
	 */
	public XNode[] lockDocuments(CellTree[] cellTreeNodes){
        if (cellTreeNodes == null || cellTreeNodes.length < 1)
            return null;

        System.out.println("Launching server command EDD_Lock");
        XNode[] result = null;
		
        try {
            CommonSupport.showWaitingCursor();

            ENOVIAppCommand editLockXNodeSelection = ENOVAppCommandFactory.
                createCommand("EDD_Lock");

            XNode[] xnodes = new XNode[cellTreeNodes.length];

            for (int i = 0 ; i < xnodes.length ; i++) {
                xnodes[i] = cellTreeNodes[i].getXNode();
            }

			editLockXNodeSelection.setXNodeSeqParameter("iXNodeSeq",xnodes);
			((ENOVIBaseCommand)editLockXNodeSelection).setParameter("FlagString", "Flag");
			
			// is Command sucessfull
			if (!editLockXNodeSelection.execute()) {
				VpmUtilities.displayVPMErrorDialog(editLockXNodeSelection.
						getMessages());
			} else {
				System.out.println("EDD_Lock was successful");

				// get results as XNodes and update the tree nodes
                result = editLockXNodeSelection.getXNodeSeqResult("oXNodeSeq");
                for (int i=0;result != null && i<result.length;i++){
                	// The lock owner is stored in upper case, using the current user from
                	// ENOVTypesManager.
                	VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", result[i], ENOVTypesManager.getCurrentUser().toUpperCase());
                	XNode modifiedNode = VpmUtilities.convertDocFileToDocRevision(result[i]);
                	cellTreeNodes[i].setXNode(modifiedNode);
					BOLockStatus status = BOLockStatusUtility.getLockStatus(modifiedNode);
					cellTreeNodes[i].setLockStatus(status);
                }
                this.fireInstanceEvent(new InstanceEvent(this, cellTreeNodes,
                                                               101));
			}
            CommonSupport.hideWaitingCursor();
		}catch (Exception ex) {
			CommonSupport.hideWaitingCursor();
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(1, 
				VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
		}
        return result;
	}
	
	
	public BOLockStatus[] getLockStatus(CellTree[] tree,
													boolean triggerEvent) {
		int nbElements = tree.length;
		XNode[] xArray = new XNode[nbElements];
		for (int i = 0; i < nbElements; ++i)
			xArray[i] = tree[i].getXNode();
		BOLockStatus[] statusArray = this.getLockStatus(xArray);
		if (triggerEvent
				&& statusArray != null) {
			// Tells the SP model to update itself as needed
			Vector v = new Vector(nbElements);
			// Only CellTreeNode entries that already hold a status, and whose status differs from
			// the server's, are updated and reported. A node with no previous status is left
			// unchanged. The event still fires when no node changed, carrying an empty array.
			for (int i = 0; i < nbElements; ++i) {
				if (tree[i] instanceof CellTreeNode) {
					BOLockStatus old = tree[i].getLockStatus();
					if (old != null)
					{
						if (!old.equals(statusArray[i]))
						{
						 	IIModelTrace.println("Status not equal: "+ tree[i].toString());
						 	tree[i].setLockStatus(statusArray[i]);
						 	v.addElement(tree[i]);
						}
					}
				}
			}
			int nbUpd = v.size();
			CellTree[] nodes = new CellTree[nbUpd];
			for (int i = 0; i < nbUpd; ++i)
			{
				nodes[i] = (CellTree) v.elementAt(i);
				 IIModelTrace.println("Needs update: "+ nodes[i].toString());
			}
			this.fireInstanceEvent(new InstanceEvent(this, nodes,
					101));
		}
		return statusArray;
	}

	public BOLockStatus[] getLockStatus(XNode[] nodes) {
		return get_LockStatus(nodes);
	}

	/**
	 * Static so it can be called without a model instance. Returns null when the command fails or
	 * throws.
	 */
	static public BOLockStatus[] get_LockStatus(XNode[] nodes) {
		BOLockStatus[] statusArray = null;
		CommonSupport.showWaitingCursor();
		try {
			BObjectKey[] keyArray = new BObjectKey[nodes.length];
			// The key pairs the XNode's own Type with the UUID of the last entry in its Nodes
			// path, so every node needs a non-empty Nodes array.
			for (int i = 0; i < nodes.length; ++i)
				keyArray[i] = new BObjectKey(nodes[i].Type,
						nodes[i].Nodes[nodes[i].Nodes.length - 1].UUID);
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			command.setBObjectKeySeqParameter("Param0", keyArray);
			if (command.execute()) {
				BOLockStatusSeqStreamerLT lstStreamer = (BOLockStatusSeqStreamerLT) ((ENOVIBaseCommand) command)
						.getStreamableResult("Result");
				Object lstResult_i = lstStreamer.getObject();
				statusArray = (BOLockStatus[]) lstResult_i;
			} else
				VpmUtilities.displayVPMErrorDialog(command
						.getMessages());
		} catch (Exception eX) {
			CommonSupport.hideWaitingCursor();
			eX.printStackTrace();
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
		}
		// This runs on every path that does not throw, so the waiting cursor is always hidden. On
		// an exception it has already been hidden once in the handler.
		CommonSupport.hideWaitingCursor();
		return statusArray;
	}

	public void lockForCATIA(CellTree[] cellTreeNodes,XNode[] xNodes){
		IIModelTrace.println("ItemInstanceModel::lockForCATIA()");
		CommonSupport.showWaitingCursor();
		try{
			ENOVIAppCommand cmdLct = ENOVAppCommandFactory.createCommand("VDPInstanceLockForCATIA");
				// set the input parameter
			cmdLct.setXNodeSeqParameter("Param0",xNodes);
			// is Command sucessfull
			if (cmdLct.execute()) {
				// get the lock statuses from the result streamer
				BOLockStatusSeqStreamerLT boLockStatus = (BOLockStatusSeqStreamerLT)
						((ENOVIBaseCommand)cmdLct).getStreamableResult("Result");
				BOLockStatus[] result = (BOLockStatus []) boLockStatus.getObject();
				// Statuses are copied back by index, so a count mismatch skips the update and the
				// event completely. It only writes a trace line.
				if(cellTreeNodes.length!=result.length){
					IIModelTrace.println("Mismatched input and output data");
				}
				else{
					for (int i=0;i<cellTreeNodes.length;i++){
						cellTreeNodes[i].setLockStatus(result[i]);
						// The dump is built only when tracing is active, so the extra formatting
						// costs nothing otherwise.
						if(IIModelTrace.getActive()){
							IIModelTrace.println("For celltreenode["+i+"]:");
							BOLockStatus lckStatus=cellTreeNodes[i].getLockStatus();
							IIModelTrace.println(lckStatus.owner+":"+lckStatus.ownerRef+
									":"+lckStatus.status+":"+lckStatus.substatus);
							VpmUtilities.dumpXNode(cellTreeNodes[i].getXNode());
							}
					}
					fireInstanceEvent(new InstanceEvent(this, cellTreeNodes,
							101));
				}
				// A positive Result2 shows the server messages even though the command succeeded,
				// and even after statuses have been applied.
				int rc= ((ENOVIBaseCommand)cmdLct).getIntResult("Result2");
				if(rc>0){
					VpmUtilities.displayVPMErrorDialog(cmdLct.
							getMessages());
				}
			} else {
				VpmUtilities.displayVPMErrorDialog(cmdLct.
					getMessages());
			}
		}catch(Exception ex){
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, 
				VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage"));
		}
		CommonSupport.hideWaitingCursor();
	}
	
	public double[] getBoundingBoxeFromInstance(XNode xInstance) {
		 BObjectKey key = null;
		 double[] result = null;
		 // Unlike get_LockStatus, both the type and the UUID come from the last entry of the Nodes
		 // path.
		 key = new BObjectKey(xInstance.Nodes[xInstance.Nodes.length - 1].Type,
				 					xInstance.Nodes[xInstance.Nodes.length - 1].UUID);
		 		try {
					ENOVIAppCommand getBbox = ENOVAppCommandFactory.createCommand("VDPInstanceGetBoundingBoxeFromInstance");
					getBbox.setBObjectKeyParameter("Param0", key);
					if (getBbox.execute()) {
						CATGrowableDoubleArray arr = (CATGrowableDoubleArray) ((ENOVIBaseCommand)getBbox).getDoubleListResult("result");
						// Returns null when the command fails; exceptions are only printed, with
						// no message to the user.
						result = arr.toArray();
					} else {
						
						VpmUtilities.displayVPMErrorDialog(getBbox.getMessages());
					}
				}catch (Exception ex){
					ex.printStackTrace();
					
				}		 
		return result;
	}

	
	public void unlock(CellTree[] tree) {
		IIModelTrace.println("ItemInstanceModel.unlock(CellTree[])");
		if (tree == null || tree.length == 0)
			return;
		int nbUpdates = tree.length;
		Vector vDocuments = new Vector(nbUpdates/2);
		Vector vOthers = new Vector(nbUpdates/2);

		for (int i = 0; i < nbUpdates; i++)
		{
			// Document revisions and doc files go through the batch EDD_Unlock command. All other
			// nodes are unlocked one at a time through VDPUnlock.
			if (tree[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || tree[i].getXNode().Type.equals("ENOVIA_VPMDocFile"))
				vDocuments.addElement(tree[i]);
			else
				vOthers.addElement(tree[i]);
		}
		int nbDoc = vDocuments.size();
		int nbOth = vOthers.size();
		IIModelTrace.println("number of docs/non-docs = "+nbDoc+"/"+nbOth);

		if (nbDoc > 0)
		{
			CellTree[] cellT = new CellTree[nbDoc];
			for (int i = 0; i < nbDoc; i++)
			{
				cellT[i] = (CellTree)vDocuments.elementAt(i);
			}
			unlockDocuments(cellT);
		}

		XNode [] xNodes = new XNode[nbOth];
		for (int i = 0; i < nbOth; i++)
		{
			xNodes[i] = ((CellTree)vOthers.elementAt(i)).getXNode();
			// unlockXNode reports a failure by throwing java.lang.Error, so catching it here lets
			// the remaining nodes still be unlocked.
			try
			{
				// Mode 0 and no event here; listeners are notified once for the whole selection
				// after the statuses are read back.
				unlockXNode(xNodes[i], 0, false);
			}
			catch (Error ex)
			{
				// the error was already reported to the user
			}
		}
		BOLockStatus[] statusArray = this.getLockStatus(xNodes);
		// Statuses are applied back to the tree by position, so they are used only when the query
		// returns exactly one status per node in the whole selection; otherwise nothing is updated
		// and no event is fired.
		if (statusArray != null && statusArray.length == nbUpdates)
		{
			for (int i = 0; i < nbUpdates; ++i)
				tree[i].setLockStatus(statusArray[i]);
			this.fireInstanceEvent(new InstanceEvent(this, tree, 101));
		}
		else
			System.out.println("Error InstancesStates");
	}

	/** Unlocks an XNode and, if asked, notifies listeners of its new lock status */
	private final void unlockXNode(XNode xnode, int mode, boolean fire)
	{
		try
		{
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPUnlock");
            command.setXNodeParameter("Param0", xnode);
            ((ENOVIBaseCommand)command).setParameter("Param1",mode);
            if (command.execute()) {
                LockStatus result = LockStatus.from_int(
                    ((ENOVIBaseCommand)command).getIntResult("Result"));
                IIModelTrace.println("unlockXNode result="+result.value());
                ObjectLock[] objlock = new ObjectLock[1];
                objlock[0] = new ObjectLock(xnode.convertToNlsXNode(), result, "");
                // An event is fired only when requested and when a current selection exists to act
                // as its source.
                if (fire && this.getCurrentSelection() != null)
                    this.fireInstanceEvent(new InstanceEvent(this.getCurrentSelection(), objlock, 102));
            }
            else
            {
            	ENOVIMessage msg[] = command.getMessages();
            	// A null message array, or a non-empty one, is shown and then thrown as an Error;
            	// an empty array makes a failed unlock return silently.
            	if (msg == null || msg.length > 0)
            	{
            		VpmUtilities.displayVPMErrorDialog(msg);
            		throw new java.lang.Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            	}
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Checked and runtime exceptions are rethrown as Error so callers handle every failure
			// the same way. The Error thrown above is not an Exception, so it passes through this
			// handler unchanged.
			throw new java.lang.Error(ex.getMessage());
		}
	}

	public XNode[] executeQuery(CompoundQueryObject query, DescriptionFilterIDL[] filter)
	{
		return new XNode[0];
	}

	/** Builds a CompoundQueryObject corresponding to specified type # and NameOfModeler */
	public CompoundQueryObject buildQueryObject(int type, String name)
	{
		 CompoundQueryObject q = new CompoundQueryObject();
		 q.NameOfModeler = name;
		 String[] simpleObjects = new String[0];
		 switch (type)
		 {
			 case 8 :
			 {
				  q.name = "ENOVIA_VPMPartVersion";
				  simpleObjects = new String[2];
				  simpleObjects[0] = "VPMPartMaster";
				  simpleObjects[1] = "VPMPartVersion";
			 }
				  break;
			case 9 :
			{
				 q.name = "ENOVIA_VPMProductSpecification";
				 simpleObjects = new String[2];
				 simpleObjects[0] = "VPMProductRootClass";
				 simpleObjects[1] = "VPMProductSpecification";
			}
				 break;
			case 10 :
			{
				 q.name = "ENOVIA_VPMContext";
				 simpleObjects = new String[1];
				 simpleObjects[0] = "ENOVIA_VPMContext";
			}
			break;
			case 6 :
			{
				 q.name = "ENOVIA_VPMTPFolderVersion";
				 simpleObjects = new String[2];
				 simpleObjects[0] = "VPMFolderMaster";
				 simpleObjects[1] = "VPMFolderVersion";
			}
				 break;
			case 7 :
			{
				 q.name = "ENOVIA_VPMDocumentRevision";
				 simpleObjects = new String[2];
				 simpleObjects[0] = "VPMDocumentMaster";
				 simpleObjects[1] = "VPMDocumentVersion";
			}
				 break;
			case 11 :
			{
				 q.name = "ENOVIA_VPMTOCVersion";
				 simpleObjects = new String[2];
				 simpleObjects[0] = "VPMTOCMaster";
				 simpleObjects[1] = "VPMTOCVersion";
			}
				 break;
			 // An unmatched type leaves name unset and simpleObjects as an empty array.
			 default :
			 {
			 }
		 }
		 q.simpleObjects = simpleObjects;
		 return q;
	}

	/** Builds a CompoundQueryObject corresponding to specified type name and NameOfModeler */
	public CompoundQueryObject buildQueryObject(String type, String name)
	{
		 // Each name maps to the case number handled by buildQueryObject(int), so the two methods
		 // must be kept in step. An unknown name gives null.
		 int iType = -1;
		 if (type.equals("ENOVIA_VPMPartVersion"))
			 iType = 8;
		 else if (type.equals("ENOVIA_VPMProductSpecification"))
			 iType = 9;
		 else if (type.equals("ENOVIA_VPMContext"))
			 iType = 10;
		 else if (type.equals("ENOVIA_VPMTPFolderVersion"))
			 iType = 6;
		 else if (type.equals("ENOVIA_VPMDocumentRevision"))
			 iType = 7;
		 else if (type.equals("ENOVIA_VPMTOCVersion"))
			 iType = 11;
		 if (iType != -1)
			 return this.buildQueryObject(iType, name);
		 else
			 return null;
	}

	public DescriptionFilterIDL[] buildAttributeDescriptionFilters(
																		  AttributeFilterIDL filter,
																		  String filterIndex)
	{
		// The single attribute filter is wrapped in one-element arrays under the given filter
		// index.
		DescriptionFilterIDL[] descriptionFilter = new DescriptionFilterIDL[1];
		AttributeFilterIDL[]   attrFilter        = new AttributeFilterIDL[1];
		attrFilter[0]       = filter;
		descriptionFilter[0] = new DescriptionFilterIDL(filterIndex, attrFilter);

		return descriptionFilter;
	}

	/** Create a new AttributeFilterIDL fully qualified for a type and attr name */
	public AttributeFilterIDL buildOneAttributeFilter(
																		String attrName,
																		int    attrType,
																		String attrValue,
																		String expressionValue)
{
	AttributeFilterIDL filter = new AttributeFilterIDL();
	
	/** Filter attribute **/
	filter.filterAttribute = new com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL();
	filter.filterAttribute.attributename = attrName;
	// The type code is narrowed to short, so values outside the short range wrap around.
	filter.filterAttribute.vpmtype       = (short) attrType;
	// Every array is set to an empty array rather than left null, because CORBA cannot marshal
	// null sequences or strings.
	filter.filterAttribute.type          = AttributeIDLHelper.type();
	filter.filterAttribute.value                  = (IE.Iona.OrbixWeb.CORBA.ORB.init()).create_any();
	filter.filterAttribute.values                 = new org.omg.CORBA.Any[0];
	filter.filterAttribute.authorizedvalues       = new String[0];
	filter.filterAttribute.helpvalues             = new String[0];
	
	/** Filter qualification **/
	filter.filterOperator = expressionValue;
	// The filter always carries exactly one operand, the given attribute value.
	String stringOne[] = new String[1] ;
	stringOne[0] = attrValue;
	filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray ( stringOne ) ;
	filter.UUID = new byte [0] ;
	return filter;
}
	public void addInstanceSelectedListener(InstanceSelectedEventListener l) {
		// The list is created on the first add, so removing a listener before any add does
		// nothing.
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList.add(InstanceSelectedEventListener.class,
							  l);
	}
	public void removeInstanceSelectedListener(InstanceSelectedEventListener l) {
		if (listenerList == null) {
			return;
		}
		listenerList.remove(InstanceSelectedEventListener.class,
								  l);
	}
}
