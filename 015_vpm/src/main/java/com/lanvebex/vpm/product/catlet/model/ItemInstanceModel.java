package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.Hookup;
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener,
        ItemInstanceModelInterface, StatusBarListener {

    /**
     * The references to the cellTree currently selected or last selected
     */
    private CellTree[] currentSelection = null;
    /**
     * The listener list of this model.
     */
    private EventListenerList listenerList = null;
    /**
     * A hashtable of the instances in the model.
     */
    private Hashtable listOfInstanceinModel = new Hashtable(1);
    /**
     * A hashtable which contains the roots of the trees.
     */
    private Hashtable listOfRoot = new Hashtable(2);
    /**
     * Search key used to find the cells of a given UUID in the tree column.
     */
    private UUIDObject key = new UUIDObject();
    /**
     * Trace of this model.
     */
    private Trace IIModelTrace;
    /**
     * The current cell tree.
     */
    private CellTree currentInstance = null;
    /**
     * Indicates if we expand all sub-keys or sub-instances.
     */
    private boolean expandSubstituteFlag = false;
    /**
     * Indicates if the expand was send by expand sheet.
     */
    private boolean expandSheetMode = false;
    private boolean fireEvent = true;
    private int[] subObjStatus = null;
    /**
     * to define a marker for the product instance service
     */
    private String marker;

    private defaultTreeRepresentation datasTree = null;

    public ItemInstanceModel(String s, String s1, String marker) {
        super(s, s1);
        IIModelTrace = Trace.getInstance("ItemInstanceModel");
        this.marker = marker;
        // These three subscriptions are undone by unsubscribeSubModel. The publisher registration
        // is not undone there.
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.editor.event.CADEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.StatusBarListener");
        Hookup.getGlobalHookup().addPublisher(this);
        System.out.println("IIModel Created");
    }

    public final void setDefaultDatasModel(defaultTreeRepresentation datasTree) {
        this.datasTree = datasTree;
    }

    /**
     * Expand mode used by the ExpandSheet command.
     */
    private int expandDocMode = -15;
    /**
     * Use to know whether TechPacks expansion is allowed or not.
     */
    private boolean expandWithTechPacks = false;

    private JCATlet myCatlet = null;

    /**
     * Sets the catlet used to display status bar messages.
     */
    public final void setCatlet(JCATlet paramCata) {
        myCatlet = paramCata;
    }

    /**
     * To display a message in the statusbar
     */
    private void statusBarMsg(String message) {
        try {
            // The catlet must also be a ToolbarContainer and a Component. A ClassCastException is
            // caught and only printed.
            if (myCatlet != null) {
                ((ToolbarContainer) myCatlet).displayStatusBarMessage(message);
                ((Component) myCatlet).repaint();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unsubscribes this model from the global hookup.
     */
    public void unsubscribeSubModel() {
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.editor.event.CADEditorListener");
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.StatusBarListener");
    }

    private boolean showStandardPart = true;
    private boolean instIDMode = true;
    private final int OKLEV = 0;
    private final int CONFLEV = 1;
    private final int WARNLEV = 2;
    private final int ERRORLEV = 3;
    private String message = null;
    private int _applicDate = -999;
    private static boolean s_lockInstanceOnCreate = false;
    public boolean Locktobereset = false;
    private static boolean s_exportEff = false;

    public final String getMarkerServer() {
        return this.marker;
    }

    /**
     * Does nothing.
     */
    public void startThread() {
    }

    /**
     * Return the instances in the model.
     */
    public Hashtable getListOfInstancesInModel() {
        return this.listOfInstanceinModel;
    }

    /**
     * Return the roots of the trees.
     */
    public final Hashtable getListOfRoot() {
        return this.listOfRoot;
    }

    /**
     * Returns the displayed cells of the given XNodes.
     */
    public CellTree[] getDisplayedCells(XNode[] arrayOfInstance) {
        // The shared key field is overwritten by every lookup. datasTree must be set through
        // setDefaultDatasModel before any method reading the tree column.
        Vector vCol = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
        Vector instances = new Vector(0);
        for (int i = 0; i < arrayOfInstance.length; i++) {
            // The last entry of the Nodes path identifies the instance. An empty Nodes array
            // throws here.
            key.setUUID(arrayOfInstance[i].Nodes[arrayOfInstance[i].Nodes.length - 1].UUID);
            int foundIndex = -1;
            do {
                // Vector.indexOf calls key.equals on each cell, so matching is by UUID. Restarting
                // after the last hit collects every cell showing the same instance, since one
                // instance can appear several times in the tree.
                foundIndex = vCol.indexOf(key, foundIndex + 1);
                if (foundIndex != -1) {
                    instances.addElement(vCol.elementAt(foundIndex));
                }
            } while (foundIndex != -1);
        }
        CellTree[] arrayOfActiveCell = new CellTree[instances.size()];
        instances.copyInto(arrayOfActiveCell);
        return arrayOfActiveCell;
    }

    /**
     * Refresh the node in the tree and the sub nodes
     */
    public void refreshXNode(XNode elt) {
        // get the reference to the cellTree
        key.setUUID(elt.Nodes[elt.Nodes.length - 1].UUID);
        Vector vCol = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
        int foundIndex = -1;
        Vector instances = new Vector(0);
        do {
            foundIndex = vCol.indexOf(key, foundIndex + 1);
            if (foundIndex != -1) {
                instances.addElement(vCol.elementAt(foundIndex));
            }
        } while (foundIndex != -1);
        if (instances.size() != 0) {
            // The node is only re-read when at least one cell displays it. The fetched node must
            // have at least as many Nodes as elt, because each Level is copied by position.
            XNode xVPM = getXNode(elt.Nodes[elt.Nodes.length - 1].UUID, elt.Type);
            int length = elt.Nodes.length;
            for (int i = 0; i < length; i++) {
                xVPM.Nodes[i].Level = elt.Nodes[i].Level;
            }
            // Only the last node keeps the caller's expanded status. The other nodes take only
            // their Level from elt.
            xVPM.Nodes[length - 1].ExpandedStatus = elt.Nodes[length - 1].ExpandedStatus;
            int size = instances.size();
            for (int i = 0; i < size; i++) {
                // Each displayed cell gets its own event, all carrying the same re-read node.
                this.fireInstanceEvent(new InstanceEvent((CellTree) instances.elementAt(i), xVPM, 8));
            }
        }
    }

    /**
     * To refresh the tree according to the given roots.
     */
    public void refreshView(XNode[] root) {
        // One event for the whole set of roots, with the model as its source.
        this.fireInstanceEvent(new InstanceEvent(this, root, 10));
    }

    /**
     * This method is used to refresh the commands.
     */
    public void refreshCommands() {
        // The event carries no data. Listeners only re-evaluate their commands.
        this.fireInstanceEvent(new InstanceEvent(this, null, 7));
    }

    /**
     * Call a VDP cut of an item instance from its father.
     * 
     * @param son
     *            the son XNode
     * @param parent
     *            the cell of this son.
     */
    public void cutItemInstance(XNode son, Object parent) {
        // A plain cut is the single-item contextual cut with the flag false.
        cutContextuel(son, parent, false);
    }

    /**
     * Call a VDP contextual cut of an item instance from its father.
     * 
     * @param son
     *            the son to cut
     * @param parent
     *            the cell of this son.
     */
    public void cutContextuel(XNode son, Object parent, boolean flag) {
        XNode sons[] = new XNode[1];
        sons[0] = son;
        Object parents[] = new Object[1];
        parents[0] = parent;
        // cut the element
        cutContextuel(sons, parents, flag);
    }

    /**
     * Call a VDP contextual cut of an item instance from its father.
     * 
     * @param son
     *            the son XNode
     * @param parent
     *            the father of this son.
     */
    public void cutContextuel(XNode son, XNode parent, boolean flag) {
        XNode sons[] = new XNode[1];
        sons[0] = son;
        XNode parents[] = new XNode[1];
        parents[0] = parent;
        cutContextuel(sons, parents, flag);
    }

    /**
     * Call a VDP Cut instance of an item instance from its father.
     * 
     * @param son
     *            the son XNode
     * @param parent
     *            the father of this son.
     */
    public boolean cutXNode(XNode son, XNode parent, boolean flag) {
        XNode sons[] = new XNode[1];
        sons[0] = son;
        XNode parents[] = new XNode[1];
        parents[0] = parent;
        return cutXNode(sons, parents, flag);
    }

    /**
     * Cut an item instance.
     */
    public boolean cut(XNode son, XNode father, boolean contextual) {
        XNode[] sons = new XNode[1];
        sons[0] = son;
        XNode[] fathers = new XNode[1];
        fathers[0] = father;
        return cut(sons, fathers, contextual);
    }

    /**
     * Call a VDP contextual cut. VDP need both columns of informations, so sons and their cells must be given.
     * 
     * @param sons
     *            son XNodes
     * @param fatherObjects
     *            cells of the sons, whose fathers are used.
     * @param flag
     *            specifies which type of cut is requested (contextual or not).
     */
    public void cutContextuel(XNode[] sons, Object[] fatherObjects, boolean flag) {
        // first get all the XNodes paralleling the JTree objects
        XNode[] fatherXNodes = getXNodeFathers(sons, fatherObjects);
        // No father could be resolved for at least one son, so nothing is cut.
        if (fatherXNodes == null) {
            return;
        }
        cutContextuel(sons, fatherXNodes, flag);
    }

    /**
     * Call a VDP contextual cut. VDP need both columns of informations.
     * 
     * @param sons
     *            son XNodes
     * @param fathers
     *            parent XNodes.
     * @param flag
     *            specifies which type of cut is requested (contextual or not).
     */
    public void cutContextuel(XNode[] sons, XNode[] fathers, boolean flag) {
        boolean result = false;
        String msgOnErreurCut = "";
        result = cut(sons, fathers, flag);
        if (result == true) {
            // make it graphically happen
            for (int i = 0; i < sons.length; i++) {
                XNode son = sons[i];
                // get the reference to the cellTree
                key.setUUID(son.Nodes[son.Nodes.length - 1].UUID);
                Vector vCol = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
                int foundIndex = -1;
                CellTree myActiveCell = null;
                do {
                    foundIndex = vCol.indexOf(key, foundIndex + 1);
                    if (foundIndex != -1) {
                        CellTree currentCelltree = (CellTree) vCol.elementAt(foundIndex);
                        if (currentCelltree.isActionOn()) {
                            myActiveCell = (CellTree) vCol.elementAt(foundIndex);
                        }
                    }
                } while (foundIndex != -1 && myActiveCell == null);
                // tell the observers
                if (myActiveCell != null) {
                    // Observers receive the active cell, not the XNode, as the cut target.
                    fireInstanceEvent(new InstanceEvent(this, myActiveCell, 12));
                }
            }
            // Fathers are refreshed after all sons have been signalled, so their cells are rebuilt
            // from the post-cut state.
            for (int i = 0; i < fathers.length; i++) {
                refreshXNode(fathers[i]);
            }
        } else {
            // Error during cut
            msgOnErreurCut = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), VpmLanguage.VPMInstanceEditorRB
                    .getString("error_cut_part"));
            // Error is not an Exception, so callers that catch Exception do not stop this. Nothing
            // is redrawn and no father is refreshed once the cut fails.
            throw new Error(msgOnErreurCut);
        }
    }

    /**
     * Returns array of XNodes fathers (related to son XNode array), or null if one is missing.
     */
    private XNode[] getXNodeFathers(XNode[] sons, Object[] fatherObjects) {
        XNode[] fatherXNodes = new XNode[sons.length];
        // get all the updated fathers
        for (int i = 0; i < sons.length; i++) {
            XNode father = null;
            // fatherObjects must hold CellTree objects in the same order as sons and be at least
            // as long. A non-CellTree element throws ClassCastException.
            CellTree fatherCell = ((CellTree) fatherObjects[i]).getFather();
            if (fatherCell != null) {
                father = fatherCell.getXNode();
            }
            // One son without a father cell or father node makes the whole batch return null, and
            // the callers then skip the cut silently.
            if (father == null) {
                return null;
            }
            fatherXNodes[i] = father;
        }
        return fatherXNodes;
    }

    /**
     * Call a VDP contextual Cut Link for PCOs. VDP need both columns of informations, so sons and their cells must be given.
     * 
     * @param sons
     *            son XNodes
     * @param fatherObjects
     *            cells of the sons, whose fathers are used.
     */
    public void cutLinkPCO(XNode[] sons, Object[] fatherObjects) {
        // first get all the XNodes paralleling the JTree objects
        XNode[] fatherXNodes = getXNodeFathers(sons, fatherObjects);
        if (fatherXNodes == null) {
            return;
        }
        cutLinkPCOs(sons, fatherXNodes);
    }

    /**
     * Call a VDP contextual Cut Link for PCOs. VDP need both columns of informations, so sons and parents array must be given.
     * 
     * @param sons
     *            son XNodes
     * @param parents
     *            parent XNodes.
     */
    public void cutLinkPCOs(XNode[] sons, XNode[] parents) {
        // This is always a contextual cut. It differs from cutContextuel only in event code 15 and
        // in an unformatted error message.
        if (cut(sons, parents, true) == true) {
            // make it graphically happen
            for (int i = 0; i < sons.length; i++) {
                XNode son = sons[i];
                // get the reference to the cellTree
                key.setUUID(son.Nodes[son.Nodes.length - 1].UUID);
                Vector vCol = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
                int foundIndex = -1;
                CellTree myActiveCell = null;
                do {
                    foundIndex = vCol.indexOf(key, foundIndex + 1);
                    if (foundIndex != -1) {
                        CellTree currentCelltree = (CellTree) vCol.elementAt(foundIndex);
                        if (currentCelltree.isActionOn()) {
                            myActiveCell = (CellTree) vCol.elementAt(foundIndex);
                        }
                    }
                } while (foundIndex != -1 && myActiveCell == null);
                // tell the observers
                if (myActiveCell != null) {
                    fireInstanceEvent(new InstanceEvent(this, myActiveCell, 15));
                }
            }
            for (int i = 0; i < parents.length; i++) {
                refreshXNode(parents[i]);
            }
        } else {
            // Error during Cut
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
        }
    }

    /**
     * Cut item instances and refresh their fathers.
     */
    public boolean cutXNode(XNode[] sons, XNode[] fathers, boolean contextual) {
        // Only the fathers are refreshed. Unlike cutContextuel, no event is fired for the son
        // cells.
        if (cut(sons, fathers, contextual) == true) {
            // We refresh the father
            for (int i = 0; i < fathers.length; i++) {
                DumpXNode("cutXNode refresh", fathers[i]);
                refreshXNode(fathers[i]);
            }
            return true;
        }
        return false;
    }

    /**
     * Cut item instances in the database.
     */
    public static boolean cut(XNode[] sons, XNode[] fathers, boolean contextual) {
        System.out.println("cut with SIDL!!!!!!!!!!!!!!!!");
        boolean result = true;
        // to show we are in this action
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand vdpCut = null;
            if (contextual == false) {
                System.out.println("**  Problem: nothing is planned yet for a non-contextual multisel cut  **");
            } else {
                vdpCut = ENOVAppCommandFactory.createCommand("VDPCut");
                // The fathers go in Param0 and the sons in Param1, and both arrays are matched by
                // position.
                vdpCut.setXNodeSeqParameter("Param0", fathers);
                vdpCut.setXNodeSeqParameter("Param1", sons);
                if (!vdpCut.execute()) {
                    VpmUtilities.displayVPMErrorDialog(vdpCut.getMessages());
                    result = false;
                } else {
                    int freezeOverride = ((ENOVIBaseCommand) vdpCut).getIntResult("ResultFreezeOverride");
                    // With a freeze override the command succeeded, but its messages are still
                    // shown.
                    if (freezeOverride == 1) {
                        // freeze override: show the messages
                        VpmUtilities.displayVPMErrorDialog(vdpCut.getMessages());
                    }
                }
            }
            // The cursor is hidden on both the normal and the exception path, since there is no
            // finally block.
            CommonSupport.hideWaitingCursor();
        } catch (Exception ex) {
            result = false;
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Delete item instances.
     */
    public void delete(XNode[] sons) {
        delete1(sons);
    }

    /**
     * Delete item instances. Fire an Event.
     */
    public boolean delete1(XNode[] sons) {
        if (deleteFromDB(sons) == true) {
            // make it graphically happen
            XNode son = null;
            for (int i = 0; i < sons.length; i++) {
                son = sons[i];
                // get the reference to the cellTree
                key.setUUID(son.Nodes[son.Nodes.length - 1].UUID);
                Vector vCol = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
                int foundIndex = -1;
                do {
                    foundIndex = vCol.indexOf(key, foundIndex + 1);
                    if (foundIndex != -1) {
                        // tell the observers
                        CellTree ct = (CellTree) vCol.elementAt(foundIndex);
                        int config = 0;
                        if (myCatlet != null) {
                            instanceClassView classView = (instanceClassView) ((VpmApplicationCATlet) myCatlet)
                                    .getSubView(instanceClassView.class);
                            if (null != classView) {
                                boolean configMatrixInited = classView.isConfigMatrixCreated();
                                // Removal events, with the same code 12 as a cut, are fired for
                                // every cell of the instance, but only once the class view's
                                // configuration matrix exists.
                                if (configMatrixInited) {
                                    fireInstanceEvent(new InstanceEvent(this, ct, 12));
                                }
                            }
                        }
                    }
                } while (foundIndex != -1);
            }
            // remove the deleted objects from the class view
            if (deletedObjs != null && deletedObjs.length > 0 && myCatlet != null) {
                instanceClassView classView = (instanceClassView) ((VpmApplicationCATlet) myCatlet).getSubView(instanceClassView.class);
                // Keys of removed objects are dropped from the class view, so it no longer lists
                // deleted instances.
                classView.removeBObjectKeyInstances(deletedObjs);
            }
            return true;
        }
        return false;
    }

    /**
     * Keys of the objects returned by the last database delete.
     */
    BObjectKey[] deletedObjs = null;

    public boolean deleteFromDB(XNode[] sons) {
        boolean result = true;
        // to show we are in this action
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand vdpRemove = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
            vdpRemove.setXNodeSeqParameter("Param0", sons);
            if (!vdpRemove.execute()) {
                VpmUtilities.displayVPMErrorDialog(vdpRemove.getMessages());
                result = false;
                // A failed remove raises Locktobereset. The deleted keys and the freeze flag are
                // still read from the command afterwards.
                Locktobereset = true;
            }
            // get the list of deleted objects
            deletedObjs = vdpRemove.getBObjectKeySeqResult("result");
            // check if there's a freeze override
            int freezeOverride = ((ENOVIBaseCommand) vdpRemove).getIntResult("ResultFreezeOverride");
            if (freezeOverride == 1) {
                VpmUtilities.displayVPMErrorDialog(vdpRemove.getMessages());
            }
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        } finally {
            // The finally block hides the cursor whether the command succeeded, failed, or threw.
            CommonSupport.hideWaitingCursor();
        }
        return result;
    }

    /**
     * This method calls the VDPInstanceReplace command.
     */
    public void replace(XNode instanceToReplace, XNode replacingInstance, int mode, Object objReplaced) {
        XNode resultXNode = null;
        // to show we are in this action
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand vdpReplace = ENOVAppCommandFactory.createCommand("VDPInstanceReplace");
            vdpReplace.setXNodeParameter("Param0", instanceToReplace);
            vdpReplace.setXNodeParameter("Param1", replacingInstance);
            ((ENOVIBaseCommand) vdpReplace).setParameter("Param2", mode);
            // The cursor must be hidden before throwing, because the Error bypasses the catch
            // below.
            if (!vdpReplace.execute()) {
                VpmUtilities.displayVPMErrorDialog(vdpReplace.getMessages());
                CommonSupport.hideWaitingCursor();
                // Error during replace
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
            resultXNode = vdpReplace.getXNodeResult("result");
            // check if there's a freeze override
            int freezeOverride = ((ENOVIBaseCommand) vdpReplace).getIntResult("ResultFreezeOverride");
            if (freezeOverride == 1) {
                VpmUtilities.displayVPMErrorDialog(vdpReplace.getMessages());
            }
            CommonSupport.hideWaitingCursor();
            if (IIModelTrace.getActive()) {
                DumpXNode("Replace method", resultXNode);
            }
            // Without a source object the replace still happens in the database, but no view is
            // told.
            if (objReplaced != null) {
                fireInstanceEvent(new InstanceEvent(objReplaced, resultXNode, 8));
            }
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            // Any exception from building or running the command is rethrown as an Error carrying
            // only its message, so callers see one failure type.
            throw new Error(ex.getMessage());
        }
    }

    /**
     * Copy.
     */
    public void copy(XNode xnodeToCopy) {
        XNode[] xnodeToCopyArray = new XNode[1];
        xnodeToCopyArray[0] = xnodeToCopy;
        copySeq(xnodeToCopyArray);
    }

    /**
     * Asks the VDPIsPastable command whether a paste is possible on the target.
     */
    public boolean isPastable(XNode xnodeTarget, int ItemSubTypeFilter) {
        boolean result = true;
        // to show we are in this action
        CommonSupport.showWaitingCursor();
        // A null target skips the command and reports the paste as possible.
        if (xnodeTarget != null) {
            try {
                ENOVIAppCommand vdpPaste = ENOVAppCommandFactory.createCommand("VDPIsPastable");
                vdpPaste.setXNodeParameter("Param0", xnodeTarget);
                ((ENOVIBaseCommand) vdpPaste).setParameter("Param1", ItemSubTypeFilter);
                if (vdpPaste.execute()) {
                    result = ((ENOVIBaseCommand) vdpPaste).getBooleanResult("Result");
                } else {
                    VpmUtilities.displayVPMErrorDialog(vdpPaste.getMessages());
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
                // On an exception the cursor is hidden here and once more below.
                CommonSupport.hideWaitingCursor();
                ex.printStackTrace();
            }
        }
        CommonSupport.hideWaitingCursor();
        return result;
    }

    /**
     * Returns true if given CellTree represents a configured instance; false otherwize.
     */
    public boolean isPartConfigured(CellTree ct) {
        String nlsName = getLongName(ct);
        // Detection rests only on the long name ending in "(Configured)". Any other label yields
        // false.
        if (nlsName != null && nlsName.endsWith("(Configured)"))
            return true;
        return false;
    }

    /**
     * Copy array of xnodes.
     */
    public void copySeq(XNode[] xnodesToCopy) {
        System.out.println("copySeq with SIDL!!!!!!!!!!!!!!!!");
        // to show we are in this action
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand vdpPaste = ENOVAppCommandFactory.createCommand("VDPCopySeq");
            vdpPaste.setXNodeSeqParameter("Param0", xnodesToCopy);
            if (!vdpPaste.execute()) {
                VpmUtilities.displayVPMErrorDialog(vdpPaste.getMessages());
                CommonSupport.hideWaitingCursor();
                statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
                // Error during copy
                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
            CommonSupport.hideWaitingCursor();
            // Success is reported only when the command executed without error.
            statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
            // Error during copy
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
        }
    }

}
