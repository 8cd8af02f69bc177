package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableIntArray;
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Model behind the instance tree. It runs paste and expand commands on the server and reports the
 * results to listeners through InstanceEvent.
 */
public class ItemInstanceModel extends VpmModel
        implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener {
    private UUIDObject key = new UUIDObject();
    private Trace IIModelTrace;
    private boolean expandSubstituteFlag = false;
    private boolean expandSheetMode = false;
    private boolean fireEvent = true;
    private int[] subObjStatus = null;
    private defaultTreeRepresentation datasTree = null;
    /**
     * Negative means no document mode. expand() relies on the sign when it combines this with the
     * standard-part option.
     */
    private int expandDocMode = 15 * (-1);
    private JCATlet myCatlet = null;
    /**
     * Shared by every instance. When true, paste commands are asked to lock the new instances, and
     * lock statuses are refreshed afterwards.
     */
    private static boolean s_lockInstanceOnCreate = false;

    public XNode[] pasteSeq(XNode XNodeParent, int index, int numArrayElts, boolean viewUpdate) {

        System.out.println("pasteSeq with SIDL!!!!!!!!!!!");

        XNode[] nodeSeqFromServer = null;

        CommonSupport.showWaitingCursor();
        try {
            // A single element goes through VDPPaste, which takes two extra fixed parameters. Any
            // other count goes through VDPPasteMultiple.
            if (numArrayElts == 1) {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPPaste");
                command.setXNodeParameter("Param0", XNodeParent);
                ((ENOVIBaseCommand) command).setParameter("Param1", index);
                ((ENOVIBaseCommand) command).setParameter("Param2", true);
                ((ENOVIBaseCommand) command).setParameter("Param3", 0);
                ((ENOVIBaseCommand) command).setParameter("Param4", s_lockInstanceOnCreate);
                boolean fRc = command.execute();
                if (fRc) {
                    nodeSeqFromServer = command.getXNodeSeqResult("Result");
                    int freeze_status = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                    // A freeze override of 1 shows the server messages, but the paste still counts
                    // as successful and its nodes are returned.
                    if (freeze_status == 1) {
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    }
                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    CommonSupport.hideWaitingCursor();
                    Object arg_0[] = new Object[1];
                    arg_0[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_paste");
                    // Error is not an Exception, so it passes the catch below and leaves the
                    // method. The finally block still hides the cursor.
                    throw new Error(
                            MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), arg_0));
                }

                if (s_lockInstanceOnCreate == true) {
                    // Refresh the locked status for the instance
                    refreshLockStatuses();
                }
            } else {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
                command.setXNodeParameter("Param0", XNodeParent);
                ((ENOVIBaseCommand) command).setParameter("Param1", index);
                ((ENOVIBaseCommand) command).setParameter("Param2", numArrayElts);

                ((ENOVIBaseCommand) command).setParameter("Param3", s_lockInstanceOnCreate);

                boolean fRc = command.execute();
                if (fRc) {
                    nodeSeqFromServer = command.getXNodeSeqResult("Result");
                    int freeze_status = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                    if (freeze_status == 1) {
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    }
                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    CommonSupport.hideWaitingCursor();
                    Object arg_0[] = new Object[1];
                    arg_0[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_paste");
                    throw new Error(
                            MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), arg_0));
                }
            }

            // Refresh the locked status for the instance
            if (s_lockInstanceOnCreate == true) {
                // Refresh the locked status for the instance
                refreshLockStatuses();
            }

            System.out.println("updateView is " + viewUpdate);
            if (viewUpdate) {
                // Update the tree under paste.
                updateViewSeq(XNodeParent, nodeSeqFromServer);
            }
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            // Any exception from the command or the view update is rethrown as an Error that
            // carries only the message.
            throw new Error(e.getMessage());
        } finally {
            CommonSupport.hideWaitingCursor();
        }

        return nodeSeqFromServer;
    }

    public void paste(XNode XNodeParent, XNode XNodeChild, int index)

    {
        paste(XNodeParent, XNodeChild, index, true);
    }

    public XNode paste(XNode XNodeParent, XNode XNodeChild, int index, boolean viewUpdate)

    {
        // Always goes through the multiple-paste command with a count of 1, not through pasteSeq.
        XNode[] nodeSeqFromServer = pasteMultiple(XNodeParent, index, 1, viewUpdate);

        XNode node = null;
        // Returns null unless the server sends back exactly one node.
        if (nodeSeqFromServer != null && nodeSeqFromServer.length == 1) {
            node = nodeSeqFromServer[0];
        }

        return node;
    }

    /**
     * Update the CellTree under paste
     *
     * @param parent XNode paste under the current node
     * @param array  XNode Array of nodes to paste
     */
    public void updateViewSeq(XNode parent, XNode[] array) {

        if (datasTree == null) {
            return;
        }

        // multiple paste
        int index = -1;

        Vector v = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

        // The last entry of parent.Nodes identifies the parent row, so parent must be non-null
        // with at least one node. The shared key object is overwritten on every call.
        key.setUUID(parent.Nodes[parent.Nodes.length - 1].UUID);

        boolean needToBeExpand = true;
        // We search if this object has a parent and if it is an expanded node.
        CellTree ct = null;
        CellTree tmpCellTree;
        do {

            // We search the node under we paste
            index = v.indexOf(key, index + 1);

            if (index != -1) {
                // we found something but must be an expanded node under which we paste
                tmpCellTree = (CellTree) v.elementAt(index);

                // Action is forced on just before it is tested, so the first row whose key matches
                // the pasted-under parent is taken as the target.
                tmpCellTree.setActionOn(true); // force action to be on

                if (tmpCellTree.isActionOn() == true) {
                    needToBeExpand = false;
                    ct = tmpCellTree;
                }
            }
        } while ((index != -1) && (ct == null));

        // No matching row was found, so the parent is expanded instead and the pasted array is not
        // used here.
        if (needToBeExpand) // must open the node under which we paste
        {
            expand(parent);
        } else {
            if (IIModelTrace.getActive()) {
                DumpXNode("Update  Paste under ", parent);
            }
            // This local flag shadows the fireEvent field, so the field has no effect on paste
            // updates.
            boolean fireEvent = true;
            if (ct != null) {
                if (IIModelTrace.getActive()) {
                    System.out.println(
                            "***updateViewSeq*** ------> isExpandedFromServer=" + ct.isExpandedFromServer());
                }
                // For a row not expanded from the server, part, product and document instances are
                // dropped. If nothing is left, the original array is kept and no event is fired;
                // otherwise the reduced array replaces it.
                if (!ct.isExpandedFromServer()) {
                    fireEvent = false;
                    // keep only the nodes that are not part, product or document instances
                    int sizeSeq = array.length;
                    Vector v1 = new Vector(0);
                    for (int i = 0; i < sizeSeq; i++) {
                        if (!array[i].Type.equals("VPMBOPartInstance") && !array[i].Type.equals("VPMBOProductInstance")
                                && !array[i].Type.equals("ENOVIA_VPMDocumentRevision")) {
                            v1.addElement(array[i]);
                        }
                    }

                    if (v1.size() != 0) {
                        array = new XNode[v1.size()];
                        for (int i = 0; i < array.length; i++) {
                            array[i] = (XNode) v1.elementAt(i);
                        }
                        fireEvent = true;
                    }
                }
                if (IIModelTrace.getActive()) {
                    System.out.println("***updateViewSeq*** ------> isExpandedNode=" + ct.isExpandedNode());
                }
                if (!ct.isExpandedNode()) {
                    ct.openCellTree(false);
                }
            }

            if (IIModelTrace.getActive()) {
                System.out.println("***updateViewSeq*** ------> fireEvent=" + fireEvent);
            }
            if (fireEvent && parent != null) {
                fireInstanceEvent(new InstanceEvent(parent, array, 8));
            }

            if (IIModelTrace.getActive()) {
                // debug
                int sizeSeq = array.length;
                for (int i = 0; i < sizeSeq; i++) {
                    DumpXNode("Paste method", array[i]);
                }
            }

        }
    }

    /**
     * Method to paste multiple objects
     *
     * @param parent           XNode paste to this parent
     * @param index            int position to paste
     * @param numElements      int The number of object to paste
     * @param bRefreshRequired boolean whether the view is updated after the paste
     * @return return an array containing all the objects pasted.
     */
    public XNode[] pasteMultiple(XNode parent, int index, int numElements, boolean bRefreshRequired) {
        System.out.println("pasteMultiple with SIDL!!!!!!!!!!!!!!!!");
        XNode[] nodeSeqFromServer = null;

        CommonSupport.showWaitingCursor();

        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPPasteMultiple");
            command.setXNodeParameter("Param0", parent);
            ((ENOVIBaseCommand) command).setParameter("Param1", index);
            ((ENOVIBaseCommand) command).setParameter("Param2", numElements);
            ((ENOVIBaseCommand) command).setParameter("Param3", s_lockInstanceOnCreate);

            boolean fRc = command.execute();
            if (fRc) {
                nodeSeqFromServer = command.getXNodeSeqResult("Result");
                int freeze_status = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                if (freeze_status == 1) {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }
            } else if (!fRc) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                Object arg_0[] = new Object[1];
                arg_0[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_paste");
                // Error is not caught by the catch below, and this method has no finally, so the
                // cursor is hidden before throwing.
                throw new Error(
                        MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), arg_0));
            }

            if (s_lockInstanceOnCreate == true) {
                // Refresh the locked status for the instance
                refreshLockStatuses();
            }

            CommonSupport.hideWaitingCursor();

            if (bRefreshRequired) {
                updateViewSeq(parent, nodeSeqFromServer);
            }
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            // Only the message is kept; the original exception and its stack trace are dropped.
            throw new Error(e.getMessage());
        }
        return nodeSeqFromServer;
    }

    /**
     * Suppresses events for this one call by toggling the shared fireEvent field. Any
     * expandDocument that runs while it is false is silent too.
     */
    public XNode[] expandDocument(boolean toto, XNode[] arrayParent) {
        fireEvent = false;
        XNode[] temp = expandDocument(arrayParent, "", 9);
        fireEvent = true;
        return temp;
    }

    public XNode[] expandDocument(XNode[] arrayParent) {
        return expandDocument(arrayParent, "", 9);
    }

    public XNode[] expandDocument(XNode[] arrayParent, String filter) {
        return expandDocument(arrayParent, filter, 9);
    }

    public XNode[] expandDocument(XNode[] arrayParent, String filter, int docMode) {
        return expandDocument(arrayParent, filter, docMode, 0, 0);
    }

    public XNode[] expandDocument(XNode[] arrayParent, String filter, int docMode, int instanceExpand) {
        return expandDocument(arrayParent, filter, docMode, instanceExpand, 0);
    }

    public XNode[] expandDocument(XNode[] arrayParent, String filter, int docMode, int instanceExpand, int infoLevel) {
        XNode[] result = null;

        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
            command.setXNodeSeqParameter("Param0", arrayParent);
            ((ENOVIBaseCommand) command).setParameter("Param1", docMode);

            ((ENOVIBaseCommand) command).setParameter("Param2", infoLevel);

            boolean fRc = command.execute();
            if (fRc) {
                result = command.getXNodeSeqResult("result");
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }

            CommonSupport.hideWaitingCursor();

            // A null or empty result fires no event and is returned as is.
            if ((result != null) && (result.length > 0)) {
                if (IIModelTrace.getActive()) {
                    int sizeSeq = result.length;
                    IIModelTrace.println("expandDocument method result size =" + sizeSeq);
                    for (int i = 0; i < sizeSeq; i++) {
                        DumpXNode("expandDocument", result[i]);
                    }
                }
                // Runs only for a non-empty filter. A null result from filtering suppresses the
                // event.
                if (!filter.equals("")) {
                    result = filterDocument(result, filter);
                }
                if (result != null) {
                    // A zero instanceExpand reports the full result with this model as source. Any
                    // other value reports it against the first parent.
                    if (instanceExpand == 0) {
                        if (fireEvent) {
                            fireInstanceEvent(new InstanceEvent(this, result, 300));
                        }
                    } else {
                        // The first returned node is left out of the event, and arrayParent[0] is
                        // used as its source, so arrayParent must not be empty. A one-node result
                        // gives an empty children array.
                        XNode[] filteredChildren = new XNode[result.length - 1];
                        System.arraycopy(result, 1, filteredChildren, 0, result.length - 1);
                        if (fireEvent) {
                            fireInstanceEvent(
                                    new InstanceEvent(arrayParent[0], filteredChildren, 801));
                        }
                    }
                }
            } else {
                System.out.println("Result in expandDocument method null");
            }
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        return result;
    }

    public XNode[] filterDocument(XNode[] arrayChild, String filter) {
        int sizeSeq = arrayChild.length;
        XNode[] fileredDoc = null;

        for (int i = 0; i < sizeSeq; i++) {

        }
        return fileredDoc;
    }

    /**
     * Listeners may veto the expand through doExecute. When they allow it, the node is expanded
     * one level without a full expand.
     */
    public void expand(XNode parent) {
        XNode[] nodeSeq = new XNode[1];
        nodeSeq[0] = parent;
        InstanceSelectedEvent event = new InstanceSelectedEvent(this, null, nodeSeq, 11);
        fireInstanceSelectedEvent(event);
        if (event.doExecute()) {
            expand(parent, false, 1);
        }
    }

    public XNode[] expand(XNode parent, boolean fullExpand, int expandLevel) {
        return expand(parent, fullExpand, expandLevel, true);
    }

    /**
     * expandLevel and fullExpand are passed straight to the server. The event code is 7 for a full
     * expand and 13 otherwise.
     */
    public XNode[] expand(XNode parent, boolean fullExpand, int expandLevel, boolean firePanel) {
        XNode[] arrayParent = null;
        int[] objectsStatus = null;
        int[] sourcesStatus = null;
        int expandTOC = 0;
        if (fullExpand) {
            expandTOC = 1;
        }

        CommonSupport.showWaitingCursor();

        if (IIModelTrace.getActive()) {
            DumpXNode("expand it", parent);
        }
        try {

            String error = VpmLanguage.VPMInstanceEditorRB.getString("CannotExpandTOC");
            if (parent.Type.equals("ENOVIA_VPMTOCVersion")) {
                CommonSupport.sendNonAckMessage(0, error);
            }

            // we prepare the docMode
            int docMode = getExpandDocMode();
            // Showing standard parts adds 16 to the mode, and a negative mode is replaced
            // outright. For example, the default of -15 becomes 16, and a mode of 9 becomes 25.
            if (getShowStandardPart() == true) {
                if (docMode < 0) {
                    docMode = 16; // Standard Part
                } else {
                    docMode += 16;
                }
            }

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
            command.setXNodeParameter("Param0", parent);
            ((ENOVIBaseCommand) command).setParameter("Param1", expandTOC);
            ((ENOVIBaseCommand) command).setParameter("Param2", expandLevel);

            // Sheet mode sends 0 and normal mode sends 1.
            if (expandSheetMode) {
                ((ENOVIBaseCommand) command).setParameter("Param3", 0);
            } else {
                ((ENOVIBaseCommand) command).setParameter("Param3", 1);
            }

            ((ENOVIBaseCommand) command).setParameter("Param4", docMode);

            // return instances and objects status
            if (firePanel) {
                ((ENOVIBaseCommand) command).setParameter("Param5", 1);
            } else {
                ((ENOVIBaseCommand) command).setParameter("Param5", 0);
            }

            ((ENOVIBaseCommand) command).setParameter("Param6", getExpandWithTechPacks());

            boolean fRc = command.execute();
            if (fRc) {
                arrayParent = command.getXNodeSeqResult("result");

                if (firePanel) {
                    CATGrowableIntArray catArray = ((ENOVIBaseCommand) command)
                            .getIntListResult("result1");
                    if (catArray != null) {
                        objectsStatus = catArray.toArray();
                    }

                    int sourceStatus = ((ENOVIBaseCommand) command).getIntResult("result2");
                    // A value of 9000 leaves the source status null. Any other value is passed on
                    // as a one-element array.
                    if (sourceStatus != 9000) {
                        sourcesStatus = new int[1];
                        sourcesStatus[0] = sourceStatus;
                    }
                }

            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }

            // Without the panel, no statuses were requested, so the nodes are returned at once
            // with no event and no sort.
            if (!firePanel) {
                return arrayParent;
            }

            if (IIModelTrace.getActive()) {
                int sizeSeq = arrayParent.length;
                IIModelTrace.println("expand method result size =" + sizeSeq);
                for (int i = 0; i < sizeSeq; i++) {
                    DumpXNode("expand", arrayParent[i]);
                }
            }

            // Substitute instances change the node list, so the object statuses are taken from
            // subObjStatus to match it. The field is then cleared so the next expand cannot reuse
            // stale statuses.
            if (expandSubstituteFlag) {
                arrayParent = showSubstituteInstances(arrayParent, objectsStatus);
                objectsStatus = subObjStatus;
                subObjStatus = null;
            }

            InstanceEvent instEvt;
            if (fullExpand) {
                instEvt = new InstanceEvent(parent, arrayParent, 7);
            } else {
                instEvt = new InstanceEvent(parent, arrayParent, 13);
            }
            instEvt.setSourceStatus(sourcesStatus);
            instEvt.setObjectStatus(objectsStatus);

            fireInstanceEvent(instEvt);

            CommonSupport.hideWaitingCursor();
        } catch (java.lang.OutOfMemoryError e) {
            CommonSupport.sendNonAckMessage(1,
                    VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        // This runs after a successful expand and after caught failures, but not after the early
        // returns. A catlet that is not a VpmApplicationCATlet, or is null, ends up in the catch
        // below.
        try {

            if (((VpmApplicationCATlet) myCatlet).getSortView() == true) {
                instanceClassView view = (instanceClassView) ((VpmApplicationCATlet) myCatlet)
                        .getSubView(instanceClassView.class);
                view.sortTree(view.getSortDirection());
            }
        } catch (Exception exc) {
            // Nothing to do if Exception occurs because we are probably from an ODT
            IIModelTrace.println("Exception in sortTree.. we must be coming from an ODT");
        }

        return arrayParent;
    }

    /**
     * Expands the given node on the server without firing any event
     *
     * @param parentNode XNode the node to expand
     * @return the nodes returned by the server, or null if the command failed
     */
    public XNode[] getAssembly(XNode parentNode) {
        XNode[] arrayParent = null;

        CommonSupport.showWaitingCursor();

        System.out.println("In getAssembly");

        if (IIModelTrace.getActive()) {
            DumpXNode("getAssembly", parentNode);
        }
        try {
            // we prepare the docMode
            int docMode = 15 * (-1);
            if (getShowStandardPart() == true) {
                docMode = 16; // Standard Part
            }

            System.out.println("Calling VDPInstanceExpandTreeWithDoc");
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
            command.setXNodeParameter("Param0", parentNode);
            ((ENOVIBaseCommand) command).setParameter("Param1", 0);
            ((ENOVIBaseCommand) command).setParameter("Param2", -1);
            ((ENOVIBaseCommand) command).setParameter("Param3", 1);
            ((ENOVIBaseCommand) command).setParameter("Param4", docMode);
            ((ENOVIBaseCommand) command).setParameter("Param5", 0);
            ((ENOVIBaseCommand) command).setParameter("Param6", 0);
            boolean fRc = command.execute();

            if (fRc) {
                arrayParent = command.getXNodeSeqResult("result");
            } else {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
            }

            if (IIModelTrace.getActive()) {
                int sizeSeq = arrayParent.length;
                IIModelTrace.println("getAssembly result size =" + sizeSeq);
                for (int i = 0; i < sizeSeq; i++) {
                    DumpXNode("getAssembly result", arrayParent[i]);
                }
            }

            CommonSupport.hideWaitingCursor();
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        } catch (java.lang.OutOfMemoryError e) {
            CommonSupport.sendNonAckMessage(1,
                    VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
        }

        return arrayParent;
    }

}
