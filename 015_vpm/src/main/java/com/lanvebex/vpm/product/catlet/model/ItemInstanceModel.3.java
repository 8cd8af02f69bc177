package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import java.text.MessageFormat;
import java.util.Vector;
import org.omg.CORBA.SystemException;

public class ItemInstanceModel extends VpmModel
       implements VPMInstanceInterface,
                  DocumentEditorListener,
                  CADEditorListener,
		  ItemInstanceModelInterface,
                  StatusBarListener {


        /**
         * Reused for every tree lookup. Each lookup sets its UUID just before searching, so its
         * previous value never matters.
         */
        private UUIDObject key                                  = new UUIDObject(); // Holds node keys
        private Trace             IIModelTrace;
	
	private boolean			expandSubstituteFlag				= false;
	private boolean			expandSheetMode						= false;

	private defaultTreeRepresentation
					        datasTree							= null;

	/** Additionnal objects, information in XNodes to expand: 
	 * specs, prod_doc, dwg,... */
	private int				expandDocMode						= -15;
	private boolean			expandWithTechPacks					= false;
        private JCATlet            myCatlet                                    = null;
        private boolean           showStandardPart =true;
        private boolean           instIDMode                                      = true;
        /**
         * Static, so one setting applies to every model. It is sent to the server as Param2, and
         * the same flag decides whether lock statuses are refreshed after creation.
         */
        private static boolean    s_lockInstanceOnCreate                          = false;

    // Makes sure the father is expanded in the tree before adding the new instance under it
    public XNode addItemInstance(XNode father, XNode newPart, Object parentKey) {
        Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
        // The father's identity is the UUID of its last node, so father.Nodes must not be empty.
        key.setUUID(father.Nodes[father.Nodes.length - 1].UUID);
        // A -1 means the father has no row in the tree yet, so it is expanded before the insert
        // adds the child under it.
        if (column.indexOf(key, 0) == -1) {
            expand(father);
        }
        return addItemInstance(father, newPart, true);
    }

    /**
     * On command failure this shows the error dialog and a status message, then returns null. Any
     * exception is printed and rethrown as an Error carrying only the message. The waiting cursor
     * is hidden on every exit.
     */
    public XNode addItemInstance(XNode father, XNode newPart, boolean updateView) {
        Object o = null;
        CommonSupport.showWaitingCursor();
        try {
            if (IIModelTrace.getActive()) {
                DumpXNode("addItemInstance newPart", newPart);
            }
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
            command.setXNodeParameter("Param0", father);
            command.setXNodeParameter("Param1", newPart);
            ((ENOVIBaseCommand) command).setParameter("Param2", s_lockInstanceOnCreate);
            boolean success = command.execute();
            if (!success) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                Object[] args = new Object[1];
                args[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");
                statusBarMsg(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"),
                        args));
                CommonSupport.hideWaitingCursor();
                return null;
            }
            XNode result = command.getXNodeResult("result");
            if (success && result != null) {
                // A freeze override still succeeds, but the command messages are shown to the
                // user.
                if (((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride") == 1) {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
                statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("InstanceInsertSuccessful"));
            }
            if (IIModelTrace.getActive()) {
                DumpXNode("addItemInstance result", result);
            }
            // The child is added to the tree before the father is refreshed.
            if (updateView) {
                addXNodeInTreeView(father, result, true);
                refreshXNode(father);
            }
            if (s_lockInstanceOnCreate) {
                refreshLockStatuses();
            }
            CommonSupport.hideWaitingCursor();
            // The event is fired after the cursor is hidden, so listeners run with the normal
            // cursor.
            firePartVerCreated(new PartVerCreatedEvent(this, result));
            return result;
        } catch (Exception sx) {
            CommonSupport.hideWaitingCursor();
            sx.printStackTrace();
            throw new Error(sx.getMessage());
        }
    }

    // Returns the new instance first, followed by the additional instances created with it
    public XNode[] addItemInstance2(XNode father, XNode newPart, boolean updateView) {
        Object o = null;
        CommonSupport.showWaitingCursor();
        XNode result;
        XNode[] seqResult;
        try {
            if (IIModelTrace.getActive()) {
                DumpXNode("addItemInstance newPart", newPart);
            }
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceAdd");
            command.setXNodeParameter("Param0", father);
            command.setXNodeParameter("Param1", newPart);
            ((ENOVIBaseCommand) command).setParameter("Param2", s_lockInstanceOnCreate);
            boolean success = command.execute();
            if (!success) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                Object[] args = new Object[1];
                args[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");
                statusBarMsg(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"),
                        args));
                CommonSupport.hideWaitingCursor();
                return null;
            }
            result = command.getXNodeResult("result");
            seqResult = command.getXNodeSeqResult("result2");
            // Success is reported when either result is present, but only the main result is added
            // to the tree and announced in the event.
            if (success && (result != null || seqResult != null)) {
                if (((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride") == 1) {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
                statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("InstanceInsertSuccessful"));
            }
            if (IIModelTrace.getActive()) {
                DumpXNode("addItemInstance result", result);
            }
            if (updateView) {
                addXNodeInTreeView(father, result, true);
                refreshXNode(father);
            }
            if (s_lockInstanceOnCreate) {
                refreshLockStatuses();
            }
            CommonSupport.hideWaitingCursor();
            firePartVerCreated(new PartVerCreatedEvent(this, result));
        } catch (Exception sx) {
            CommonSupport.hideWaitingCursor();
            sx.printStackTrace();
            throw new Error(sx.getMessage());
        }
        // This runs after the try, so a null result2 gives a one-element array. With 2 extra
        // instances the array has length 3: the main one at 0, the extras at 1 and 2.
        int seqLength = 0;
        if (seqResult != null) {
            seqLength = seqResult.length;
        }
        XNode[] allResults = new XNode[1 + seqLength];
        allResults[0] = result;
        // the additional instances take the level of the main one
        int lastIndex = result.Nodes.length - 1;
        short level = result.Nodes[lastIndex].Level;
        for (int i = 0; i < seqLength; i++) {
            int seqLastIndex = seqResult[i].Nodes.length - 1;
            seqResult[i].Nodes[seqLastIndex].Level = level;
            allResults[i + 1] = seqResult[i];
        }
        return allResults;
    }

    // Refreshes the lock statuses of all the tree nodes of the structure view
    private void refreshLockStatuses() {
        Vector structureTree = ((instanceClassView) ((VpmApplicationCATlet) myCatlet)
                .getSubView(instanceClassView.class)).getStructureTree(false);
        int count = 0;
        // The first pass counts the CellTreeNode entries so the array can be sized exactly. The
        // second pass fills it in the same order.
        for (int i = 0; i < structureTree.size(); i++) {
            if (structureTree.elementAt(i) instanceof CellTreeNode) {
                count++;
            }
        }
        CellTree[] trees = new CellTree[count];
        int index = 0;
        for (int i = 0; i < structureTree.size(); i++) {
            if (structureTree.elementAt(i) instanceof CellTreeNode) {
                trees[index] = (CellTree) structureTree.elementAt(i);
                index++;
            }
        }
        getLockStatus(trees, true);
    }

    public final void addXNodeInTreeView(XNode father, XNode child, boolean checkExpanded) {
        Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
        key.setUUID(father.Nodes[father.Nodes.length - 1].UUID);
        // If the father is not in the tree, it is expanded and searched again. If it is still
        // absent, the method returns without firing any event.
        if (column.indexOf(key, 0) == -1) {
            expand(father);
            if (datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()).indexOf(key, 0) == -1) {
                return;
            }
        }
        // look for the first active tree node of the father
        int index = -1;
        CellTree fatherTree = null;
        Vector column1 = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
        do {
            index = column1.indexOf(key, index + 1);
            if (index != -1) {
                CellTree candidate = (CellTree) column1.elementAt(index);
                if (candidate.isActionOn()) {
                    fatherTree = candidate;
                }
            }
        } while (index != -1 && fatherTree == null);
        if (fatherTree != null) {
            boolean expandedFromServer = true;
            // A father of type 6 is not checked or opened here and always counts as expanded from
            // the server.
            if (fatherTree.getType() != 6) {
                if (!fatherTree.isExpandedFromServer()) {
                    expandedFromServer = false;
                }
                if (!fatherTree.isExpandedNode()) {
                    fatherTree.openCellTree(false);
                }
            }
            // With checkExpanded false, the event is fired even when the father was never expanded
            // from the server.
            if (expandedFromServer || !checkExpanded) {
                fireInstanceEvent(new InstanceEvent(father, child, 8));
            }
        }
    }
        
        // The public method to execute the Command for replacing a Instance
        // Parameters:
        // oldinstance (to be replace)
        // new instance (replacement)
        // parentKey becasue we have to refresh it after the replacement operation..
        //
        public XNode replaceProductInstance(XNode oldInstance,
					   XNode newInstance,
					   Object parentKey) {

          XNode result = null; 
          try {
            // define tmp xnode ...
            Node[] tmpNodes = new Node[3];
            tmpNodes[0] = newInstance.Nodes[0];
            tmpNodes[1] = newInstance.Nodes[1];
	      tmpNodes[2]=oldInstance.Nodes[2];

            // The temporary node keeps the old instance's name and always carries the type
            // VPMBOProductInstance.
            XNode tmpXNode = new XNode(oldInstance.Name,
				       "VPMBOProductInstance",
				       tmpNodes);
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceNewReplaceInstance");
	        command.setXNodeParameter("Param0", oldInstance);
	        command.setXNodeParameter("Param1", tmpXNode);
        boolean success = command.execute();
        if (!success) {
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
            return null;
        }
        result = command.getXNodeResult("result");
        // The parent is refreshed through the event only when a parentKey is given.
        if (parentKey!=null)
	          fireInstanceEvent(new InstanceEvent(parentKey, result,
                              8));

}
      catch(Exception sx) {
        // Exceptions are only printed. The caller then gets null, or the result read before the
        // failure, the same value as for a failed command.
        sx.printStackTrace();
      }
      return result;
    }
    /**
         * Transfers the given objects and refreshes their item instances.
         *
         * @return false if the transfer command failed, true otherwise
         */
        public boolean transferThisInstance(XNode[] targetObjects,
                                        Owner owner,
                                        String newState, boolean foreign,
                int action) {
        CommonSupport.showWaitingCursor();
                      boolean result = true;
        // get login id if any
        String userLogin = owner.getPerson();
        // get login organization if any
        String orgName = owner.getOrganization();
        // get login project if any
        String colabName = owner.getProject();

        try {


            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceTransfer");
            command.setXNodeSeqParameter("Param0", targetObjects);
            ((ENOVIBaseCommand) command).setParameter("Param1", userLogin);
            ((ENOVIBaseCommand) command).setParameter("Param2", orgName);
            ((ENOVIBaseCommand) command).setParameter("Param3", newState);
            ((ENOVIBaseCommand) command).setParameter("Param4", foreign);
            ((ENOVIBaseCommand) command).setParameter("Param5", action);
           ((ENOVIBaseCommand) command).setParameter("Param6", colabName);



            result = command.execute();
            if (!result) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return result;
            }
            else {
			// Every node of type ENOVIA_VPMItemInstance in every transferred object is re-read
			// from the server by UUID and refreshed.
			for (int i=0 ; i < targetObjects.length ; i++) {
			       for (int iNode=0 ; iNode < targetObjects[i].Nodes.length ; iNode++) {
			       	if (targetObjects[i].Nodes[iNode].Type.equals("ENOVIA_VPMItemInstance")){
			       		Object instance = null;
					refreshXNode(getXNode(targetObjects[i].Nodes[iNode].UUID,"read"));
			       }
			   }
			}  	
		}
            CommonSupport.hideWaitingCursor();
		return true;
        }
        catch (SystemException sx1) {
          CommonSupport.hideWaitingCursor();
          sx1.printStackTrace();
        }
        catch (Exception sx) {
	  CommonSupport.hideWaitingCursor();
          sx.printStackTrace();
        }        
        // Exceptions are only printed and true is still returned. Only a failed command gives
        // false.
        return true;
    }
    public String[][] transfer(XNode[] targetObjects,
                                        Owner owner,
                                        String newState, boolean foreign,
                                        String rules[]){
          // Each key pairs the object's type with the UUID of its last node, so every XNode needs
          // at least one node.
          BObjectKey[] targetObjectKeys = new BObjectKey[targetObjects.length];
          for (int i=0;i<targetObjects.length;i++) {
            targetObjectKeys[i] = new BObjectKey(targetObjects[i].Type, targetObjects[i].Nodes[targetObjects[i].Nodes.length - 1].UUID);
          }
          return transfer(targetObjectKeys, owner, newState, foreign, rules);
        }

    public String[][] transfer(BObjectKey[] targetObjectKeys,
                                        Owner owner,
                                        String newState, boolean foreign,
                                        String rules[]){
          // The returned keys are mapped back to XNodes and each one is refreshed before the error
          // messages are returned.
          BObjectKey[] result = TransferModel.transfer(targetObjectKeys, owner, newState, foreign, rules);

          XNode[] finalResult =  TransferModel.getUpdatedXNodes(targetObjectKeys, result);

          for (int i=0;i<finalResult.length;i++) {
            refreshXNode(finalResult[i]);
          }

          return TransferModel.getErrorMessages(result);

    }
    /**
     * Same parameters as transferThisInstance except action, so the project moves to Param5.
     * Nothing is refreshed after success.
     */
    public void transferGeneric(XNode[] targetObjects,Owner owner,String newState, boolean foreign)
    {
    	CommonSupport.showWaitingCursor();
        String userLogin = owner.getPerson();          // get login id if any
        String orgName = owner.getOrganization();      // get login organization if any
        String colabName = owner.getProject();         // get login project if any

        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGenTransferObj");
            command.setXNodeSeqParameter("Param0", targetObjects);
            ((ENOVIBaseCommand) command).setParameter("Param1", userLogin);
            ((ENOVIBaseCommand) command).setParameter("Param2", orgName);
            ((ENOVIBaseCommand) command).setParameter("Param3", newState);
            ((ENOVIBaseCommand) command).setParameter("Param4", foreign);
            ((ENOVIBaseCommand) command).setParameter("Param5", colabName);

            boolean result = command.execute();
            if (!result) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
            CommonSupport.hideWaitingCursor();
        }
        catch (SystemException sx1) {
          CommonSupport.hideWaitingCursor();
          sx1.printStackTrace();
        }
        catch (Exception sx) {
          CommonSupport.hideWaitingCursor();
              sx.printStackTrace();
        }        
    }
    /** Runs the paste instance solution under PCO command
    **/
    public XNode[] pasteInNewCV(boolean foreign) {
       System.out.println("pasteInNewCV with SIDL");
       CommonSupport.showWaitingCursor();
       // Starts empty so a failed command returns an empty array, but the server may still return
       // null on success.
       XNode[] result = new XNode[0];
       try {

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPPasteIntanceSolutionUnderPCO");
            ((ENOVIBaseCommand) command).setParameter("Param0", foreign);

            boolean success = command.execute();
            if (!success) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else {
                result = command.getXNodeSeqResult("Result");
            }

            CommonSupport.hideWaitingCursor();

            if (result != null) {
                System.out.println("nbre d'instances retrounee = " + result.length);
            }
            else {
               System.out.println("resutl est null!!!!!!!!!!!!!");
            }

            // The result != null test in the loop condition keeps a null result from being
            // dereferenced.
            for (int i=0;result != null && i<result.length;i++) {
              VpmUtilities.dumpXNode(result[i]);
            }

       }
       catch (Exception sx) {
            sx.printStackTrace();
            CommonSupport.hideWaitingCursor();
       }
        return result;
    }

    public final void setExpandSheetMode(boolean b) {
        expandSheetMode = b;
    }
    public final boolean getExpandSheetMode() {
        return expandSheetMode;
    }
    
    public final void setExpandSubstituteStatus(boolean b) {
        expandSubstituteFlag = b;
    }
    public final boolean getExpandSubstituteStatus() {
        return expandSubstituteFlag;
    }
    
	// modes beyond +/-15 also request the technological packages
	public final void setExpandDocMode(int b) {
		if(b > 15)
		{
			setExpandWithTechPacks(true);
			b -=  16;
		}
		else if (b < -15)
		{
			setExpandWithTechPacks(true);
			b +=  16;
		}
		else 
			setExpandWithTechPacks(false);
		expandDocMode = b;
	}
	private void setExpandWithTechPacks(boolean b)
	{
		expandWithTechPacks = b;
	}
	private boolean getExpandWithTechPacks()
	{
		return expandWithTechPacks;
	}
    public final int getExpandDocMode() {
        return expandDocMode;
    }
    
    public final void setShowStandardPart(boolean b) {
        showStandardPart = b;
    }
    public final boolean getShowStandardPart() {
        return showStandardPart;
    }

    public final void setInstIDMode(boolean b) {
        instIDMode = b;
    }

    public final boolean getInstIDMode() {
        return instIDMode;
    }

    // method to add a substitute Product Instance in an instance one
    public XNode  addSubstituteInstance(XNode instance, XNode substituteInstance) {
        // Failure returns null after the dialog. An exception is printed and also gives null, or
        // the value read before it.
        XNode substituteInstanceReturned = null;
        CommonSupport.showWaitingCursor();
        try {
            if (IIModelTrace.getActive()) {
                IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance");
                IIModelTrace.println("++++++++++++++ Instance sur laquelle on cree le substitute");
                VpmUtilities.dumpXNode(instance);
                IIModelTrace.println("++++++++++++++ Instance substitute de creation...");
                VpmUtilities.dumpXNode(substituteInstance);
                IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance: appel du serveur...");
            }

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceCreateSubstitutedInstance");
            command.setXNodeParameter("Param0", instance);
            command.setXNodeParameter("Param1", substituteInstance);
	      ((ENOVIBaseCommand) command).setParameter("Param2", s_lockInstanceOnCreate);


            boolean success = command.execute();
            if (!success) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }

            // returns the substituted Instance (the XNode Instance value)
            substituteInstanceReturned = command.getXNodeResult("result");

            if (IIModelTrace.getActive()) {
                IIModelTrace.println("++++++++++++++ Instance substitute de creee sur le serveur...");
                VpmUtilities.dumpXNode(substituteInstanceReturned);
                IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance: fin appel du serveur...");
            }

            // The event takes an array, so the single created substitute is wrapped in one.
            XNode[] substitutes = new XNode[1];
            substitutes[0] = substituteInstanceReturned;

            CommonSupport.hideWaitingCursor();

            fireInstanceEvent( new InstanceEvent(instance, substitutes, 11) );

        }
        catch(Exception exc) {
            CommonSupport.hideWaitingCursor();
            exc.printStackTrace();
        }
        return substituteInstanceReturned;
    }
    // method used to perform an expand to get the substitute Instances of a given Instance
    public XNode[] getSubstituteInstances(XNode instance) {
		// A failed command returns null, but an exception returns this empty array or whatever was
		// read before it.
		XNode[] substituteInstances = new XNode[0];

		CommonSupport.showWaitingCursor();

		try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetSubstitute");
            command.setXNodeParameter("Param0", instance);

            boolean success = command.execute();
            
            if (!success) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }

            substituteInstances = command.getXNodeSeqResult("result");

            CommonSupport.hideWaitingCursor();

			fireInstanceEvent( new InstanceEvent(instance, substituteInstances, 11) );
		}
        catch (Exception exc) {
            CommonSupport.hideWaitingCursor();
            exc.printStackTrace();
        }
      
		return substituteInstances;

	}
    
    // shows the substitute instances of the given instances, with the same option for each
    public XNode[] showSubstituteInstances(XNode[] instances) {
        // One option per instance, in the same order, each set to 9000.
        int[] OPTIONS = new int[instances.length];
        for (int i=0; i<instances.length; i++) {
          OPTIONS[i] = 9000;
        }
        return showSubstituteInstances(instances, OPTIONS);
    }

}
