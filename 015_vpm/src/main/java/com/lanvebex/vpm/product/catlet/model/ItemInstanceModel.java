/*
 * Client-side model for a product-structure tree. Each operation builds a named server command
 * through the command factory, fills its positional Param entries and executes it. When the
 * command fails, or reports a freeze override, the server's messages are shown. The model then
 * tells the tree views what changed by firing InstanceEvent objects to the listeners kept in one
 * shared EventListenerList. Displayed cells are found by loading a UUID into a reused search key
 * and scanning the cell-tree column of the sheet held by datasTree, so any method that touches the
 * view needs setDefaultDatasModel to have run first, and setCatlet supplies the window used for
 * status text, the class view and sorting. The model also reacts to the CAD editor, document
 * editor and status bar events it subscribes to on construction, and keeps the selected cells, the
 * current instance cell and a class-wide lock-on-create flag between calls.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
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
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableIntArray;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import org.omg.CORBA.SystemException;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import org.omg.CORBA.Any;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.enovstreamutils.AnyStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import org.omg.CORBA.ORB;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableDoubleArray;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.ObjectLock;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.product.event.PartVerCreatedEventListener;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener;
import com.lanvebex.vpm.singleIDL.command.CheckUnconfiguredEdition;

/**
 * Acts both as a publisher of instance, selection and part-version events and as a subscriber on
 * the global hookup. The hookup channels are joined in the constructor and left in
 * unsubscribeSubModel, and the view listeners are added through the add methods near the end of
 * the class.
 */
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
    /**
     * Lets the six-argument expandDocument compute a result without notifying the views. The
     * silent overload clears it for one call and sets it back to true afterwards. updateViewSeq
     * declares a local of the same name, which hides this field inside that method.
     */
    private boolean fireEvent = true;
    /**
     * Status codes parallel to the array last built by showSubstituteInstances. expand reads it
     * right after that call and sets it back to null, so the two calls must stay adjacent, or a
     * later substitution would replace the statuses before they are read.
     */
    private int[] subObjStatus = null;
    /**
     * to define a marker for the product instance service
     */
    private String marker;

    /**
     * Tree representation whose sheet column at getIndexOfCellTreeNode holds the CellTree cells
     * that every lookup scans. It stays null until setDefaultDatasModel is called. updateViewSeq,
     * documentEditorPerformed and buildListOfSelections return early when it is null; the other
     * lookups dereference it directly.
     */
    private defaultTreeRepresentation datasTree = null;

    /**
     * Passes the two strings to the VpmModel base, creates the named trace used by the debug
     * output and keeps the marker for getMarkerServer. It then subscribes this object to the CAD
     * editor, document editor and status bar channels of the global hookup and registers it as a
     * publisher. These three subscriptions are the ones unsubscribeSubModel removes again.
     */
    public ItemInstanceModel(String s, String s1, String marker) {
        super(s, s1);
        IIModelTrace = Trace.getInstance("ItemInstanceModel");
        this.marker = marker;
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.editor.event.CADEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.StatusBarListener");
        Hookup.getGlobalHookup().addPublisher(this);
        System.out.println("IIModel Created");
    }

    /**
     * Must be called before any method that looks up or updates cells, since all of them read the
     * tree sheet through this reference.
     */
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

    /**
     * Window this model reports to. statusBarMsg casts it to ToolbarContainer and Component.
     * refreshLockStatuses, delete1, expand and the document and capture handlers cast it to
     * VpmApplicationCATlet to reach the class view, the sort setting and the current action. Only
     * statusBarMsg and delete1 test it for null first.
     */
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
        // Any exception from the casts or from the display call, for example when no catlet of the
        // expected kind was set, is printed and swallowed, so a status message can never abort the
        // server operation that asked for it.
        try {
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
        // Reverses the three channel subscriptions made by the constructor; the publisher
        // registration made there is kept.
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
    /**
     * Text assembled by checkForError from the server messages; each call overwrites it.
     */
    private String message = null;
    /**
     * Cache for getApplicDateSetting. The value -999 marks it as not yet read, and a failed server
     * call writes -999 again, so the next call retries the server.
     */
    private int _applicDate = -999;
    /**
     * Static, so a single setting is shared by every model in the process. It is sent to the
     * paste, add and substitute commands, and when true those methods reread the lock statuses of
     * the whole structure tree after creating instances.
     */
    private static boolean s_lockInstanceOnCreate = false;
    /**
     * Raised by deleteFromDB when the remove command fails and never lowered anywhere in this
     * class, so callers that read it must reset it themselves.
     */
    public boolean Locktobereset = false;
    /**
     * Static flag shared by all models, read and written through the no-argument
     * getExportEffectivity and through setExportEffectivity.
     */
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
        // Returns the table itself rather than a copy, so callers read and change the same
        // Hashtable this model holds.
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
        // Collects, for each given XNode, every row of the cell column that matches it. Hits from
        // different XNodes are simply appended, so two inputs with the same UUID add the same
        // cells twice.
        Vector vCol = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
        Vector instances = new Vector(0);
        for (int i = 0; i < arrayOfInstance.length; i++) {
            // The last entry of the Nodes path identifies the object. The search key is one field
            // shared by all methods, so each scan must finish before another searching method is
            // called. indexOf restarts one row past each hit: for hits at rows 3 and 7 the
            // searches start at 0, 4 and 8 and return 3, 7 and -1.
            key.setUUID(arrayOfInstance[i].Nodes[arrayOfInstance[i].Nodes.length - 1].UUID);
            int foundIndex = -1;
            do {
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
        // All rows showing the node are found first. When none are displayed, nothing is fetched
        // from the server and no event fires.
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
            // Reloads the object from the server, passing the XNode's Type as the relation
            // argument of getXNode, so every displayed cell receives current attributes.
            XNode xVPM = getXNode(elt.Nodes[elt.Nodes.length - 1].UUID, elt.Type);
            int length = elt.Nodes.length;
            // The caller's per-node levels and the last node's expanded status are copied over the
            // fetched copy, so the event carries the depths and open state the node had in the
            // tree. The fetched path must be at least as long as elt's path, or the indexing
            // fails.
            for (int i = 0; i < length; i++) {
                xVPM.Nodes[i].Level = elt.Nodes[i].Level;
            }
            xVPM.Nodes[length - 1].ExpandedStatus = elt.Nodes[length - 1].ExpandedStatus;
            int size = instances.size();
            // One ADD_XNODE_IN_VIEW event is fired per displayed cell, each with that cell as
            // source, so every occurrence of the object in the tree is redrawn.
            for (int i = 0; i < size; i++) {
                this.fireInstanceEvent(new InstanceEvent((CellTree) instances.elementAt(i), xVPM, InstanceEvent.ADD_XNODE_IN_VIEW));
            }
        }
    }

    /**
     * To refresh the tree according to the given roots.
     */
    public void refreshView(XNode[] root) {
        // Only notifies the views with the given roots; nothing is sent to the server.
        this.fireInstanceEvent(new InstanceEvent(this, root, InstanceEvent.REFRESH_VIEW));
    }

    /**
     * This method is used to refresh the commands.
     */
    public void refreshCommands() {
        // Fires DISPLAY_XNODE_IN_VIEW with a null payload and this model as source; no server call
        // is made.
        this.fireInstanceEvent(new InstanceEvent(this, null, InstanceEvent.DISPLAY_XNODE_IN_VIEW));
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
        // Delegates with the contextual flag false, which selects the non-contextual branch of the
        // static cut.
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
        // Wraps the single son and its cell in one-element arrays, so the array version handles
        // both the single and the multiple case.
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
        // Same wrapping as the overload above, but the father is already an XNode, so no
        // cell-to-father lookup is needed.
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
        // Returns the result of the array version, which refreshes the father only and fires no
        // cut event for the son.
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
        // Lowest-level single-item form: it goes straight to the static server call and does no
        // view work.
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
        // getXNodeFathers returns null as soon as any cell has no father, or its father has no
        // XNode. In that case nothing is cut for any of the sons and the caller gets no signal.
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
        // Throws an Error rather than returning false when the server cut fails. A caller that
        // only catches Exception will therefore not stop it. On success each son leaves the view
        // before its fathers are redrawn.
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
                // Stops at the first row of the son whose cell has its action flag on. Only that
                // one cell is removed from the view, even when the son is displayed several times.
                // If no matching cell is active, no cut event fires for that son.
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
                    fireInstanceEvent(new InstanceEvent(this, myActiveCell, InstanceEvent.CUT_XNODE_IN_VIEW));
                }
            }
            // Fathers are refreshed only after all sons have been cut from the view, so each
            // father is redrawn once, with its final children.
            for (int i = 0; i < fathers.length; i++) {
                refreshXNode(fathers[i]);
            }
        } else {
            // Error during cut
            msgOnErreurCut = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), VpmLanguage.VPMInstanceEditorRB
                    .getString("error_cut_part"));
            throw new Error(msgOnErreurCut);
        }
    }

    /**
     * Returns array of XNodes fathers (related to son XNode array), or null if one is missing.
     */
    private XNode[] getXNodeFathers(XNode[] sons, Object[] fatherObjects) {
        // fatherObjects must hold CellTree cells, in the same order as sons and at least as many
        // of them. Anything else fails on the cast or the index. The first missing father ends the
        // whole lookup with null.
        XNode[] fatherXNodes = new XNode[sons.length];
        // get all the updated fathers
        for (int i = 0; i < sons.length; i++) {
            XNode father = null;
            CellTree fatherCell = ((CellTree) fatherObjects[i]).getFather();
            if (fatherCell != null) {
                father = fatherCell.getXNode();
            }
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
        // As in cutContextuel, a single fatherless cell cancels the operation for every son.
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
        // Always uses the contextual server cut. It then removes the first active cell of each son
        // with the PCO-link event kind instead of the plain cut kind, and refreshes each parent. A
        // failed cut throws an Error with the bare status-bar text, without the formatted detail
        // that cutContextuel adds.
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
                    fireInstanceEvent(new InstanceEvent(this, myActiveCell, InstanceEvent.CUT_PCO_LINK_XNODE_IN_VIEW));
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
        // Unlike cutContextuel, this fires no cut event for the sons; the views learn of the
        // change only through each father's refresh. It returns false, without throwing, when the
        // server cut fails.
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
        // Static, so it uses no tree state. fathers go in Param0 and sons in Param1 as parallel
        // sequences, so fathers[i] must be the father of sons[i]. Only the contextual branch
        // contacts the server; the other branch prints a notice and leaves the result true.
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
                vdpCut.setXNodeSeqParameter("Param0", fathers);
                vdpCut.setXNodeSeqParameter("Param1", sons);
                if (!vdpCut.execute()) {
                    VpmUtilities.displayVPMErrorDialog(vdpCut.getMessages());
                    result = false;
                } else {
                    // When the command succeeds but reports a freeze override of 1, its messages
                    // are still shown in the error dialog. The same check follows most server
                    // commands in this class.
                    int freezeOverride = ((ENOVIBaseCommand) vdpCut).getIntResult("ResultFreezeOverride");
                    if (freezeOverride == 1) {
                        // freeze override: show the messages
                        VpmUtilities.displayVPMErrorDialog(vdpCut.getMessages());
                    }
                }
            }
            CommonSupport.hideWaitingCursor();
        } catch (Exception ex) {
            // Any exception is printed and turns the result into false; the waiting cursor is
            // hidden on both paths.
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
        // Discards the boolean from delete1, so callers of this form cannot tell success from
        // failure.
        delete1(sons);
    }

    /**
     * Delete item instances. Fire an Event.
     */
    public boolean delete1(XNode[] sons) {
        // Deletes on the server first. Only after success does it remove the sons' cells from the
        // view, and then the deleted keys from the class view. deletedObjs is filled by
        // deleteFromDB, so these steps must keep this order.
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
                        // A cut event is fired for a matching cell only when a catlet is set, its
                        // class view exists and that view's configuration matrix has been created.
                        // Otherwise the cell stays in the tree even though the object was deleted.
                        if (myCatlet != null) {
                            instanceClassView classView = (instanceClassView) ((VpmApplicationCATlet) myCatlet)
                                    .getSubView(instanceClassView.class);
                            if (null != classView) {
                                boolean configMatrixInited = classView.isConfigMatrixCreated();
                                if (configMatrixInited) {
                                    fireInstanceEvent(new InstanceEvent(this, ct, InstanceEvent.CUT_XNODE_IN_VIEW));
                                }
                            }
                        }
                    }
                } while (foundIndex != -1);
            }
            // remove the deleted objects from the class view
            if (deletedObjs != null && deletedObjs.length > 0 && myCatlet != null) {
                // Uses the keys that the remove command returned, rather than keys built from the
                // sons passed in.
                instanceClassView classView = (instanceClassView) ((VpmApplicationCATlet) myCatlet).getSubView(instanceClassView.class);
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

    /**
     * Returns false when the remove command fails or throws. deletedObjs is read after execute
     * even when the command failed, so after a completed call it reflects that call, and the
     * freeze-override check also runs on both paths. The finally block hides the waiting cursor in
     * every case.
     */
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
            CommonSupport.hideWaitingCursor();
        }
        return result;
    }

    /**
     * This method calls the VDPInstanceReplace command.
     */
    public void replace(XNode instanceToReplace, XNode replacingInstance, int mode, Object objReplaced) {
        // Param2 carries the replace mode unchanged. On failure the messages are shown and an
        // Error is thrown; since Error is not an Exception, it skips the catch below and reaches
        // the caller with the localized text. Other exceptions are rethrown as an Error carrying
        // their message. The view is updated only when objReplaced is given, and that object
        // becomes the event source.
        XNode resultXNode = null;
        // to show we are in this action
        CommonSupport.showWaitingCursor();
        try {
            ENOVIAppCommand vdpReplace = ENOVAppCommandFactory.createCommand("VDPInstanceReplace");
            vdpReplace.setXNodeParameter("Param0", instanceToReplace);
            vdpReplace.setXNodeParameter("Param1", replacingInstance);
            ((ENOVIBaseCommand) vdpReplace).setParameter("Param2", mode);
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
            if (objReplaced != null) {
                fireInstanceEvent(new InstanceEvent(objReplaced, resultXNode, InstanceEvent.ADD_XNODE_IN_VIEW));
            }
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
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
        // A null target skips the server call and yields true. Param1 passes the subtype filter
        // unchanged. A failed command or an exception yields false.
        boolean result = true;
        // to show we are in this action
        CommonSupport.showWaitingCursor();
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
        // Costs a server call through getLongName. The name has its state tokens translated before
        // the suffix test, and a null name counts as not configured.
        String nlsName = getLongName(ct);
        if (nlsName != null && nlsName.endsWith("(Configured)"))
            return true;
        return false;
    }

    /**
     * Copy array of xnodes.
     */
    public void copySeq(XNode[] xnodesToCopy) {
        // On failure it shows the server messages, puts the copy-failed text on the status bar and
        // throws an Error. That Error is not caught by the Exception handler below, so the failure
        // text appears once. A thrown exception also ends in an Error, after the same status text.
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
            statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
        } catch (Exception ex) {
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
            statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
            // Error during copy
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
        }
    }


    /**
     * A single element uses the single paste command, with Param2 true, Param3 0 and Param4 the
     * lock flag. More elements use the multiple paste command, whose Param2 is the count. The
     * server's pasted nodes are returned and, when viewUpdate is true, inserted under the parent
     * through updateViewSeq.
     */
    public XNode[] pasteSeq(XNode XNodeParent, int index, int numArrayElts, boolean viewUpdate) {

        System.out.println("pasteSeq with SIDL!!!!!!!!!!!");

        XNode[] nodeSeqFromServer = null;

        CommonSupport.showWaitingCursor();
        try {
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
                    if (freeze_status == 1) {
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    }
                } else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    CommonSupport.hideWaitingCursor();
                    Object arg_0[] = new Object[1];
                    arg_0[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_paste");
                    // The Error thrown on failure is not caught by the Exception handler below. It
                    // leaves through the finally block, which hides the cursor, and carries the
                    // paste command name in its text.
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
            // Any exception becomes an Error with the same message, so the caller never receives a
            // partial result.
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            throw new Error(e.getMessage());
        } finally {
            CommonSupport.hideWaitingCursor();
        }

        return nodeSeqFromServer;
    }

    /**
     * Ignores the pasted node that the four-argument form returns.
     */
    public void paste(XNode XNodeParent, XNode XNodeChild, int index)

    {
        paste(XNodeParent, XNodeChild, index, true);
    }

    /**
     * Pastes one element through pasteMultiple, not through the single paste command used by
     * pasteSeq. It returns the pasted node only when the server returned exactly one; a null or
     * longer result gives null.
     */
    public XNode paste(XNode XNodeParent, XNode XNodeChild, int index, boolean viewUpdate)

    {
        XNode[] nodeSeqFromServer = pasteMultiple(XNodeParent, index, 1, viewUpdate);

        XNode node = null;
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

        // Without a tree model there is nothing to update, so the pasted nodes are not shown.
        if (datasTree == null) {
            return;
        }

        // multiple paste
        int index = -1;

        Vector v = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

        // Looks for the displayed cell of the parent. The first match has its action flag forced
        // on and is taken. needToBeExpand therefore stays true only when the parent is not
        // displayed at all; expand then fetches the children from the server instead of using
        // array.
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

                tmpCellTree.setActionOn(true); // force action to be on

                if (tmpCellTree.isActionOn() == true) {
                    needToBeExpand = false;
                    ct = tmpCellTree;
                }
            }
        } while ((index != -1) && (ct == null));

        if (needToBeExpand) // must open the node under which we paste
        {
            expand(parent);
        } else {
            if (IIModelTrace.getActive()) {
                DumpXNode("Update  Paste under ", parent);
            }
            boolean fireEvent = true;
            if (ct != null) {
                if (IIModelTrace.getActive()) {
                    System.out.println(
                            "***updateViewSeq*** ------> isExpandedFromServer=" + ct.isExpandedFromServer());
                }
                // A cell that was never expanded from the server drops the part-instance,
                // product-instance and document-revision nodes from array and keeps all other
                // types. For example, [part instance, document revision, other] becomes [other]
                // and the event fires for one node. If every node is dropped, fireEvent stays
                // false and nothing is added.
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
                // The parent cell is opened before the add event when it is not already expanded.
                if (!ct.isExpandedNode()) {
                    ct.openCellTree(false);
                }
            }

            if (IIModelTrace.getActive()) {
                System.out.println("***updateViewSeq*** ------> fireEvent=" + fireEvent);
            }
            // The event uses the parent XNode itself as source, not its cell, and carries the
            // array as it is after any reduction above.
            if (fireEvent && parent != null) {
                fireInstanceEvent(new InstanceEvent(parent, array, InstanceEvent.ADD_XNODE_IN_VIEW));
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
        // Always sends the multiple paste command, even for one element. Its failure text uses the
        // failed-status key with the paste command name. Failure throws an Error that bypasses the
        // Exception handler, and thrown exceptions are also converted to an Error.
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
                throw new Error(
                        MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), arg_0));
            }

            // When new instances are locked on creation, the lock statuses of the whole structure
            // tree are reread before the view update.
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
            throw new Error(e.getMessage());
        }
        return nodeSeqFromServer;
    }

    /**
     * Runs the default expansion, with no filter and document mode 9, while fireEvent is cleared.
     * The documents are returned but no view is told. fireEvent is set back to true afterwards.
     */
    public XNode[] expandDocument(boolean silent, XNode[] arrayParent) {
        fireEvent = false;
        XNode[] temp = expandDocument(arrayParent, "", 9);
        fireEvent = true;
        return temp;
    }

    /**
     * Defaults are an empty filter and document mode 9. The longer forms add instanceExpand and
     * infoLevel, which are both 0 here.
     */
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

    /**
     * docMode and infoLevel go to the server as Param1 and Param2; instanceExpand only chooses
     * which event is fired. Returns null when the command fails. After an exception it prints it
     * and returns whatever result was already read.
     */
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

            if ((result != null) && (result.length > 0)) {
                if (IIModelTrace.getActive()) {
                    int sizeSeq = result.length;
                    IIModelTrace.println("expandDocument method result size =" + sizeSeq);
                    for (int i = 0; i < sizeSeq; i++) {
                        DumpXNode("expandDocument", result[i]);
                    }
                }
                if (!filter.equals("")) {
                    result = filterDocument(result, filter);
                }
                if (result != null) {
                    // With instanceExpand 0, all returned nodes go to the view. Otherwise the
                    // first node is dropped and the rest are shown under arrayParent[0]; for
                    // example, four returned nodes give three children, result[1] to result[3].
                    if (instanceExpand == 0) {
                        if (fireEvent) {
                            fireInstanceEvent(new InstanceEvent(this, result, InstanceEvent.DISPLAY_DOCUMENT_IN_VIEW));
                        }
                    } else {
                        XNode[] filteredChildren = new XNode[result.length - 1];
                        System.arraycopy(result, 1, filteredChildren, 0, result.length - 1);
                        if (fireEvent) {
                            fireInstanceEvent(
                                    new InstanceEvent(arrayParent[0], filteredChildren, InstanceEvent.DISPLAY_XNODE_DOCUMENTS_IN_VIEW));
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
     * Asks the selection listeners first, with an event of code 11 that carries the parent. One
     * level is expanded, without full expansion, only when the event's doExecute still reports
     * true after the listeners have seen it.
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

    /**
     * firePanel defaults to true, so the expansion is shown in the view and the statuses are
     * requested.
     */
    public XNode[] expand(XNode parent, boolean fullExpand, int expandLevel) {
        return expand(parent, fullExpand, expandLevel, true);
    }

    /**
     * Builds one server expansion and, when firePanel is true, shows the result. With firePanel
     * false the raw nodes are returned right after the command, and no event, substitution or sort
     * takes place. Returns null when the command fails.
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
            // The TOC version type triggers a non-blocking message, but the expansion still runs.
            if (parent.Type.equals("ENOVIA_VPMTOCVersion")) {
                CommonSupport.sendNonAckMessage(0, error);
            }

            // we prepare the docMode
            int docMode = getExpandDocMode();
            // When standard parts are shown, 16 is added to a non-negative mode and a negative
            // mode is replaced by 16. For example, the initial mode -15 becomes 16 and mode 3
            // becomes 19. With standard parts hidden, the mode is sent unchanged.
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

            // Param3 is 0 while the expand-sheet mode is set and 1 otherwise. Param1 carries the
            // full-expand choice as 1 or 0.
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

                // result1 holds the per-object statuses and result2 a single source status. A
                // source status of 9000 leaves sourcesStatus null, so the event then carries no
                // source status.
                if (firePanel) {
                    CATGrowableIntArray catArray = ((ENOVIBaseCommand) command)
                            .getIntListResult("result1");
                    if (catArray != null) {
                        objectsStatus = catArray.toArray();
                    }

                    int sourceStatus = ((ENOVIBaseCommand) command).getIntResult("result2");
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

            // Substitution replaces both the node array and its statuses. subObjStatus must be
            // read straight after showSubstituteInstances, and it is cleared so that a stale array
            // is never reused.
            if (expandSubstituteFlag) {
                arrayParent = showSubstituteInstances(arrayParent, objectsStatus);
                objectsStatus = subObjStatus;
                subObjStatus = null;
            }

            InstanceEvent instEvt;
            // A full expansion fires DISPLAY_XNODE_IN_VIEW and a one-level expansion fires
            // EXPAND_ALL_XNODE_IN_VIEW. Both use the parent as source and carry the two status
            // arrays.
            if (fullExpand) {
                instEvt = new InstanceEvent(parent, arrayParent, InstanceEvent.DISPLAY_XNODE_IN_VIEW);
            } else {
                instEvt = new InstanceEvent(parent, arrayParent, InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW);
            }
            instEvt.setSourceStatus(sourcesStatus);
            instEvt.setObjectStatus(objectsStatus);

            fireInstanceEvent(instEvt);

            CommonSupport.hideWaitingCursor();
        } catch (java.lang.OutOfMemoryError e) {
            // Running out of memory during the expansion only sends a message; the method then
            // continues to the sort step and returns what it had.
            CommonSupport.sendNonAckMessage(1,
                    VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
        } catch (Exception e) {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        try {

            // When the catlet's sort setting is on, the class view resorts its tree in its current
            // direction after every expansion. Any failure here, such as a catlet of another kind,
            // is only traced.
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
        // Sends a fixed request independent of the model's settings: Param1 0, Param2 -1, Param3
        // 1, Param5 0 and Param6 0. The document mode is 15 times -1, that is -15, or 16 when
        // standard parts are shown. No event is fired, and an OutOfMemoryError only sends a
        // message.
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

    // Makes sure the father is expanded in the tree before adding the new instance under it
    public XNode addItemInstance(XNode father, XNode newPart, Object parentKey) {
        // If no row shows the father yet, the father is expanded first so that the new instance
        // has a row to appear under. The add itself is then always done with the view update on.
        Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
        key.setUUID(father.Nodes[father.Nodes.length - 1].UUID);
        if (column.indexOf(key, 0) == -1) {
            expand(father);
        }
        return addItemInstance(father, newPart, true);
    }

    /**
     * Param2 is the class-wide lock-on-create flag. On failure the server messages are shown, the
     * status bar gets the failed text naming the add command, and null is returned. On success the
     * instance is put into the tree and the father refreshed when updateView is true, lock
     * statuses are reread when the flag is set, and PartVerCreatedEvent listeners are told of the
     * result. Exceptions become an Error.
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
            return result;
        } catch (Exception sx) {
            CommonSupport.hideWaitingCursor();
            sx.printStackTrace();
            throw new Error(sx.getMessage());
        }
    }

    // Returns the new instance first, followed by the additional instances created with it
    public XNode[] addItemInstance2(XNode father, XNode newPart, boolean updateView) {
        // Same server call as addItemInstance, but it also reads the result2 sequence and returns
        // it after the main node. Only the main node is added to the view and reported to
        // PartVerCreatedEvent listeners.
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
        int seqLength = 0;
        if (seqResult != null) {
            seqLength = seqResult.length;
        }
        // Example: a main node at level 2 with three extra nodes gives a four-element array. The
        // last three entries have the level of their final Node set to 2.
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
        // Takes every CellTreeNode in the class view's structure tree, in order, and passes them
        // to getLockStatus with event firing on, which updates only cells whose status changed.
        // Needs a catlet with a class view; other kinds of entries in the vector are skipped.
        Vector structureTree = ((instanceClassView) ((VpmApplicationCATlet) myCatlet)
                .getSubView(instanceClassView.class)).getStructureTree(false);
        int count = 0;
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

    /**
     * If the father is not displayed, it is expanded and searched again. When it still has no row,
     * the child is dropped silently.
     */
    public final void addXNodeInTreeView(XNode father, XNode child, boolean checkExpanded) {
        Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
        key.setUUID(father.Nodes[father.Nodes.length - 1].UUID);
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
        // Cells whose getType() returns 6 skip both checks. Otherwise an unexpanded cell is
        // opened, and the add event fires only if the cell had been expanded from the server or
        // checkExpanded is false. For example, a cell never expanded from the server, with
        // checkExpanded true, is opened but gets no new child.
        if (fatherTree != null) {
            boolean expandedFromServer = true;
            if (fatherTree.getType() != 6) {
                if (!fatherTree.isExpandedFromServer()) {
                    expandedFromServer = false;
                }
                if (!fatherTree.isExpandedNode()) {
                    fatherTree.openCellTree(false);
                }
            }
            if (expandedFromServer || !checkExpanded) {
                fireInstanceEvent(new InstanceEvent(father, child, InstanceEvent.ADD_XNODE_IN_VIEW));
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

          // Builds a three-node path from the first two nodes of newInstance and the third node of
          // oldInstance, named after the old instance and typed as a product instance. It sends
          // that path with the old instance to the replace command. newInstance needs at least two
          // nodes and oldInstance at least three. Returns null on failure; after an exception it
          // prints it and returns what was read. No waiting cursor is shown.
          XNode result = null; 
          try {
            // define tmp xnode ...
            Node[] tmpNodes = new Node[3];
            tmpNodes[0] = newInstance.Nodes[0];
            tmpNodes[1] = newInstance.Nodes[1];
	      tmpNodes[2]=oldInstance.Nodes[2];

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
        if (parentKey!=null)
	          fireInstanceEvent(new InstanceEvent(parentKey, result,
                              InstanceEvent.ADD_XNODE_IN_VIEW));

}
      catch(Exception sx) {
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
        // Reads person, organization and project from owner and sends them, with the target state,
        // the foreign flag and the action code, as Param1 to Param6. On success, every
        // item-instance node found anywhere in a target's path is fetched again with relation read
        // and refreshed in the view. Returns false on failure or on any exception.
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
        // Exceptions are printed and, like a failed command, give false.
        return false;
    }
    /**
     * Builds one key per target from its Type and the UUID of the last node of its path, in the
     * same order as targetObjects.
     */
    public String[][] transfer(XNode[] targetObjects,
                                        Owner owner,
                                        String newState, boolean foreign,
                                        String rules[]){
          BObjectKey[] targetObjectKeys = new BObjectKey[targetObjects.length];
          for (int i=0;i<targetObjects.length;i++) {
            targetObjectKeys[i] = new BObjectKey(targetObjects[i].Type, targetObjects[i].Nodes[targetObjects[i].Nodes.length - 1].UUID);
          }
          return transfer(targetObjectKeys, owner, newState, foreign, rules);
        }

    /**
     * Hands the transfer to TransferModel and maps the keys it returns back to updated XNodes. It
     * refreshes each of those in the view and returns the error messages derived from the same
     * result.
     */
    public String[][] transfer(BObjectKey[] targetObjectKeys,
                                        Owner owner,
                                        String newState, boolean foreign,
                                        String rules[]){
          BObjectKey[] result = TransferModel.transfer(targetObjectKeys, owner, newState, foreign, rules);

          XNode[] finalResult =  TransferModel.getUpdatedXNodes(targetObjectKeys, result);

          for (int i=0;i<finalResult.length;i++) {
            refreshXNode(finalResult[i]);
          }

          return TransferModel.getErrorMessages(result);

    }
    /**
     * Uses the same owner fields as transferThisInstance, but Param5 is the project and no action
     * code is sent. Nothing in the view is refreshed, and failures are only shown or printed.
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
       // Starts from an empty array, so a failed command returns an empty array rather than null.
       // A successful command may still give null, which is printed and returned.
       System.out.println("pasteInNewCV with SIDL");
       CommonSupport.showWaitingCursor();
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

    /**
     * Read by expand to choose the value of Param3.
     */
    public final void setExpandSheetMode(boolean b) {
        expandSheetMode = b;
    }
    public final boolean getExpandSheetMode() {
        return expandSheetMode;
    }
    
    /**
     * When true, expand and createProductStructure insert substitute instances into their results.
     */
    public final void setExpandSubstituteStatus(boolean b) {
        expandSubstituteFlag = b;
    }
    public final boolean getExpandSubstituteStatus() {
        return expandSubstituteFlag;
    }
    
	// modes beyond +/-15 also request the technological packages
	public final void setExpandDocMode(int b) {
		// Values above 15 or below -15 turn on tech-pack expansion and are moved 16 toward zero;
		// any other value turns it off. Examples: 20 stores 4, -20 stores -4, and 15 stores 15
		// with tech packs off.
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
    
    /**
     * Changes how expand, getWholeProductStructure and createProductStructure compute the document
     * mode; getAssembly also reads it.
     */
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
        // Sends the instance and the substitute definition with the lock flag, then shows the
        // returned substitute under the instance with ADD_SUBSTITUTE_IN_VIEW. Returns null when
        // the command fails; after an exception it returns whatever was read.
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

            XNode[] substitutes = new XNode[1];
            substitutes[0] = substituteInstanceReturned;

            CommonSupport.hideWaitingCursor();

            fireInstanceEvent( new InstanceEvent(instance, substitutes, InstanceEvent.ADD_SUBSTITUTE_IN_VIEW) );

        }
        catch(Exception exc) {
            CommonSupport.hideWaitingCursor();
            exc.printStackTrace();
        }
        return substituteInstanceReturned;
    }
    // method used to perform an expand to get the substitute Instances of a given Instance
    public XNode[] getSubstituteInstances(XNode instance) {
		// Returns an empty array when an exception occurs before the result is read, and null when
		// the command fails. Every successful call also fires ADD_SUBSTITUTE_IN_VIEW, so
		// showSubstituteInstances notifies the view once per instance that has substitutes.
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

			fireInstanceEvent( new InstanceEvent(instance, substituteInstances, InstanceEvent.ADD_SUBSTITUTE_IN_VIEW) );
		}
        catch (Exception exc) {
            CommonSupport.hideWaitingCursor();
            exc.printStackTrace();
        }
      
		return substituteInstances;

	}
    
    // shows the substitute instances of the given instances, with the same option for each
    public XNode[] showSubstituteInstances(XNode[] instances) {
        // Gives every input node the status 9000 before inserting substitutes. The statuses of the
        // result are left in subObjStatus.
        int[] OPTIONS = new int[instances.length];
        for (int i=0; i<instances.length; i++) {
          OPTIONS[i] = 9000;
        }
        return showSubstituteInstances(instances, OPTIONS);
    }

    /**
     * Copies the nodes and statuses into parallel vectors, then walks the input from last to
     * first. That order means insertions for a later node never shift an earlier node still to be
     * processed. A node's substitute count is read from its V_nbsubstitute attribute on the last
     * path node, and a non-numeric value counts as zero.
     */
    public XNode[] showSubstituteInstances(XNode[] xnodes, int[] subState)
    {
        int i, j;
        int size = xnodes.length;
        int sizearray;
        Vector vectorxnode = new Vector();
        Vector vectorint = new Vector();
        boolean subAtEnd = false;

        for (i = 0; i < size; i++)
        {
            vectorxnode.addElement(xnodes[i]);
            vectorint.addElement(new Integer(subState[i]));
        }

        for (i = size - 1; i >= 0; i--)
        {
            XNode node = xnodes[i];

            int nbsubstitute = 0;

            ProductAttribute[] currentattrList = node.Nodes[node.Nodes.length - 1].AttributeList;

            for (j = 0; j < currentattrList.length && nbsubstitute == 0; j++)
            {
                if (currentattrList[j].Name.equals("V_nbsubstitute"))
                {
                    try
                    {
                        nbsubstitute = new Integer(VpmUtilities.convertAnyToString(currentattrList[j].Value)).intValue();
                    }
                    catch (NumberFormatException nfe)
                    {
                        System.out.println("V_nbsubstitute is not an integer");
                    }
                }
            }

            if (nbsubstitute > 0)
            {
                short currentlevel = node.Nodes[node.Nodes.length - 1].Level;
                System.out.println("Level is " + currentlevel);

                // find the insertion position after the subtree of the current node
                int k = i;
                boolean find = false;
                sizearray = vectorxnode.size();

                // The insertion point is the first later row whose level is not deeper than the
                // node, just after its subtree, or the end of the vector. For levels [1,2,3,2] and
                // the node at index 1, index 2 has level 3 and index 3 has level 2. The
                // substitutes therefore go in at 3, after the child and before the sibling.
                while (!find)
                {
                    if (k == sizearray - 1)
                    {
                        find = true;
                        subAtEnd = true;
                    }
                    else
                    {
                        k++;
                        XNode node0 = (XNode) vectorxnode.elementAt(k);

                        if (node0.Nodes[node0.Nodes.length - 1].Level <= currentlevel)
                        {
                            find = true;
                        }
                    }
                }

                XNode nodecopy[] = getSubstituteInstances(node);
                int sizearraysub = nodecopy.length;

                // Each substitute's status comes from its own server query. Inserting each one at
                // the same index k reverses the server's order: A and then B inserted at index 3
                // yield B, A before the sibling.
                for (int m = 0; m < sizearraysub; m++)
                {
                    BObjectKey bokid[] = new BObjectKey[1];

                    bokid[0] = new BObjectKey(nodecopy[m].Nodes[nodecopy[m].Nodes.length - 1].Type, nodecopy[m].Nodes[nodecopy[m].Nodes.length - 1].UUID);
                    int[] currentStates = InstancesStates(bokid);

                    if (subAtEnd)
                    {
                        vectorxnode.addElement(nodecopy[m]);
                        vectorint.addElement(new Integer(currentStates[0]));
                    }
                    else
                    {
                        vectorxnode.insertElementAt(nodecopy[m], k);
                        vectorint.insertElementAt(new Integer(currentStates[0]), k);
                    }
                }

                subAtEnd = false;
            }
        }

        size = vectorxnode.size();
        XNode[] arrayXNodes = new XNode[size];
        int[] arrayIntStates = new int[size];

        for (i = 0; i < size; i++)
        {
            try
            {
                arrayXNodes[i] = (XNode) vectorxnode.elementAt(i);
                arrayIntStates[i] = ((Integer) vectorint.elementAt(i)).intValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The status array parallels the returned nodes; expand reads this field and clears it
        // straight after the call.
        subObjStatus = arrayIntStates;

        return arrayXNodes;
    }

    /**
     * Creates a new version of co and tells PartVerCreatedEvent listeners. When source is a
     * displayed CellTree, the row just below it is cut from the view if it is one of that cell's
     * children, the cell is marked expanded when a cut happened, and the new version is shown from
     * source. Failures and exceptions end in an Error.
     */
    public XNode newVersion(XNode co, Object source, int freezemode)
    {
        XNode result = null;
        CellTree currentNode = null;

        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");

            command.setXNodeParameter("Param0", co);
            ((ENOVIBaseCommand) command).setParameter("Param1", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                CommonSupport.hideWaitingCursor();

                firePartVerCreated(new PartVerCreatedEvent(this, result));

                if (source != null)
                {
                    currentNode = (CellTree) source;

                    XNode ctNode = currentNode.getXNode();

                    Vector column = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
                    int i = -1;
                    int indexChild = +1;
                    key.setUUID(ctNode.Nodes[ctNode.Nodes.length - 1].UUID);
                    boolean close = true;

                    i = column.indexOf(key, i + 1);
                    if (i != -1)
                    {
                        int nbchildren = currentNode.getNumberOfChildren(false);

                        if (nbchildren > 0)
                        {
                            Vector childVector = new Vector();
                            for (int j = 0; j < nbchildren; j++)
                            {
                                childVector.addElement(currentNode.getChildren(j));
                            }
                            for (int k = 0; k < nbchildren; k++)
                            {
                                CellTree child = (CellTree) column.elementAt(i + indexChild);
                                if (child != null && childVector.contains(child))
                                {
                                    fireInstanceEvent(new InstanceEvent(this, child, InstanceEvent.CUT_XNODE_IN_VIEW));
                                    close = false;
                                }
                            }
                        }
                    }

                    if (!close)
                        currentNode.setExpandedNode(true);

                    fireInstanceEvent(new InstanceEvent(source, result, InstanceEvent.ADD_XNODE_IN_VIEW));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                String msg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), new Object[] { VpmLanguage.VPMInstanceEditorRB.getString("error_failed_create_new_version") });
                throw new Error(msg);
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            throw new Error(e.getMessage());
        }

        return result;
    }

    /**
     * The existing object is sent as a key built from the type and UUID of its last path node. On
     * success PartVerFromCreatedEvent listeners are told before the view is updated from source.
     * Failures end in an Error with the status-bar text.
     */
    public XNode newVersionFrom(XNode copy, XNode exist, Object source, int freezemode)
    {
        XNode result = null;
        BObjectKey existKey = new BObjectKey(exist.Nodes[exist.Nodes.length - 1].Type, exist.Nodes[exist.Nodes.length - 1].UUID);

        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersionFrom");

            command.setXNodeParameter("Param0", copy);
            command.setBObjectKeyParameter("Param1", existKey);
            ((ENOVIBaseCommand) command).setParameter("Param2", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                CommonSupport.hideWaitingCursor();

                firePartVerFromCreated(new PartVerFromCreatedEvent(this, result));

                if (source != null)
                {
                    fireInstanceEvent(new InstanceEvent(source, result, InstanceEvent.ADD_XNODE_IN_VIEW));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                String msg = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
                throw new Error(msg);
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();

            String msg = e.getMessage();
            throw new Error(msg);
        }

        return result;
    }

    /**
     * After the part master is created, the source cell's node levels are copied onto the result
     * for as many positions as both paths share. For a three-node result and a two-node cell path,
     * only the first two levels are taken. The add event fires only when source is given, and
     * failures end in an Error.
     */
    public void newPartMaster(XNode copy, Object source, int freezemode)
    {
        XNode result = null;

        CommonSupport.showWaitingCursor();

        try
        {
            IIModelTrace.println("ItemInstanceModle::newPartMaster()");

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");

            command.setXNodeParameter("Param0", copy);
            ((ENOVIBaseCommand) command).setParameter("Param1", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                int intOverride = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                if (intOverride == 1)
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

                // keep the tree levels of the source node
                if (source instanceof CellTree)
                {
                    XNode cellTreeXNode = ((CellTree) source).getXNode();
                    if (cellTreeXNode != null)
                    {
                        int size = result.Nodes.length;
                        if (cellTreeXNode.Nodes.length > result.Nodes.length)
                            size = result.Nodes.length;
                        else
                            size = cellTreeXNode.Nodes.length;

                        for (int i = 0; i < size; i++)
                            result.Nodes[i].Level = cellTreeXNode.Nodes[i].Level;
                    }
                }

                CommonSupport.hideWaitingCursor();

                if (source != null)
                {
                    fireInstanceEvent(new InstanceEvent(source, result, InstanceEvent.ADD_XNODE_IN_VIEW));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                String msg = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
                throw new Error(msg);
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();

            String msg = e.getMessage();
            throw new Error(msg);
        }
    }

    /**
     * Same server command as newPartMaster, without any view work. Returns null when the command
     * fails and throws an Error on exceptions.
     */
    public XNode newPartMaster2(XNode copy, int freezemode)
    {
    	XNode result = null;

        try
        {
    		IIModelTrace.println("ItemInstanceModle::newPartMaster2()");	

    		CommonSupport.showWaitingCursor();

    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");

            command.setXNodeParameter("Param0", copy);
            ((ENOVIBaseCommand) command).setParameter("Param1", freezemode);

            if (command.execute())
            {
                result = command.getXNodeResult("result");
                int intOverride = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                if (intOverride == 1)
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                
                return null;

            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            String msg = e.getMessage();
            throw new Error(msg);
        }
        
        return result;
        
    }
    
    /**
     * Changes the state of the instances held by the given CellTree elements.
     * 
     * @param connectList
     *            Vector of CellTree
     */
    public void ChangeInstancesStates(Vector connectList)
    {
        // Delegates with isInitialState false.
        ChangeInstancesStates(connectList, false);
    }

    /**
     * An empty vector returns at once, without a server call. Otherwise each entry must be a
     * CellTree, and each cell's XNode is requested to move to state 2.
     */
    public void ChangeInstancesStates(Vector connectList, boolean isInitialState)
    {
        int nbvalue = connectList.size();

        if (nbvalue == 0)
            return;

        XNode xnodes_init[] = new XNode[nbvalue];
        int states_init[] = new int[nbvalue];

        for (int i = 0 ; i < nbvalue ; i++)
        {
            xnodes_init[i] = ((CellTree) connectList.elementAt(i)).getXNode();
            states_init[i] = 2;
        }

        ChangeInstancesStates(xnodes_init, states_init, isInitialState);
    }

    /**
     * desiredState must parallel array. It is sent as an integer list, and isInitialState is sent
     * as 1 or 0. Nothing in the view is refreshed afterwards.
     */
    public void ChangeInstancesStates(XNode[] array, int[] desiredState, boolean isInitialState)
    {
        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceChangeInstancesStates");

            command.setXNodeSeqParameter("Param0", array);
            ((ENOVIBaseCommand) command).setParameter("Param1", new CATIntList(desiredState));
            ((ENOVIBaseCommand) command).setParameter("Param2", (isInitialState ? 1 : 0));

            if (command.execute())
            {
                CommonSupport.hideWaitingCursor();
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            return;
        }
    }

    /**
     * Keys use the XNode's own Type together with the UUID of its last path node.
     */
    public int[] InstancesStates(XNode[] array)
    {
        int nbvalue = array.length;
        BObjectKey[] bobjectkey = new BObjectKey[nbvalue];

        for (int i = 0 ; i < nbvalue ; i++)
        {
            bobjectkey[i] = new BObjectKey(array[i].Type, array[i].Nodes[array[i].Nodes.length - 1].UUID);
        }

        return InstancesStates(bobjectkey);
    }

    /**
     * Returns one state per key as sent by the server. It returns an empty array when the server
     * sends no list, null when the command fails, and null after an exception.
     */
    public int[] InstancesStates(BObjectKey[] array)
    {
        int[] tmp = null;
        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstancesStates");

            command.setBObjectKeySeqParameter("Param0", array);

            if (command.execute())
            {
                CATGrowableIntArray result = ((ENOVIBaseCommand) command).getIntListResult("result");

                if (result != null)
                    tmp = result.toArray();
                else
                    tmp = new int[0];

                CommonSupport.hideWaitingCursor();
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                return null;
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * The first two updateXNode forms only notify the views; the two further down send the node to
     * the server.
     */
    public void updateXNode(Object source, XNode newXNode)
    {
        fireInstanceEvent(new InstanceEvent(source, newXNode, InstanceEvent.ADD_XNODE_IN_VIEW));
    }

    /**
     * Passes the attribute-update event to the views as UPDATE_XNODE, without a server call.
     */
    public void updateXNode(Object source, updateAttributEvent event)
    {
        fireInstanceEvent(new InstanceEvent(source, event, InstanceEvent.UPDATE_XNODE));
    }

    /**
     * Discards the server's node; what remains is the view update driven by source.
     */
    public void updateXNode(XNode newXNode, Object source)
    {
        updateXNodeOnServer(newXNode, source);
    }

    /**
     * No source is given, so no view event fires. The caller gets the server's node or, on
     * failure, the previous one.
     */
    public XNode updateXNode(XNode newXNode)
    {
        return updateXNodeOnServer(newXNode, null);
    }

    /**
     * The current node is fetched first, so it can be returned unchanged when the update command
     * fails. On success the tree levels of newXNode are copied onto the server's node over the
     * shared length of both paths, and the view is updated when source is given. Exceptions become
     * an Error.
     */
    private XNode updateXNodeOnServer(XNode newXNode, Object source)
    {
        System.out.println("updateXNodeOnServer with SIDL");

        XNode newNodeXNode = null;
        XNode oldXNode = getXNode(newXNode.Nodes[newXNode.Nodes.length - 1].UUID, newXNode.Type);

        CommonSupport.showWaitingCursor();

        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");

            command.setXNodeParameter("Param0", newXNode);

            if (command.execute())
            {
                newNodeXNode = command.getXNodeResult("Result");
                int intOverride = ((ENOVIBaseCommand) command).getIntResult("ResultFreezeOverride");
                if (intOverride == 1)
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                }

                CommonSupport.hideWaitingCursor();

                int size = newNodeXNode.Nodes.length;

                if (newNodeXNode.Nodes.length > newXNode.Nodes.length)
                    size = newXNode.Nodes.length;
                else
                    size = newNodeXNode.Nodes.length;

                for (int i = 0; i < size; i++)
                    newNodeXNode.Nodes[i].Level = newXNode.Nodes[i].Level;

                if (source != null)
                {
                    fireInstanceEvent(new InstanceEvent(source, newNodeXNode, InstanceEvent.ADD_XNODE_IN_VIEW));
                }
            }
            else
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                CommonSupport.hideWaitingCursor();

                statusBarMsg(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), new Object[] { VpmLanguage.VPMInstanceEditorRB.getString("command_update") }));

                return oldXNode;
            }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();

            e.printStackTrace();

            String msg = e.getMessage();

            throw new Error(msg);
        }

        return newNodeXNode;
    }

    /**
     * Compares attribute values position by position, up to the shorter list. An apply-date or
     * release-date attribute whose old first value is -1 is skipped. Different value counts give
     * 1. Otherwise the first differing string comparison is returned, so new B against old A gives
     * 1, and equal values give 0.
     */
    private int compareNodeAttr(Node node, Node oldNode)
    {
        int i = 0, j = 0;
        int result = 0;
        int numAttribute = 0;
        int numOldAttribute = 0;

        if (node == null || oldNode == null)
            return result;
        else
        {
            numAttribute = node.AttributeList.length;
            numOldAttribute = oldNode.AttributeList.length;
        }

        for (i = 0; i < numAttribute && j < numOldAttribute; i++, j++)
        {
            Any NewAttrValue = node.AttributeList[i].Value;
            Any OldAttrValue = oldNode.AttributeList[j].Value;

            String[] newAtt = VpmUtilities.convertSequenceToStringArray(NewAttrValue);
            String[] oldAtt = VpmUtilities.convertSequenceToStringArray(OldAttrValue);

            if ((node.AttributeList[i].Name.equals("V507_ApplicDate") && oldAtt[0].equals("-1")) || (node.AttributeList[i].Name.equals("V_releaseDate") && oldAtt[0].equals("-1")))
                continue;
            try
            {
                if (newAtt.length != oldAtt.length)
                    return 1;
                if (newAtt.length < 1 || oldAtt.length < 1)
                    continue;

                for (int k = 0; k < newAtt.length; k++)
                {
                    result = newAtt[k].compareTo(oldAtt[k]);
                    if (result != 0)
                        return result;
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                return result;
            }
        }
        return result;
    }

    /**
     * The server is asked first, and a failed command throws an Error that the Exception handler
     * does not catch. Then the first active cell of the instance becomes current: the previous
     * current cell is unmarked and refreshed, and the new one is marked, stored, has its action
     * flag cleared and is refreshed. Because that flag is cleared, later searches for active cells
     * skip the current cell.
     */
    public void setCurrentInstance(XNode instance)
    {
        try
        {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");

            command.setXNodeParameter("Param0", instance);

            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());

                throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }

            key.setUUID(instance.Nodes[instance.Nodes.length - 1].UUID);
            Vector column = this.datasTree.getTreeSheet().getColumn(this.datasTree.getIndexOfCellTreeNode());
            int i = -1;
            CellTree currentTreeNode = null;

            do
            {
                i = column.indexOf(key, i + 1);

                if (i != -1)
                {
                    CellTree curTree = (CellTree) column.elementAt(i);

                    if (curTree.isActionOn())
                        currentTreeNode = curTree;
                }
            }
            while (i != -1 && currentTreeNode == null);

            if (currentTreeNode != null)
            {
                if (currentInstance != null)
                {
                    currentInstance.setCurrentInstance(false);
                    this.refreshXNode(currentInstance.getXNode());
                }

                currentTreeNode.setCurrentInstance(true);
                this.currentInstance = currentTreeNode;
                currentTreeNode.setActionOn(false);
                this.refreshXNode(currentInstance.getXNode());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            throw new Error(e.getMessage());
        }
    }

    public void unsetCurrentInstance()
    {
        unsetCurrentInstance(true);
    }

    /**
     * Sends the same server command, with the current cell's XNode. On failure the messages are
     * shown and the cell stays current. withRefresh false skips redrawing the cell.
     */
    public void unsetCurrentInstance(boolean withRefresh)
    {
        try
        {
            if (currentInstance != null)
            {
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceSetCurrentInstance");

                command.setXNodeParameter("Param0", currentInstance.getXNode());

                if (!command.execute())
                {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());

                    return;
                }

                currentInstance.setCurrentInstance(false);

                if (withRefresh)
                {
                    this.refreshXNode(currentInstance.getXNode());
                }

                currentInstance = null;
            }
        }
        catch (Exception e)
        {
            throw new Error(e.getMessage());
        }
    }

    /**
     * The UUID bytes are sent as an octet list under the parameter name UUID. Returns null on
     * failure or exception.
     */
    public XNode GetPrimaryInstanceXNode(byte[] u)
    {
        XNode out = null;

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("GetPrimaryInstanceXNode");

        try
        {
            ((ENOVIBaseCommand) command).setParameter("UUID", new CATOctetList(u));
            if (!command.execute())
            {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
            {
                out = command.getXNodeResult("result");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return out;
    }

	/**
	 * Gets an XNode from the server, showing errors.
	 * @param uuid uuid of requested node.
	 * @param relation relation passed to the server command.
	 * @return an XNode of Corba structure
	 */
	public XNode	getXNode(byte[] uuid, String relation)
	{
		// Same as the static form, with error dialogs enabled.
		return getXNode(uuid, relation, true); 
	}
	
	/**
	 * Static, so it can be used without a model. relation goes to the server unchanged. A failed
	 * command returns null, and the dialog is shown only when showErrors is true.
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
		// The action name is wrapped in a CORBA Any created from a default ORB and passed through
		// a streamer as Param0. Returns null when the command fails or throws.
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
		// Only the first successful call reaches the server. The result is true for any cached
		// value other than 0, so after a failed call the sentinel -999 also gives true.
		IIModelTrace.println("ItemInstanceModel::getApplicDateSetting ",5);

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
    			    _applicDate=-999;
    			}
    			IIModelTrace.println("SERVER CALL COMPLETE\n");
    			CommonSupport.hideWaitingCursor();
    		} catch (Exception e) {
    			CommonSupport.hideWaitingCursor();
    			e.printStackTrace();
    		}
                       
        }
		if (_applicDate==0) {
		    return false;}
		else {
			return true;
        }

	}
	/** Returns true when the replacement updated at least one instance. */
	public boolean replaceReferenceInInstances (BObjectKey oldObjectId, BObjectKey newObjectId[])
	{
		// True when the server returned at least one updated node. A failed command gives false,
		// and an exception arrives as an Error from the method below.
		boolean		res = false;

		XNode RetArray[] = replaceReferenceInInstances2(oldObjectId, newObjectId);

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
		// Returns null when the command fails, and an exception becomes an Error. On success the
		// messages are shown as well when the freeze override is 1.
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
		// Returns null on failure or exception; no waiting cursor is shown.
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
		// Returns -1 when the command fails or throws.
		ENOVIAppCommand VDPCmd = null;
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
		// When IReturnLockInfo is true, vectReturn must not be null. The UUID of each auto-locked
		// object is appended as a String built from its bytes with the platform default charset.
		// Returns null on failure; the finally block hides the cursor.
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
		// Returns null on failure or exception.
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
			all.printStackTrace();
		}
		return result;

	}
	

	/**
	 * The selection is stored before the listeners run, so a listener calling getCurrentSelection
	 * already sees the new cells.
	 */
	public void setListOfInstance(InstanceSelectedEvent event) {
		currentSelection = event.getCellsSelected();
		fireInstanceSelectedEvent(event);
	}

	/**
	 * Fires an InstanceEvent that unselects the current selection.
	 */
	public void unselectSelection() {
		// Fires only when a selection is stored, and leaves currentSelection as it is.
		if (currentSelection != null)
			fireInstanceEvent(new InstanceEvent(this, null, InstanceEvent.UNSELECT));
	}
	/**
	 * Clears the selection and fires an InstanceSelectedEvent for it.
	 */
	public void unsetListOfInstance() {
		// Clears the selection first, then fires an event with code 2 and no cells.
		currentSelection = null;
		fireInstanceSelectedEvent(new InstanceSelectedEvent(this, null, null, 2));
	}

	/**
	 * Get the selected instances
	 * @return CellTree Array
	 */
	public final CellTree[] getCurrentSelection() {
		return currentSelection;
	}


	/**
	 * The name is read from the string result named Param1. Returns null after an exception or
	 * when the command fails.
	 */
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
	 * The flag is static, so setting it through any model changes it for all of them.
	 */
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

	
	/**
	 * The server list is read with indices 1 through size into positions 0 through size-1. For
	 * three transitions, get(1) lands in [0] and get(3) in [2]. Returns null when the command
	 * fails or returns no list.
	 */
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

	/**
	 * Notifies the viewer by default.
	 */
	public XNode applyTransition(XNode node, String transition, Object source) {
		return applyTransition(node, transition, source, true);
	}

	/**
	 * A failed transition throws an Error with the formatted status text. It bypasses the
	 * Exception handler and leaves through the finally block. The view receives the changed node
	 * only when bNotifyViewer is true and source is given.
	 */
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
				throw new Error(errMsg);
			}
			else {
				// Get the result.
				ResultChangeAction = GetApplyTransitionCmd.getXNodeResult("Result");
                if(IIModelTrace.getActive())
                    DumpXNode("applyTransition",ResultChangeAction);
				if (bNotifyViewer && source!=null)
					fireInstanceEvent(new InstanceEvent(source, ResultChangeAction, InstanceEvent.ADD_XNODE_IN_VIEW));
			}

		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			throw new Error(e.getMessage());
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return ResultChangeAction;
	}

	/**
	 * Static counterpart of getTransitions for lock transitions, with the same 1-based list
	 * reading and null on failure.
	 */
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

	/**
	 * Returns the lock status unwrapped from the streamable result, or null when the command
	 * fails. An exception sends the server-error message.
	 */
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
				bols = (BOLockStatus) boProxy.getObject();

			} else {
				VpmUtilities.displayVPMErrorDialog(GetApplyTransitionCmd.getMessages());
			}
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			String errMsg = VpmLanguage.VPMInstanceEditorRB.getString("ServerError.ErrMessage");
			CommonSupport.sendNonAckMessage(1, errMsg);
		}
		CommonSupport.hideWaitingCursor();
		return bols;
	}

	/**
	 * Applies the transition to each cell in turn, with its own command. A failure refreshes that
	 * node, shows the messages and adds the cell to the returned errors vector. A success stores
	 * the new status on the cell, shows any messages the command still returned and adds the cell
	 * to done. An exception stops the loop at once.
	 */
	public java.util.Vector applyLockTransition(CellTree[] tree, String transition , boolean bFireInstanceEvent) 
	{
		System.out.println("applyLockTransition in SIDL");
		String errMsg="";

		CommonSupport.showWaitingCursor();
		java.util.Vector errors = null;
		java.util.Vector done = null;
		boolean bError=false;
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
					errors.addElement(tree[index]);
				} else {
					ENOVIMessage resultMessages[];

					// Get the result.
					BOLockStatusStreamerLT boProxy = (BOLockStatusStreamerLT) ((ENOVIBaseCommand)GetApplyTransitionCmd).getStreamableResult("Result");
					BOLockStatus bols = (BOLockStatus) boProxy.getObject();

					// Get the command messages (errors or warnings)
					resultMessages = GetApplyTransitionCmd.getMessages();
					if (resultMessages!=null && resultMessages.length>0)
						VpmUtilities.displayVPMErrorDialog(resultMessages);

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
		// Only the cells that succeeded are sent with XNODE_LOCKED. The method returns null when
		// no cell failed.
		if (bFireInstanceEvent){
			if (done != null ) {
				CellTree tempTree[] = new CellTree[done.size()];
				done.copyInto(tempTree);

				fireInstanceEvent(new InstanceEvent(this, tempTree, InstanceEvent.XNODE_LOCKED));

			}
		}

		return errors;
	}

	/**
	 * Null or empty input returns null without a server call. The returned nodes are applied to
	 * cellTreeNodes by position, so the server must return them in input order and no more of them
	 * than there are cells. Each gets an empty lock user, is converted to the document-revision
	 * form and gets a lock status computed from that node. All input cells are then sent with
	 * XNODE_LOCKED.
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
                for (int i=0;result != null && i<result.length;i++){
                	VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", result[i], "");
                	XNode modifiedNode = VpmUtilities.convertDocFileToDocRevision(result[i]);
					cellTreeNodes[i].setXNode(modifiedNode);
					BOLockStatus status = BOLockStatusUtility.getLockStatus(modifiedNode);
					cellTreeNodes[i].setLockStatus(status);
                }
                this.fireInstanceEvent(new InstanceEvent(this, cellTreeNodes,
                                                               InstanceEvent.XNODE_LOCKED));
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
	 * Mirror of unlockDocuments, except that the lock user written into each returned node is the
	 * current user name in upper case.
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
                	VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", result[i], ENOVTypesManager.getCurrentUser().toUpperCase());
                	XNode modifiedNode = VpmUtilities.convertDocFileToDocRevision(result[i]);
                	cellTreeNodes[i].setXNode(modifiedNode);
					BOLockStatus status = BOLockStatusUtility.getLockStatus(modifiedNode);
					cellTreeNodes[i].setLockStatus(status);
                }
                this.fireInstanceEvent(new InstanceEvent(this, cellTreeNodes,
                                                               InstanceEvent.XNODE_LOCKED));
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
	 * Requests statuses for all cells. With triggerEvent set, only CellTreeNode cells that already
	 * had a status different from the new one are updated and included in the event. The event
	 * fires even when no cell changed, with an empty array. The returned array must hold at least
	 * one entry per cell.
	 */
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
					InstanceEvent.XNODE_LOCKED));
		}
		return statusArray;
	}

	public BOLockStatus[] getLockStatus(XNode[] nodes) {
		return get_LockStatus(nodes);
	}

	/**
	 * Static, so lock statuses can be fetched without a model. Each key is the XNode's Type with
	 * the UUID of its last path node. Returns null on failure or exception.
	 */
	static public BOLockStatus[] get_LockStatus(XNode[] nodes) {
		BOLockStatus[] statusArray = null;
		CommonSupport.showWaitingCursor();
		try {
			BObjectKey[] keyArray = new BObjectKey[nodes.length];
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
		CommonSupport.hideWaitingCursor();
		return statusArray;
	}

	/**
	 * Statuses are applied to cellTreeNodes by position only when the server returns exactly one
	 * per cell; otherwise the mismatch is traced and no cell or view changes. A Result2 above 0
	 * shows the messages even on success.
	 */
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
				BOLockStatus[] result = boLockStatus.getObject();
				if(cellTreeNodes.length!=result.length){
					IIModelTrace.println("Mismatched input and output data");
				}
				else{
					for (int i=0;i<cellTreeNodes.length;i++){
						cellTreeNodes[i].setLockStatus(result[i]);
						if(IIModelTrace.getActive()){
							IIModelTrace.println("For celltreenode["+i+"]:");
							BOLockStatus lckStatus=cellTreeNodes[i].getLockStatus();
							IIModelTrace.println(lckStatus.owner+":"+lckStatus.ownerRef+
									":"+lckStatus.status+":"+lckStatus.substatus);
							VpmUtilities.dumpXNode(cellTreeNodes[i].getXNode());
							}
					}
					fireInstanceEvent(new InstanceEvent(this, cellTreeNodes,
							InstanceEvent.XNODE_LOCKED));
				}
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
	
	/**
	 * The key uses the type and UUID of the last path node. The doubles are returned as the server
	 * sent them, or null on failure or exception.
	 */
	public double[] getBoundingBoxeFromInstance(XNode xInstance) {
		 BObjectKey key = null;
		 double[] result = null;
		 key = new BObjectKey(xInstance.Nodes[xInstance.Nodes.length - 1].Type,
				 					xInstance.Nodes[xInstance.Nodes.length - 1].UUID);
		 		try {
					ENOVIAppCommand getBbox = ENOVAppCommandFactory.createCommand("VDPInstanceGetBoundingBoxeFromInstance");
					getBbox.setBObjectKeyParameter("Param0", key);
					if (getBbox.execute()) {
						CATGrowableDoubleArray arr = (CATGrowableDoubleArray) ((ENOVIBaseCommand)getBbox).getDoubleListResult("result");
						result = arr.toArray();
					} else {
						
						VpmUtilities.displayVPMErrorDialog(getBbox.getMessages());
					}
				}catch (Exception ex){
					ex.printStackTrace();
					
				}		 
		return result;
	}

	
	/**
	 * Cells are split by XNode type: document revisions and document files go through
	 * unlockDocuments, which fires its own event. Every other cell is unlocked one node at a time
	 * with mode 0 and no event, and each Error is ignored. The statuses of the non-document nodes
	 * are then fetched in one request, even when there are none.
	 */
	public void unlock(CellTree[] tree) {
		IIModelTrace.println("ItemInstanceModel.unlock(CellTree[])");
		if (tree == null || tree.length == 0)
			return;
		int nbUpdates = tree.length;
		Vector vDocuments = new Vector(nbUpdates/2);
		Vector vOthers = new Vector(nbUpdates/2);

		for (int i = 0; i < nbUpdates; i++)
		{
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
			try
			{
				unlockXNode(xNodes[i], 0, false);
			}
			catch (Error ex)
			{
				// the error was already reported to the user
			}
		}
		BOLockStatus[] statusArray = this.getLockStatus(xNodes);
		// Statuses are applied back to the non-document nodes by position, so they are used only
		// when the query returns exactly one status per such node; otherwise nothing is updated
		// and no event is fired.
		if (statusArray != null && statusArray.length == nbOth)
		{
			for (int i = 0; i < nbOth; ++i)
				((CellTree)vOthers.elementAt(i)).setLockStatus(statusArray[i]);
			this.fireInstanceEvent(new InstanceEvent(this, tree, InstanceEvent.XNODE_LOCKED));
		}
		else
			System.out.println("Error InstancesStates");
	}

	/** Unlocks an XNode and, if asked, notifies listeners of its new lock status */
	private final void unlockXNode(XNode xnode, int mode, boolean fire)
	{
		// On success the server's integer result becomes a LockStatus. An XNODE_UNLOCKED event,
		// with the current selection as source, fires only when fire is true and a selection
		// exists. A failure that comes with messages shows them and throws an Error, and
		// exceptions also become an Error.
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
                if (fire && this.getCurrentSelection() != null)
                    this.fireInstanceEvent(new InstanceEvent(this.getCurrentSelection(), objlock, InstanceEvent.XNODE_UNLOCKED));
            }
            else
            {
            	ENOVIMessage msg[] = command.getMessages();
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
		 // Maps the type code to a compound type name and its simple object names; for example, 8
		 // gives the part version type with part master and part version objects. An unknown code
		 // leaves name unset and the object list empty.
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
		 // Inverse of the integer form for the six known type names; any other name returns null.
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

	/**
	 * Wraps one attribute filter in a one-element description filter array under filterIndex.
	 */
	public DescriptionFilterIDL[] buildAttributeDescriptionFilters(
																		  AttributeFilterIDL filter,
																		  String filterIndex)
	{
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
	// Fills the attribute description with an empty Any from the ORB and empty value, authorized
	// and help lists. The comparison value becomes the single operand, and the filter UUID is an
	// empty byte array.
	AttributeFilterIDL filter = new AttributeFilterIDL();
	
	/** Filter attribute **/
	filter.filterAttribute = new com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL();
	filter.filterAttribute.attributename = attrName;
	filter.filterAttribute.vpmtype       = (short) attrType;
	filter.filterAttribute.type          = AttributeIDLHelper.type();
	filter.filterAttribute.value                  = (IE.Iona.OrbixWeb.CORBA.ORB.init()).create_any();
	filter.filterAttribute.values                 = new org.omg.CORBA.Any[0];
	filter.filterAttribute.authorizedvalues       = new String[0];
	filter.filterAttribute.helpvalues             = new String[0];
	
	/** Filter qualification **/
	filter.filterOperator = expressionValue;
	String stringOne[] = new String[1] ;
	stringOne[0] = attrValue;
	filter.listOfOperand = CorbaServices.convertStringArrayToCorbaStringArray ( stringOne ) ;
	filter.UUID = new byte [0] ;
	return filter;
}
	/**
	 * The same lazily created EventListenerList holds the selection, instance and part-version
	 * listeners, each tagged by its listener class.
	 */
	public void addInstanceSelectedListener(InstanceSelectedEventListener l) {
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


	/**
	 *  Fire an <code>InstanceSelectedEvent</code> using <code>listenerList</code>
	 */
	public void fireInstanceSelectedEvent(InstanceSelectedEvent e) {

		// Listeners are stored as class-and-listener pairs, so the walk steps by two from the end
		// and notifies the most recently added listener first.
		if (listenerList == null) return;

			Object[] listeners = listenerList.getListenerList();
			int nbListeners = 0;

			for (int i = listeners.length - 2; i >= 0; i -= 2) {

				if (listeners[i] == InstanceSelectedEventListener.class) {
					((InstanceSelectedEventListener) listeners[i + 1]).InstanceSelected(e);
					nbListeners++;
				}
			}
	}

	public void addInstanceEventListener(InstanceEventListener l) {

		if (listenerList == null)

			listenerList = new EventListenerList();

		listenerList.add(InstanceEventListener.class, l);
	}

	/**
	 * Same as addInstanceEventListener; both names add to the same list.
	 */
	public void addInstanceListener(InstanceEventListener l) {

		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(InstanceEventListener.class, l);
	}

	public void removeInstanceEventListener(InstanceEventListener l) {

		if (listenerList == null)
			return;
		listenerList.remove(InstanceEventListener.class, l);
	}

	public void removeInstanceListener(InstanceEventListener l) {

		if (listenerList == null) return;
		listenerList.remove(InstanceEventListener.class, l);
	}

	/**
	 *  Fire an <code>InstanceEvent</code> using <code>listenerList</code>
	 */
	public void fireInstanceEvent(InstanceEvent e) {


		// The model source is stamped on the event before the listener check, so the event carries
		// this model even when no listener is registered.
		if (e != null)
			(e).setModelSource(this);

		if (listenerList == null) return;

		//Process the listeners last to first, notifying those that are interested in this event
		Object[] listeners = listenerList.getListenerList();
		System.out.println("\n!!!!fireInstanceEvent!!!!!");

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == InstanceEventListener.class) {
				((InstanceEventListener) listeners[i + 1]).InstancePerformed(e);
			}
		}
	}

	protected String myLaunchServer() {
		return launchVPMServer();
	}

	protected boolean myConnectServer(String serveur, int numLicence) {
		return connectServer( serveur, numLicence);
	}

	/**
	 * A method to help debugging.
	 */
	private void DumpXNode( String methodName, XNode root)
	{
		 // Prints unconditionally; most callers test whether the trace is active first.
		 System.out.println("\n|||||| Method " + methodName + " |||||||");
		 VpmUtilities.dumpXNode( root);
	}

	/**
	 * Implementing <code>DocumentEditorListener</code> interface
	 */

	public void documentEditorPerformed(DocumentEditorEvent e) {

		// Document events are ignored until a tree model has been set.
		if (datasTree == null) return;

		 switch ( e.getCurrentType() )
		         {
		 case DocumentEditorEvent.ADD_DOCUMENT:
			 if (e.getDoc() != null)
				 fireInstanceEvent(new InstanceEvent(this, e.getFather(), InstanceEvent.XNODE_MODIFIED_IN_VIEW));
			 break;
		 case DocumentEditorEvent.CUT_DOCUMENT:
			 // Skipped when the father is missing or is a folder version, when no document is
			 // given, or when the sheet has no cell column.
			 if (e.getFather() == null || e.getFather().Type.equals("ENOVIA_VPMTPFolderVersion")
			 || e.getDoc() == null
			 ||
			 // the tree sheet must hold the cell tree column
			 datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()) == null)
				 break;

			 XNode[] locFilesid = null; // list of nodes to expand
			 CellTree[] cts = null;

			 CellTree[] lonelyNodes = this.getCurrentSelection(); // list of current selections

			 // Collects the XNodes of the selected cells that are not collapse nodes, and takes
			 // that many cells from the start of the selection.
			 if (lonelyNodes != null && lonelyNodes.length > 0) {

				 int ctlen = lonelyNodes.length;
				 Vector locFilesNode = new Vector(ctlen);

				 for (int i = 0; i < ctlen; i++) {

					 CellTree myTree = lonelyNodes[i];
					 if (myTree.getType() != CollapseNode.COLLAPSE_TYPE) {
						 locFilesNode.addElement(myTree.getXNode());
					 }
				 }

				 locFilesid = new XNode[locFilesNode.size()];
				 locFilesNode.copyInto(locFilesid);
				 int lfisize = locFilesid.length;
				 if (lfisize > 0) {
					 cts = new CellTree[lfisize];
					 System.arraycopy(lonelyNodes, 0, cts, 0, lfisize);
				 }
			 }

			 // Now we drop and after we expand
			 if (locFilesid != null && cts != null) {
				 int docCounter = 0;
				 int nbcts = cts.length;

				 for ( int h = 0 ; h < nbcts ; h++ ) {
					 cts[h].setActionOn(true);
				 }

				 // Counts reasons to redo the documents: a selected cell without children counts
				 // when the document mode is positive, and each document-revision child counts
				 // once. Any count above zero drops the document-related children and expands the
				 // documents again with mode 9.
				 for ( int k = 0 ; k < nbcts ; k++ ) {

					 int numberOfNodes = lonelyNodes[k].getNumberOfChildren(false);

					 // No children, but documents are to be expanded
					 if (numberOfNodes == 0 && this.getExpandDocMode() > 0)
						 docCounter ++;

					 for (int j = 0; j < numberOfNodes; j++) {

						 XNode object = (lonelyNodes[k].getChildren(j)).getXNode();

						 if (object.Type.equals("ENOVIA_VPMDocumentRevision"))
							 docCounter ++;
					 }
				 }

				 if (docCounter > 0) {
					 // remove the document children of the selected nodes
					 dropFolderAndDocument(cts);
					 // expand
					 expandDocument(locFilesid, "", 9);
				 }
			 }
			 break;

		 case DocumentEditorEvent.CHANGE_LOCK_DOCUMENT:

			 ((instanceClassView) ((VpmApplicationCATlet) myCatlet).getSubView(instanceClassView.class)).getTreeXNode();
			 // Every row showing the document gets the converted revision node and the event's
			 // lock status. All of those rows are sent together as REFRESH_LOCK.
			 BOLockStatus lockStatus = e.getLockStatus();
			 // Replace all CellTrees that match the key UUID with the DocRevisionXNode
			 XNode theNode = VpmUtilities.convertDocFileToDocRevision(e.getDoc());
			 Node[] xnodes = theNode.Nodes;
			 key.setUUID(xnodes[xnodes.length - 1].UUID);
			 int index = -1;

			 Vector columnVector = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());
			 CellTree currentTree = null;
			 Vector result = new Vector(0);
			 do {
				 index = columnVector.indexOf(key, index + 1);
				 if (index != -1)
				 {
					 currentTree = (CellTree) columnVector.elementAt(index);
					 currentTree.setXNode(theNode);
					 currentTree.setLockStatus(lockStatus);
					 result.addElement(currentTree);
				 }
			 } while (index != -1);

			 if (result.size() > 0) {
				 CellTree[] resultArray = new CellTree[result.size()];
				 for (int k = 0; k < result.size(); k++) {
					 resultArray[k] = (CellTree) result.elementAt(k);
				 }
				 fireInstanceEvent(new InstanceEvent(this, resultArray, InstanceEvent.REFRESH_LOCK));
			 }
			 break;
		 } // switch
	}

	/**
	 * Implementing <code>StatusBarListener</code> interface
	 */
	public void statusBarPerformed(StatusBarEvent e) {
		// Routes status bar events from other publishers to this model's catlet.
		statusBarMsg(e.getMessage());
	}

	/**
	 * Children are grouped by getType() values 6, 7 and 11 before any removal, since removing
	 * while walking getChildren(j) would shift the indices. Type 7 children are removed first,
	 * then 6, then 11, and the sheet is told once at the end.
	 */
	private void dropFolderAndDocument(CellTree[] lonelyNodes) {

		int cts_length = lonelyNodes.length;

		for (int i = 0; i < cts_length; i++) {

			CellTable dmodels = null;
			CellTable dmflcs = null;
			CellTable imodels = null;
			int numberOfNodes = lonelyNodes[i].getNumberOfChildren(false);

			for (int j = 0; j < numberOfNodes; j++) {

				if (lonelyNodes[i].getChildren(j).getType() == 6) {
					if (dmodels == null) {
						dmodels = new CellTable(2);
					}
					dmodels.addElement(lonelyNodes[i].getChildren(j));
				}

				if (lonelyNodes[i].getChildren(j).getType() == 7) {
					if (dmflcs == null) {
						dmflcs = new CellTable(2);
					}
					dmflcs.addElement(lonelyNodes[i].getChildren(j));
				}

				if (lonelyNodes[i].getChildren(j).getType() == 11) {

					if (imodels == null) {
						imodels = new CellTable(2);
					}
					imodels.addElement(lonelyNodes[i].getChildren(j));
				}
			}

			if (dmflcs != null) {

				int nbChildren = dmflcs.size();
				for (int j = 0; j < nbChildren; j++)
					removeChild(dmflcs.elementAt(j), false);
			}

			if (dmodels != null) {

				int nbChildren = dmodels.size();
				for (int j = 0; j < nbChildren; j++) {
					removeChild(dmodels.elementAt(j), false);
				}
			}

			if (imodels != null) {

				int nbChildren = imodels.size();
				for (int j = 0; j < nbChildren; j++) {
					removeChild(imodels.elementAt(j), false);
				}
			}
		}

		updateDeleteRow(0);
	}

	/**
	 * Removes depth first: the cell's children go before the cell itself. Then its children are
	 * detached, its action flag is set, and its row, when found, is deleted from the sheet.
	 */
	private void removeChild(CellTree myTree, boolean keepAttachment)
	{
		while (myTree.getNumberOfChildren(false) != 0)
			removeChild(myTree.getChildren(0), keepAttachment);

		myTree.detachChildren();
		myTree.setActionOn(true);

		int index = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode()).indexOf(myTree);
		if (index != -1) {
			datasTree.getTreeSheet().deleteRow(index, false);
		}
	}

	/**
	 * Forwards to the sheet; dropFolderAndDocument passes 0.
	 */
	private void updateDeleteRow(int daugther) {
		datasTree.getTreeSheet().updateDeleteRow(daugther);
	}

	/**
	 * SELECT needs the cells for the CAD objects. An empty list sends an error and no event.
	 * Collapse-type cells, or cells not shown in the tree, each send a warning but stay in the
	 * SELECT event. SET_CURRENT with objects makes each found cell current in turn; without
	 * objects, the current instance is unset.
	 */
	public void CADEditorPerformed(CADEditorEvent e)
         {
		 switch ( e.getAction() )
		         {
		 case CADEditorEvent.SELECT :

			 Vector Vout = buildListOfSelections(e.getObjectList(), e.getObjectList2());

			 if (Vout == null)
				 break;

			 if ( Vout.size() == 0 )
			 {
				 // No instance have been selected so we send an error message.
				 CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("NoPartInstance.ErrMessage"));
				 break;
			 }

			 if (Vout.size() > 0) {

				 // If a selected object is not a part instance we send an error msg.
				 String msgError = VpmLanguage.VPMInstanceEditorRB.getString("NoPartInstance.ErrMessage");

				 for(int i=0; i<Vout.size(); i++)
					 if (((CellTree) Vout.elementAt(i)).getType() == CollapseNode.COLLAPSE_TYPE || !((CellTree) Vout.elementAt(i)).isViewInTree() )
						 // There is a reference document or the object is not in the tree so we send a message.
						 CommonSupport.sendNonAckMessage(0, msgError);

				 this.fireInstanceEvent(new InstanceEvent(this, Vout, InstanceEvent.SELECT));
			 }
			 break;
		 case CADEditorEvent.SET_CURRENT :

			 if (e.getObjectList() != null)
			 {
				 Vout = buildListOfSelections( e.getObjectList(), null);

				 if (Vout == null)
					 break;

				 int limit = Vout.size();
				 for ( int i = 0 ; i < limit ; ++i )
				 {
					 ((CellTree) Vout.elementAt(i)).setActionOn(true);
					 // The action flag is set first because setCurrentInstance picks the first
					 // active cell for the UUID, so this cell can be chosen. setCurrentInstance
					 // then clears the flag again.
					 this.setCurrentInstance( (((CellTree) Vout.elementAt(i)).getXNode()) );
				 }
			 }
			 else
			 {
				 System.out.println("on effectue le unsetCurrentinstance");
				 unsetCurrentInstance();
			 }
			 break;
		         }
	}

	/**
	 * Returns null without a tree model, and an empty vector when the second list is given with a
	 * different length. With a second list, each matching cell is added, followed by its child
	 * whose index the cell reports for the paired UUID, duplicates included. Without a second
	 * list, each cell is added once.
	 */
	private Vector buildListOfSelections(byte[][] objectList,
			byte[][] objectList2) {

		Vector columnVector = null;
		Vector Vout = null;
		Vout = new Vector(0);

		int numberOfInstances = objectList.length;

		// no tree to search in
		if (datasTree == null) return null;

		if ( objectList2 != null && numberOfInstances != objectList2.length )
			return Vout;

		columnVector = datasTree.getTreeSheet().getColumn(datasTree.getIndexOfCellTreeNode());

		int pos;
		for ( int i = 0 ; i < numberOfInstances ; ++i )
		{
			pos = -1;
			key.setUUID(objectList[i]);
			do {
				// Pre-incrementing pos starts the first search at 0 and each later search one row
				// after the previous hit.
				pos = columnVector.indexOf(key, ++pos);

				if (pos != -1) {
					CellTree ct = (CellTree) columnVector.elementAt(pos);

					if ( objectList2 != null )
					{
						int occ = ct.indexOf(objectList2[i]);

						Vout.addElement(ct);

						if ( occ != -1 )
							Vout.addElement(ct.getChildren(occ));

					}
					else if (!Vout.contains(ct))
						Vout.addElement(ct);
				}

			} while (pos != -1);
		}

		return Vout;
	}

	/**
	 * Param1 is passed unchanged. Returns null on failure or exception.
	 */
	public XNode[] IdentifyChanges(XNode[] xnode, String arg2)
	{
		XNode[] instancesXNode = null;

		try
		{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceIdentifyChanges");

			command.setXNodeSeqParameter( "Param0", xnode);
			((ENOVIBaseCommand) command).setParameter( "Param1", arg2);

			if (!command.execute() )
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			else
				instancesXNode = command.getXNodeSeqResult("result");
		}
		catch( Exception e)
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}

		CommonSupport.hideWaitingCursor();
		return instancesXNode;
	}

	/**
	 * Fetches the display name with a key built from the XNode's Type and the UUID of its last
	 * node. It then replaces each of three state tokens, wherever it appears, by its external
	 * value from the labels scope; a token without an external value is left as is. Returns null
	 * when the server gives no name.
	 */
	public String getLongName(CellTree myTree)
	{
		String okButtonLabel = null;
		XNode myNode;
		myNode = myTree.getXNode();
		BObjectKey docKey = new BObjectKey(myNode.Type, myNode.Nodes[myNode.Nodes.length - 1].UUID);

        try
        {
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetLongName");
				command.setBObjectKeyParameter( "Param0", docKey );
				if( !command.execute())
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
				else
				{
					String res = ((ENOVIBaseCommand) command).getStringResult( "Result" );
					okButtonLabel = res;
				}
        }
        catch( Exception e )
        {
        	e.printStackTrace();
        }

        if (okButtonLabel != null) {
			String[] listOfLifeCycleStates = new String[3];
			listOfLifeCycleStates[0] = new String("nls_WIP");
			listOfLifeCycleStates[1] = new String("nls_APP");
			listOfLifeCycleStates[2] = new String("nls_REL");
			String scope = "ENOVLabelsCommon";

			StringUtility nameUtil = new StringUtility(okButtonLabel);

			for (int i = 0; i < 3; i++) {

				String tmp, tmp2;
				tmp = listOfLifeCycleStates[i];

				tmp2 = VPMNLSUtils.getExternalValue(tmp, scope);

				if (tmp2 != null) {
					nameUtil.replaceAllString(tmp, tmp2);
				}
			}
			okButtonLabel = nameUtil.toString();
		}
		return okButtonLabel;
	 }

	 /**
	  * Only part and product instance XNodes are sent to the server; any other type, or a null
	  * node, gives false without a server call. Exceptions send a message and give false.
	  */
	 public boolean isExposedAsGeometry(XNode theNode)
	   {
			boolean isDefineAsGeometry = false;

			if(theNode != null && theNode.Type != null) {
				 // only part and product instances are checked
				  if( theNode.Type.equals( "VPMBOPartInstance" ) || theNode.Type.equals( "VPMBOProductInstance" ))
					{
						System.out.println ("**** **** **** LCS IDL DocumentModel->VDPFolderIsExposedBy");

						try
						  {

							ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedBy");
							command.setXNodeParameter( "Param0", theNode);
							if( !command.execute())
							 {
								VpmUtilities.displayVPMErrorDialog(command.getMessages());
							}
							else
							{
								isDefineAsGeometry = ((ENOVIBaseCommand) command).getBooleanResult( "Result" );
								 System.out.println ("Is defined as geometry already on server is " + isDefineAsGeometry);
							}
						  }
				  catch (Exception e)
				  {
					  e.printStackTrace();
					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("IsExposedBy.ErrMessage"));
				  }
			    }
            }
			return isDefineAsGeometry;
   	  }

	 /**
	  * Arguments pass on by position: the first becomes documentXNode, the second targetXNode, the
	  * third isDocumentationLink and the fourth applyOnOccurence, with level 0 and no geometry
	  * definition.
	  */
	 public boolean attachDocument(XNode part, XNode mydoc, boolean openInEditor, boolean forceCheckin ) {
			return attachDocument(part, mydoc, openInEditor, forceCheckin, 0, false);
		}


    /**
     * This method responds to attaching a document to a feature.
     * It makes a call to the server to perform the attachment.
     *
     * @param documentXNode  an XNode that contains the xnode version of the document.
     * @param targetXNode  an XNode that contains the xnode version of the feature this document is to be attached to.
     * @param isDocumentationLink true if the document is to be a documentation attachment
     * @param applyOnOccurence if true the document is attached through the reference, otherwise on the instance.
     * @param lastSelectedLevel the level in the 'master' modeler of this document.
     * @param defineAOActivation if true the attached document is also defined as geometry.
     * @return a boolean value that contains whether or not the server side call was successful.
     *
     */
    public boolean attachDocument(XNode documentXNode, XNode targetXNode,
									boolean isDocumentationLink, boolean applyOnOccurence,
									   int lastSelectedLevel, boolean defineAOActivation)
    {
		// The attach type is 1, or 2 for a documentation link, and the mode in Param3 is always 1.
		// On occurrence, the folder attach command also sends Param5 and warns when the geometry
		// definition failed; otherwise the on-instance command is used. Unless the document is a
		// folder version, the server is then notified of modifications. The result is false if any
		// step failed, and the success text is shown only when all steps succeeded.
		ENOVIAppCommand anCommand;
		boolean		    valueReturned;
		int 			attachDocType;
		ENOVIMessage[]  myMessages;

		boolean folderAttachDocumentOK = true;
		boolean linkAttachDocumentOK   = true;
		boolean folderNotifyModOK      = true;

		DumpXNode("attachDocument method", documentXNode);

		if(isDocumentationLink)
			System.out.println("isDocumentationLink");
		else
			System.out.println("not isDocumentationLink");

		if(applyOnOccurence)
			System.out.println("isReferenceConnected");
		else
			System.out.println("not isReferenceConnected");

		try
		{

		// Define the type of attach document based on the value of the isDocumentationLink parameter.

			attachDocType =1;
			if (isDocumentationLink == true)
			{
			 attachDocType = 2; // documentation
			}

			if (applyOnOccurence == true)
			{
			// call the attach Document command to the Server.
				System.out.println("**** **** **** DJA SIDL ItemInstanceModel->VDPFolderAttachDocument 1");
				anCommand = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocument");
				anCommand.setXNodeParameter("Param0", targetXNode);
				anCommand.setXNodeParameter("Param1", documentXNode);
				((ENOVIBaseCommand)anCommand).setParameter("Param2", attachDocType);	// attach type
				((ENOVIBaseCommand)anCommand).setParameter("Param3", 1);				// mode : Composite
				((ENOVIBaseCommand)anCommand).setParameter("Param4" , lastSelectedLevel);
				((ENOVIBaseCommand)anCommand).setParameter("Param5" , defineAOActivation);

				valueReturned = anCommand.execute();
				if (valueReturned == false)
				{
					myMessages = anCommand.getMessages();
					VpmUtilities.displayVPMErrorDialog(myMessages);
					folderAttachDocumentOK = false;
				}
				else
				{
					if (defineAOActivation)
					{
						// get the result value of DefineAsGeomtry.
						if (((ENOVIBaseCommand)anCommand).getBooleanResult("DefineAsGeometryResult") == false)
						{
							// display warning. Geometry could not be attached
							new WarningMessage(
									"Attached document failed to be defined as geometry.",
									CommonSupport.getMainFrame());
						}
						else
						{
							System.out.println("DEFINE AS GEOMETRY WAS SUCCESSFUL");
						}
					}
				}
			}
			else
			{
				System.out.println("**** **** **** DJA SIDL ItemInstanceModel->VDPFolderAttachDocumentOnInst 1");
				anCommand = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocumentOnInst");
				anCommand.setXNodeParameter("Param0", targetXNode);
				anCommand.setXNodeParameter("Param1", documentXNode);
				((ENOVIBaseCommand)anCommand).setParameter("Param2", attachDocType);
				((ENOVIBaseCommand)anCommand).setParameter("Param3", 1); // mode : Composite
				((ENOVIBaseCommand)anCommand).setParameter("Param4" , lastSelectedLevel);

				valueReturned = anCommand.execute();

				if (valueReturned == false)
				{
					myMessages = anCommand.getMessages();
					VpmUtilities.displayVPMErrorDialog(myMessages);
					linkAttachDocumentOK = false;
				}

			}

			// prevent command called if on a Folder object
			if (documentXNode.Type.compareTo("ENOVIA_VPMTPFolderVersion") != 0)
			{
				try
				{
					XNode xNode;

					// A document file is narrowed to a two-node XNode built from its first two
					// path nodes, named and typed after the second, before the notification.
					if (documentXNode.Type.compareTo("ENOVIA_VPMDocFile") == 0)
					{
						Node nodes[] = new Node[2];
						nodes[0] = documentXNode.Nodes[0];
						nodes[1] = documentXNode.Nodes[1];

						xNode = new XNode(nodes[1].Name, nodes[1].Type, nodes);
					}
					else
					{
						xNode = documentXNode;
					}

					System.out.println("**** **** **** DJA SIDL ItemInstanceModel->VDPFolderNotifyModifications 1");
					anCommand = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
					anCommand.setXNodeParameter("Param0", xNode);
					valueReturned = anCommand.execute();

					if (valueReturned == false)
					{
						myMessages = anCommand.getMessages();
						VpmUtilities.displayVPMErrorDialog(myMessages);
						folderNotifyModOK = false;
					}
				}
				catch (Exception exception)
				{
					CommonSupport.sendNonAckMessage(1,  VpmLanguage.VPMInstanceEditorRB.getString("DocAttach.ErrMessage"));
				}
			}
		}
		catch (Exception exception)
		{
			valueReturned = false;
			exception.printStackTrace();

		}

		if ( !(folderAttachDocumentOK && linkAttachDocumentOK && folderNotifyModOK))
		{
			valueReturned = false;
		}
		else
		{
			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("DocumentInsertSuccessful"));
		}



		return valueReturned;

    }

	/**
	 * @param currentXNode Node describing the created Part Version
	 * @param referenceFeature Node describing the part version that has been selected before the command was invoked
	 * @return <b>true</b> if the specified node was successfully interpreted.
	 */
	public boolean capturePartOrDocCreation(XNode currentXNode, XNode referenceFeature)
	{
		// Does its work only when the catlet reports no current action; otherwise it returns true
		// at once. It builds an affected-object node from referenceFeature's second path node,
		// with Ref set to its UUID and fixed type names, pairs it with currentXNode's first node
		// and sends the pair to the affected-objects add command.
		System.out.println("ItemInstanceModel::capturePartCreation()");
		System.out.println("RHR - ItemInstanceModel::capturePartCreation()");
		String actionName = ((VpmApplicationCATlet)myCatlet).getCurrentAction();

		System.out.println("RHR - actionName = " + actionName);

		// treated as fatal until the server reports another level
		int    returnCode   = 3;
		boolean setSuccess = true;

        // Variables for the ECW_CWAffectedObjectsAdd command
        XNode dataXnodes_ECW_CWAffectedObjectsAdd[] = null;

		if (actionName == null)
		{
			dataXnodes_ECW_CWAffectedObjectsAdd = new XNode[1];

        	try
        	{
    			Node _actionNode = new Node(referenceFeature.Nodes[1].UUID,
    								   referenceFeature.Nodes[1].Ref,
    								   referenceFeature.Nodes[1].Name,
    								   referenceFeature.Nodes[1].AttributeList,
    								   referenceFeature.Nodes[1].ContextPropertiesList,
    								   referenceFeature.Nodes[1].Type,
    								   referenceFeature.Nodes[1].DerivedType,
    								   referenceFeature.Nodes[1].Level,
    								   referenceFeature.Nodes[1].ChildrenCount,
    								   referenceFeature.Nodes[1].ExpandedStatus);

    			_actionNode.Ref = _actionNode.UUID;
    			_actionNode.Type = "ENOVIA_AFLAffected_Object";
    			_actionNode.DerivedType = "ENOVIA_Output_Associated_Object";

    			Node[] dataNodes_ECW_CWAffectedObjectsAdd = new Node[2];
    			dataNodes_ECW_CWAffectedObjectsAdd[0] = currentXNode.Nodes[0];
    			dataNodes_ECW_CWAffectedObjectsAdd[1] = _actionNode;
				dataXnodes_ECW_CWAffectedObjectsAdd[0] = new XNode("","",dataNodes_ECW_CWAffectedObjectsAdd);

				ENOVIMessage[] messages_ECW_CWAffectedObjectsAdd;
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
				command.setXNodeSeqParameter("Param0", dataXnodes_ECW_CWAffectedObjectsAdd);
				boolean valueReturned = command.execute();
				messages_ECW_CWAffectedObjectsAdd = command.getMessages();
				if (valueReturned == false)
				{
					setSuccess = false;
					// This is an error at the server occurred display the
			                 // default error display mechanism.
			                 if ( IIModelTrace.getActive())
			                 {
					    IIModelTrace.println("ECW_CWAffectedObjectsAdd: error at server");
				     }
				}
				else
				{
					try
					{
						// A returned level of 3 marks the capture as failed. Any level above 1 has
						// its messages shown by checkForError.
						returnCode   = ((ENOVIBaseCommand)command).getIntResult("result");
						if ( returnCode == 3)
						{
					    setSuccess = false;
					    }
					    dataXnodes_ECW_CWAffectedObjectsAdd =
				        command.getXNodeSeqResult("Param0");
					}
					catch (ENOVNoSuchDefinitionException noSuchDefExcep )
					{
					   System.out.println(noSuchDefExcep.getMessage());
					   noSuchDefExcep.printStackTrace();
					}
				}
				if ( IIModelTrace.getActive())
				{
					IIModelTrace.println("SERVER CALL COMPLETE\n");
				}
				if (returnCode > 1)
				{
				if ( ! checkForError         (returnCode, messages_ECW_CWAffectedObjectsAdd))
				{
					if (IIModelTrace.getActive())
					{

						IIModelTrace.println("ItemInstanceModel:  An Error was encountered" +
														" in capturePartCreation(): processing has ended!");
					}
				}
			}
			// hides the waiting cursor for this component
			CommonSupport.hideWaitingCursor();
        	}
		catch (SystemException exception)
		{
			CommonSupport.sendNonAckMessage(1,  VpmLanguage.VPMInstanceEditorRB.getString("CORBAException.ErrMessage"));
		}
		}
		return setSuccess;
	}


	/**
	 * Responds to a server side error at the CATlet level. Will display the
	 * error message and return a boolean value indicating success.
	 *
	 * @param opStatus - the severity of the error received
	 * @param messageList  an array of ENOVIMessage objects that need to be displayed
	 *
	 * @return boolean - true if no errors detected or errors processed
	 *         completely else false.
	 */
	private boolean checkForError
	  (
		  int           opStatus,
		  ENOVIMessage[] messageList
	  )
	{
		// All messages are joined into the message field, each preceded by two spaces, so messages
		// A and B give two spaces, A, two spaces, B. Levels 0 to 2 send the text as a level 0
		// message and succeed; level 3 sends it at level 1 and fails; any other level is printed
		// and fails.
		boolean opSuccess = false;
		String[] cgmErrMsgStr         = new String[messageList.length];
		String   tempString = "";
		// Create the message string.
		for (int j=0; j<messageList.length; j++)
		{
			tempString += messageList[j].getMessage ();
		}
		System.out.println ("The message is " + tempString);
	    for (int i=0; i<messageList.length; i++)
	      {

			cgmErrMsgStr[i] = messageList[i].getMessage();

		  }
		switch (opStatus)
		  {
			  case 0:
				  opSuccess = true;
	              message = "";
	              for (int i=0; i<cgmErrMsgStr.length; i++)
	              message = message + "  " + cgmErrMsgStr [i];
		      CommonSupport.sendNonAckMessage(0,  message);
				break;

			  case 1:
				  opSuccess = true;
				  message = "";
                  for (int i=0; i<cgmErrMsgStr.length; i++)
                  message = message + "  " + cgmErrMsgStr[i];
              	  CommonSupport.sendNonAckMessage(0, message);
				  break;

			  case 2:
				  opSuccess = true;
				  message = "";
                  for (int i=0; i<cgmErrMsgStr.length; i++)
                       message = message + "  " + cgmErrMsgStr [i];
                  CommonSupport.sendNonAckMessage(0, message);
				  break;

			  case 3:
				  opSuccess = false;
                  message = "";
              	  for (int i=0; i<cgmErrMsgStr.length; i++)
                       message = message + "  " + cgmErrMsgStr [i];
                  CommonSupport.sendNonAckMessage (1, message);
				  break;

			  default:
				  System.out.println(" Error Level "+opStatus+" is not valid! ");
				  break;
		  }

		 return opSuccess;
	}


	/**
	 * Shares the lazily created listener list with the instance and selection listeners.
	 */
	public synchronized void addPartVerCreatedEventListener(PartVerCreatedEventListener listener)
	{
		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(PartVerCreatedEventListener.class,listener);
	}

	/**
	 * Requires that some listener was added before, since the list is created only by an add
	 * method.
	 */
	public synchronized void removePartVerCreatedEventListener(PartVerCreatedEventListener listener)
	{
		listenerList.remove(PartVerCreatedEventListener.class,listener);
	}

	/**
	 * Walks the listener pairs from the end, so the most recently added listener hears first.
	 * Nothing happens before the first listener of any kind is added.
	 */
	public void firePartVerCreated(PartVerCreatedEvent partVerCreatedEvent)
	{
		if (listenerList != null)
		{
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();


			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2)
			{
				if (listeners[i] == PartVerCreatedEventListener.class)
					((PartVerCreatedEventListener)listeners[i+1]).partVerCreated(partVerCreatedEvent);
			}
		}
	}

	public synchronized void addPartVerFromCreatedEventListener(PartVerFromCreatedEventListener listener)
	{
		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(PartVerFromCreatedEventListener.class,listener);
	}

	public synchronized void removePartVerFromCreatedEventListener(PartVerFromCreatedEventListener listener)
	{
		listenerList.remove(PartVerFromCreatedEventListener.class,listener);
	}

	public void firePartVerFromCreated(PartVerFromCreatedEvent partVerFromCreatedEvent)
	{
		if (listenerList == null)
			return;
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == PartVerFromCreatedEventListener.class)
				((PartVerFromCreatedEventListener)listeners[i+1]).partVerFromCreated(partVerFromCreatedEvent);
		}
	}


	/**
	 * This method responds to MUT. EX. Validation Requests.
	 * It makes a call to the server to perform the validation.
	 *
	 * @param myXNode  an XNode that contains structure to validate.
	 * @return a boolean value that contains if the check was successfull
	 *	       or not.
	 */


	public boolean mutExSpecsValidate(XNode myXNode)
	{
		// Returns the command's own result. A success puts the validation-successful text on the
		// status bar, and an exception gives false.
		ENOVIAppCommand anCommand;
		boolean		    valueReturned;

		try
		{
	    	CommonSupport.showWaitingCursor();

		    // call the validation command on the Server.
		    anCommand = ENOVAppCommandFactory.createCommand("VDPMUTEXIIValidation");
		    anCommand.setXNodeParameter("Param0", myXNode);
		    valueReturned = anCommand.execute();
		    if (valueReturned == false)
		    {
		        // This is an error at the server occurred display the
		        // default error display mechanism.
		        ENOVIMessage myMessages[] = anCommand.getMessages();
		        VpmUtilities.displayVPMErrorDialog(myMessages);
			}
			else
			{
			    // Send a message to the user via the status bar.
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			}
		}
		catch (Exception exception)
		{
			System.err.println("Exception : " + exception.getMessage());
			exception.printStackTrace();
			valueReturned = false;
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		return valueReturned;
	}

	/**
	 * This method responds to Eff. Specs Validation Requests.
	 * It makes a call to the server to perform the validation.
	 *
	 * @param myXNode  an XNode that contains structure to validate.
	 * @return a boolean value that contains if the check was successfull
	 *	       or not.
	 */
	public boolean effSpecsValidate(XNode myXNode)
	{
		// Same flow as mutExSpecsValidate, with the effectivity validation command.
		ENOVIAppCommand anCommand;
		boolean		    valueReturned;

		try
		{
	    	CommonSupport.showWaitingCursor();

		    // call the validation command on the Server.
		    anCommand = ENOVAppCommandFactory.createCommand("VDPPTIIValidation");
		    anCommand.setXNodeParameter("Param0", myXNode);
		    valueReturned = anCommand.execute();
		    if (valueReturned == false)
		    {
		        // This is an error at the server occurred display the
		        // default error display mechanism.
		        ENOVIMessage myMessages[] = anCommand.getMessages();
		        VpmUtilities.displayVPMErrorDialog(myMessages);
			}
			else
			{
			    // Send a message to the user via the status bar.
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			}
		}
		catch (Exception exception)
		{
			System.err.println("Exception : " + exception.getMessage());
			exception.printStackTrace();
			valueReturned = false;
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		return valueReturned;
	}

    /**
     * This method is query the server to validate an attribute change for its parent object.
     * The parameter is an XNode defined as follows:
     *
     * XNode
     * 		Type = <selected attribute name>
     * 		Name = <new attribute value>
     * 		children = node
     *
     * node
     * 		Type = <selected instance name>
     * 		children = node
     *
     * node
     * 		Type = <name of attribute to restore>
     * 		Name = <value of attribute to restore>
     *
     *
     * @param xNode
     * @return a boolean value that contains if the check was successfull
     *	       or not.
     */
    public boolean validateAttributeChange(XNode xNode)
    {
	// A null node returns false without a server call. Otherwise the command's result is returned
	// and failure messages are shown.
	IIModelTrace.println("ItemInstanceModel::validateAttributeChange()");
        boolean           operationReturned = false;
        ENOVIAppCommand   anCommand = null;
        ENOVIMessage      myMessages[] = null;

        if (xNode == null)
        	return operationReturned;

		if (IIModelTrace.getActive())
		{
			// DumpXNode is a utility function that displays in a tree the contexct of
			// and XNode.
			DumpXNode("validateAttributeChange", xNode);
		}

		try
		{
	    	CommonSupport.showWaitingCursor();

			anCommand = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
			anCommand.setXNodeParameter("Param0", xNode);

			operationReturned = anCommand.execute();
			if (operationReturned == false)
	        {
				// This is an error at the server occurred display the
				// default error display mechanism.
				myMessages = anCommand.getMessages();
				VpmUtilities.displayVPMErrorDialog(myMessages);
			}
	    }
		catch (Exception exception)
	    {
	       exception.printStackTrace();
	       operationReturned = false;
	    }
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		return operationReturned;
    }

    /**
     * This method is the technique to interface with the server and  retrieve PDM information
	 * to be displayed in the instance editor's specification tree
     * The parameter is a vector of CellTreeNodes. This method iterates over the vector
	 * converting the CellTreeNodes to BObjectKeys and then calls the server with a sequence of
	 * these keys. Upon a successful return, each CellTree object will be updated with
     * the PDM information.
     *
     * @param cellTreeNodes
     * @return a boolean value that contains if the check was successfull
     *	       or not.
     */
    public boolean getPDMViewInfo(Vector cellTreeNodes)
    {
		// Entries that are not CellTreeNode are removed from the caller's vector in place, with i
		// stepped back to re-check the shifted slot. Keys carry an empty type and the last path
		// UUID. Results are matched by position in 1-based lists: for [A, B, C] where B is not a
		// node, B is removed, A gets entry 1 and C gets entry 2.
		IIModelTrace.println("ItemInstanceModel::getComputedEffectivityStrings()");
        boolean           operationReturned = false;
        ENOVIAppCommand   anCommand = null;

// An individual CellTree may contain multiple Nodes, so let's grab the last.
		if ( (cellTreeNodes == null) || (cellTreeNodes.size() == 0) )
		{
			IIModelTrace.println("cellTreeNodes are null or empty");
			return false;
		}
		// verify that the CellTree objects are CellTreeNode objects
		Vector bobjectKeys = new Vector(cellTreeNodes.size());

		for (int i = 0; i < cellTreeNodes.size(); i++)
		{
			CellTree cellTreeNode = (CellTree)cellTreeNodes.elementAt(i);
			if (cellTreeNode instanceof CellTreeNode)
			{
				bobjectKeys.addElement(new BObjectKey("",cellTreeNode.getXNode().Nodes[cellTreeNode.getXNode().Nodes.length -1].UUID));
			}
			else // discard non CellTreeNode objects
			{
				cellTreeNodes.removeElementAt(i);
				i--;
			}
		}
		// convert the BObjectKeys vector to an array of BObjectKeys
		BObjectKey[] bobjectKeySeq = new BObjectKey[bobjectKeys.size()];
		bobjectKeys.copyInto(bobjectKeySeq);


		try
		{
	    	CommonSupport.showWaitingCursor();

			anCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGetPDMView");
			anCommand.setBObjectKeySeqParameter("Param0", bobjectKeySeq);
			operationReturned = anCommand.execute();
			if (operationReturned == true)
	        {
				CATObjectList effectivityStrings = ((ENOVIBaseCommand)anCommand).getStringListResult("Computed Effectivity Strings");
				CATIntList quantities = ((ENOVIBaseCommand)anCommand).getIntListResult("Quantities");

				for (int i = 0; i < cellTreeNodes.size(); i++)
				{
					CellTreeNode cellTreeNode = (CellTreeNode)cellTreeNodes.elementAt(i);
					cellTreeNode.setQuantity(quantities.get(i + 1));
					cellTreeNode.setComputedEffectivity((String)effectivityStrings.get(i + 1));
				}
			}
			else
			 {
				ENOVIMessage[] myMessages = anCommand.getMessages();
				VpmUtilities.displayVPMErrorDialog(myMessages);
			}
		}
		catch (Exception exception)
	    {
	       exception.printStackTrace();
	       operationReturned = false;
	    }
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		return operationReturned;
    }

  /**
   * Handles CellTreeNode entries whose XNode is a part instance, product instance or product root
   * class, each with its own server request. Returned tech packs are placed one level below the
   * parent, so a parent at level 3 gives level 4, and are shown under the parent XNode. A failed
   * request makes the result false but the loop goes on. Null or empty input gives false.
   */
  @Override
  public boolean expandTechPacks(Vector cellTreeNodes) {
    IIModelTrace.println("ItemInstanceModel::getTechPacks()");

    boolean result = true;
    if (cellTreeNodes != null && cellTreeNodes.size() != 0) {
      for (int i = 0; i < cellTreeNodes.size(); i++) {
        if (((CellTree) cellTreeNodes.elementAt(i)) instanceof CellTreeNode) {
          XNode parentXNode = ((CellTreeNode) (CellTree) cellTreeNodes.elementAt(i)).getXNode();
          if (parentXNode.Type.equals("VPMBOPartInstance") || parentXNode.Type.equals("ENOVIA_VPMProductRootClass") || parentXNode.Type.equals("VPMBOProductInstance")) {
            BObjectKey parentKey = new BObjectKey(parentXNode.Type, parentXNode.Nodes[parentXNode.Nodes.length - 1].UUID);
            try {
              CommonSupport.showWaitingCursor();
              ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPacks");
              cmd.setBObjectKeyParameter("Param0", parentKey);
              boolean bReturn = cmd.execute();
              System.out.println("Result of VDPInstanceGetTechPacks is " + bReturn);
              if (bReturn) {
                XNode[] techPackXNodes = cmd.getXNodeSeqResult("Result");
                IIModelTrace.println("Retieved " + techPackXNodes.length + " tech packs!");
                int j = 0;
                for (j = 0; j < techPackXNodes.length; j++) {
                  techPackXNodes[j].Nodes[techPackXNodes[j].Nodes.length - 1].Level = (short) (parentXNode.Nodes[parentXNode.Nodes.length - 1].Level + 1);
                  if (IIModelTrace.getActive()) {
                    VpmUtilities.dumpXNode(techPackXNodes[j]);
                  }

                }

                fireInstanceEvent(new InstanceEvent(parentXNode, techPackXNodes, InstanceEvent.DISPLAY_TECH_PACKS_IN_VIEW));
              }
              else {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                result = false;
              }
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
            finally {
              CommonSupport.hideWaitingCursor();
            }
          }
        }
      } //for
    }//if (cellTreeNodes != null ...
    else {
      IIModelTrace.println("cellTreeNodes are null or empty");
      result = false;
    }

    return result;
  }

  /**
   * Uses no root, so Param1 is not sent.
   */
  public static XNode[] getTechPackLogicalPaths(CellTree iNode) {
    return getTechPackLogicalPaths(iNode.getXNode(), null);
  }

  /**
   * Only tech pack version XNodes are looked up; anything else returns null. The target key uses
   * the UUID of the last path node, and Param1 is set only when a root is given. Returns null on
   * failure or exception.
   */
  public static XNode[] getTechPackLogicalPaths(XNode iTargetXNode, XNode iRootXNode) {

    Trace trace = Trace.getInstance("ItemInstanceModel");
    trace.println("Inside getTechPackLogicalPaths()");
    if (iTargetXNode != null && iTargetXNode.Type.equals("ENOVIA_V514TechPackVersion")) {

      XNode[] result = null;
      BObjectKey targetOBIDKey = new BObjectKey();
      targetOBIDKey.object_type = iTargetXNode.Type;
      targetOBIDKey.UUID = iTargetXNode.Nodes[iTargetXNode.Nodes.length - 1].UUID;
      BObjectKey rootOBIDKey = null;
      if (iRootXNode != null) {
        rootOBIDKey = new BObjectKey();
        rootOBIDKey.object_type = iRootXNode.Type;
        rootOBIDKey.UUID = iRootXNode.Nodes[iRootXNode.Nodes.length - 1].UUID;
      }
      try {
        CommonSupport.showWaitingCursor();

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetTechPackLPs");
        cmd.setBObjectKeyParameter("Param0", targetOBIDKey);
        if (rootOBIDKey != null) {
          cmd.setBObjectKeyParameter("Param1", rootOBIDKey);
        }
        boolean bReturn = cmd.execute();

        if (bReturn) {
          result = cmd.getXNodeSeqResult("Result");
          trace.println("VDPInstanceGetTechPackLPs got " + result.length + " LPs!!!");
          if (trace.getActive()) {
            for (int i = 0; i < result.length; i++) {
              VpmUtilities.dumpXNode(result[i]);
            }
          }
        }
        else {
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        CommonSupport.hideWaitingCursor();
      }

      return result;
    }//end of first if

    return null;
  }

  /**
   * Keys use the UUID of the first path node, unlike most methods here, which use the last.
   * Result1 gives the count: a positive count reads the nodes from Result2, and zero gives an
   * empty array. A failed command, an exception, or null or empty input returns null.
   */
  public static XNode[] getPRCsForTechPacks(XNode[] iTechPacks) {
    Trace trace = Trace.getInstance("ItemInstanceModel");
    trace.println("ItemInstanceModel::getPRCsForTechPacks()");

    if (iTechPacks != null && iTechPacks.length != 0) {
      XNode[] result = null;
      int nbTechPacks = iTechPacks.length;
      BObjectKey[] techPackKeys = new BObjectKey[nbTechPacks];

      for (int i = 0; i < nbTechPacks; i++) {
        techPackKeys[i] = new BObjectKey(iTechPacks[i].Type, iTechPacks[i].Nodes[0].UUID);
        trace.println("TechPacks[i].Type, TechPacks[i].Nodes[0].UUID = " + iTechPacks[i].Type + " , " + iTechPacks[i].Nodes[0].UUID.length);
      }

      try {
        CommonSupport.showWaitingCursor();

        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetPRCsForTechPack");
        cmd.setBObjectKeySeqParameter("Param0", techPackKeys);

        boolean bReturn = cmd.execute();

        if (bReturn) {
          int nbPRCs = ((ENOVIBaseCommand) cmd).getIntResult("Result1");
          trace.println("Found " + nbPRCs + " PRCs for the " + nbTechPacks + " techpacks.");
          if (nbPRCs > 0) {
            result = cmd.getXNodeSeqResult("Result2");
          }
          else {
            result = new XNode[0];
          }

          if (trace.getActive()) {
            for (int i = 0; i < nbPRCs; i++) {
              VpmUtilities.dumpXNode(result[i]);
            }
          }
        }
        else {
          VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        CommonSupport.hideWaitingCursor();
      }

      return result;
    }//first if
    else {
      trace.println("Input TechPacks null or empty.");
      return null;
    }
  }

  /**
   * Same document-mode rule as expand, with Param1 0, Param2 -1, Param3 0 and Param5 1. Nothing is
   * shown in the view and no substitutes are added. Returns null on failure or exception.
   */
  @Override
  public XNode[] getWholeProductStructure(XNode parentXNode) {
    XNode[] xNodes = null;
    int itermsIndex = 0;

    CommonSupport.showWaitingCursor();
    try {
      int docMode = getExpandDocMode();

      if (getShowStandardPart()) {
        if (docMode < 0) {
          docMode = 16;
        }
        else {
          docMode += 16;
        }
      }

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
      cmd.setXNodeParameter("Param0", parentXNode);
      ((ENOVIBaseCommand) cmd).setParameter("Param1", itermsIndex);
      ((ENOVIBaseCommand) cmd).setParameter("Param2", -1);
      ((ENOVIBaseCommand) cmd).setParameter("Param3", 0);
      ((ENOVIBaseCommand) cmd).setParameter("Param4", docMode);
      ((ENOVIBaseCommand) cmd).setParameter("Param5", 1);
      ((ENOVIBaseCommand) cmd).setParameter("Param6", getExpandWithTechPacks());
      boolean bReturn = cmd.execute();
      if (!bReturn) {

        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        CommonSupport.hideWaitingCursor();
        return xNodes;
      }
      xNodes = cmd.getXNodeSeqResult("result");
      CommonSupport.hideWaitingCursor();
    }
    catch (OutOfMemoryError E) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
    }
    catch (Exception ex) {
      CommonSupport.hideWaitingCursor();
      ex.printStackTrace();
      return xNodes;
    }

    return xNodes;
  }

  /**
   * Like getWholeProductStructure, but Param2 is 1, and substitutes are inserted when the
   * substitute flag is set.
   */
  public XNode[] createProductStructure(XNode parentXNode) {

    XNode[] xNodes = null;
    int itermsIndex = 0;
    CommonSupport.showWaitingCursor();
    try {
      int docMode = getExpandDocMode();

      if (getShowStandardPart()) {
        if (docMode < 0) {
          docMode = 16;
        }
        else {
          docMode += 16;
        }
      }

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
      cmd.setXNodeParameter("Param0", parentXNode);
      ((ENOVIBaseCommand) cmd).setParameter("Param1", itermsIndex);
      ((ENOVIBaseCommand) cmd).setParameter("Param2", 1);
      ((ENOVIBaseCommand) cmd).setParameter("Param3", 0);
      ((ENOVIBaseCommand) cmd).setParameter("Param4", docMode);
      ((ENOVIBaseCommand) cmd).setParameter("Param5", 1);
      ((ENOVIBaseCommand) cmd).setParameter("Param6", getExpandWithTechPacks());
      boolean bReturn = cmd.execute();
      if (!bReturn) {

        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        CommonSupport.hideWaitingCursor();
        return xNodes;
      }
      xNodes = cmd.getXNodeSeqResult("result");
      if (getExpandSubstituteStatus()) {
        xNodes = showSubstituteInstances(xNodes);
      }
      CommonSupport.hideWaitingCursor();
    }
    catch (OutOfMemoryError E) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
    }
    catch (Exception ex) {
      CommonSupport.hideWaitingCursor();
      ex.printStackTrace();
      return xNodes;
    }

    return xNodes;

  }//createProductStructure

  /**
   * The string list result0 is read after execute whatever its outcome. An exception leaves the
   * empty array in place.
   */
  public String[] isPUE(XNode xnode, String rulesString) {
    String[] result = new String[0];
    try {
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_isPUE");
      cmd.setXNodeParameter("Param0", xnode);
      ((ENOVIBaseCommand) cmd).setParameter("Param1", rulesString);
      boolean bReturn = cmd.execute();
      result = cmd.getStringArrayResult("result0");
    }
    catch (OutOfMemoryError E) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
    }
    catch (Exception ex) {
      CommonSupport.hideWaitingCursor();
      ex.printStackTrace();
    }

    return result;
  }//isPUE

  /**
   * Starts from a one-element array. A failed command gives null, and a missing result definition
   * leaves the starting array. The error level and elapsed time are only traced, and no waiting
   * cursor is shown.
   */
  @Override
  public XNode[] getAllAssociatedObj(XNode[] cfgViewRefs) {
    XNode[] result = new XNode[1];
    IIModelTrace.println("\n##### getAllAssocObj():  server call cfgViewRef.GetAll");
    long startTime = System.currentTimeMillis();
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
    int errorlevel = 3; // by default or on error
    ENOVIMessage messages[] = new ENOVIMessage[0];
    cmd.setXNodeSeqParameter("Param0", cfgViewRefs);
    boolean bReturn = cmd.execute();
    messages = cmd.getMessages();
    if (!bReturn) {
      result = null;
      IIModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
    }
    else {
      try {
        errorlevel = ((ENOVIBaseCommand) cmd).getIntResult("result");
        result = cmd.getXNodeSeqResult("Param0");
      }
      catch (ENOVNoSuchDefinitionException E) {
        System.out.println(E.getMessage());
        E.printStackTrace();
      }
    }
    long endTime = System.currentTimeMillis();
    IIModelTrace.println("SERVER CALL COMPLETED" + " IN " +
        (endTime - startTime) +
        ": The error level is " + errorlevel);

    return result;
  }//getAllAssocObj

  /**
   * Same flow as getAllAssociatedObj, with the affected-objects command and a waiting cursor.
   * Other exceptions send a fixed message and return the starting array.
   */
  @Override
  public XNode[] getAllAffectedObjects(XNode[] cfgViewRefs) {
    XNode[] result = new XNode[1];

    CommonSupport.showWaitingCursor();

    try {
      IIModelTrace.println("\n##### getAllAffectedObjects():  server call affObjRef.GetAll");
      long startTime = System.currentTimeMillis();

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
      int errorlevel = 3; // by default or on error

      ENOVIMessage messages[] = new ENOVIMessage[0];

      cmd.setXNodeSeqParameter("Param0", cfgViewRefs);
      boolean bReturn = cmd.execute();
      messages = cmd.getMessages();
      if (!bReturn) {
        result = null;
        System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
      }
      else {
        try {
          errorlevel = ((ENOVIBaseCommand) cmd).getIntResult("result");
          result = cmd.getXNodeSeqResult("Param0");

        }
        catch (ENOVNoSuchDefinitionException E) {
          System.out.println(E.getMessage());
          E.printStackTrace();
        }
      }

      long endTime = System.currentTimeMillis();

    }
    catch (Exception ex) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllAffectedObjects()");
    }

    CommonSupport.hideWaitingCursor();

    return result;
  }

  /**
   * Both inputs are required; a null in either returns null without a server call. The parameters
   * are named PRC and Action rather than numbered.
   */
  @Override
  public Node getProductViewOfAction(XNode refProduct, XNode action) {
    IIModelTrace.println("\n#####  ItemInstanceModel server call getProdView");
    if (refProduct == null || action == null) {
      IIModelTrace.println("Not enough information to process - no server call made");
      return null;
    }
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetProdView");
    cmd.setXNodeParameter("PRC", refProduct);
    cmd.setXNodeParameter("Action", action);
    boolean bReturn = cmd.execute();
    if (bReturn == false) {
      VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
      return null;
    }

    return cmd.getNodeResult("resultProdView");

  }

  /**
   * Builds keys from each XNode's Type and last-node UUID and lets CheckUnconfiguredEdition
   * compute the indices.
   */
  public static CATIntList getUnconfiguredCutIndices(XNode[] xNodes) {
    CATIntList listCIG = null;
    BObjectKey[] targetKeys = new BObjectKey[xNodes.length];
    for (int i = 0; i < xNodes.length; i++) {
      targetKeys[i] = new BObjectKey(xNodes[i].Type, xNodes[i].Nodes[xNodes[i].Nodes.length - 1].UUID);
    }
    listCIG = CheckUnconfiguredEdition.getUnconfiguredCutIndices(targetKeys);
    return listCIG;
  }

  /**
   * Returns null when the command fails, or when anything is thrown before the result is read.
   */
  public XNode[] getXNodes(BObjectKey[] keys) {
    XNode[] XNodes = null;
    try {

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
      cmd.setBObjectKeySeqParameter("Param0", keys);
      boolean bReturn = cmd.execute();
      if (!bReturn) {
        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
        return XNodes;
      }
      XNodes = cmd.getXNodeSeqResult("result");
    }

    catch (Exception ex) {
      ex.printStackTrace();
      return XNodes;
    }
    // errors are swallowed as well; the caller gets whatever was fetched
    catch (Throwable E) {
      E.printStackTrace();
      return XNodes;
    }
    return XNodes;
  }

  /**
   * Static flag, so there is one value for every model.
   */
  public boolean getExportEffectivity() {
    return s_exportEff;
  }

  public void setExportEffectivity(boolean exportEff) {
    s_exportEff = exportEff;
  }

  /**
   * Keys come from the XNode's getType().getName() and getUUID() rather than from its fields.
   * Returns the server's strings, or null on failure or exception.
   */
  public String[] getExportEffectivity(XNode[] xNodes) {
    IIModelTrace.println("ItemInstanceModel::getExportEffectivity(XNode[])");
    String[] values = null;

    BObjectKey[] targetKeys = new BObjectKey[xNodes.length];
    String[] result = null;

    for (int i = 0; i < xNodes.length; i++) {
      targetKeys[i] = new BObjectKey(xNodes[i].getType().getName(), xNodes[i].getUUID());
    }

    try {
      CommonSupport.showWaitingCursor();
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetExportEffectivity");
      cmd.setBObjectKeySeqParameter("Param0", targetKeys);

      boolean bReturn = cmd.execute();
      if (bReturn) {
        CATObjectList result2 = ((ENOVIBaseCommand) cmd).getStringListResult("Result");
        result = new String[result2.size()];
        result2.toArray(result);
      }
      else {
        VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }

    return result;
  }
}
