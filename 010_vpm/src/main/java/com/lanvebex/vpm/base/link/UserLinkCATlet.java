/*
 * Shows, for one object, the link queries (clauses) that apply to its type. They appear both as a
 * Swing tree on the west side and as an expandable node graph in the center, with a read-only text
 * area at the bottom for the chosen clause's text. showRep builds the whole panel once, using
 * static clause definitions that getClauses filters by the object's type. Double-clicking a
 * collapsed graph label opens its clause or object and adds children through addNodes;
 * double-clicking an expanded label removes its subtree through collapseNode. The clauses field
 * and the static where-used counter and flag are shared state that each lookup or click
 * overwrites, and myObject must be set before showRep runs.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.jviews.JViewsStarter;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvHandlesSelection;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.accelerator.IlvFitToSizeAccelerator;
import ilog.views.accelerator.IlvIdentityAccelerator;
import ilog.views.accelerator.IlvRotateAccelerator;
import ilog.views.accelerator.IlvScrollDownAccelerator;
import ilog.views.accelerator.IlvScrollLeftAccelerator;
import ilog.views.accelerator.IlvScrollRightAccelerator;
import ilog.views.accelerator.IlvScrollUpAccelerator;
import ilog.views.accelerator.IlvZoomInAccelerator;
import ilog.views.accelerator.IlvZoomOutAccelerator;
import ilog.views.graphic.IlvEllipse;
import ilog.views.graphic.IlvReliefLabel;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.tree.IlvTreeLayout;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.swing.IlvJManagerViewControlBar;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.swing.IlvToolTipManager;
import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * One instance listens to its own tree, tree selection, graph view mouse events and
 * contextual-menu adapter; showRep registers it and removeAllListener undoes the tree and menu
 * registrations.
 */
public class UserLinkCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface,
        TreeWillExpandListener, TreeSelectionListener, MouseListener {

    /**
     * Object whose links are shown; it becomes the root of both tree and graph, and getClauses
     * reads its last Nodes entry, so it needs at least one node before showRep runs.
     */
    protected XNode myObject;

    /**
     * Last picked object, set by tree selection, tree expansion or double-click on a plain object
     * label, and returned by getLastSelection.
     */
    private XNode mySelectedNode = null;

    protected VpmJTree treeClause;

    protected JTextArea myTextArea;

    /**
     * Gives the tree its popup menu named UserLinkPopupMenu and forwards menu creation to
     * contextualMenuCreationAsked.
     */
    private VpmAppTreeMouseAdapter UserLinkMouseAdapter;

    /**
     * Manager and view kept so mouseClicked can hit-test click coordinates against the graph.
     */
    private IlvManager myIlvMgr;

    private IlvManagerView myIlvMgrView;

    private IlvGrapher grapher;

    /**
     * Tree layout attached to the grapher in addTree and rerun after every expansion, so new
     * labels get positions.
     */
    private IlvTreeLayout layout;

    private IlvGraphic highlighted = null;

    private static Color highlightcolor;

    private static Color objcolor;

    private static Color connectioncolor;

    private static Color linkcolor;

    /**
     * Clause definitions read by getClauses through the keys Nb_Clauses, Type_i and Request_i;
     * static, so the file is loaded once and shared by every instance.
     */
    public static ExtendedProperties props;

    /**
     * Language-specific properties, also static and loaded at most once, the first time a panel is
     * built.
     */
    public static ExtendedProperties props1;

    /**
     * Root of the clause tree; created in showRep only when an object is present.
     */
    private linkRoot myRoot;

    /**
     * Clause vector from the most recent getClauses call; showRep, mouseClicked and treeWillExpand
     * each replace it, so it reflects only the latest lookup.
     */
    private Vector clauses;

    /**
     * Affected-object vectors from the last connection opened; used only as a fallback when the
     * parent label carries no stored vector.
     */
    private Vector OutputAffObjchildren1 = null;

    private Vector InputAffObjchildren1 = null;

    /**
     * Guard that lets showRep build the components only on its first call.
     */
    private boolean showRep = false;

    private whereClause myWhereClause;

    /**
     * Total where-used count reported by VDQ_GetWhereUsed, refreshed at the start of each
     * non-empty addNodes call.
     */
    private static int where_used;

    /**
     * Static and shared by all instances: mouseClicked sets it when the clicked label equals the
     * Name_5 text, so the next addNodes may add an overflow label; it is cleared at each click and
     * at the end of addNodes.
     */
    private static boolean whereused_flag;

    /**
     * Filled by showPopup with one slot per selected graphic; slots for labels that are not of
     * type Object stay null.
     */
    private XNode[] mySelectedNodes = null;

    private Trace UserLinkTrace = Trace.getInstance("UserLinkTrace");

    static {
        // Starts the graph runtime and fixes the shared colors before any grapher is created;
        // handle colors and link colors below all read these statics.
        JViewsStarter.initJViewsRuntime();
        IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");
        highlightcolor = new Color(102, 102, 179);
        objcolor = new Color(153, 153, 255);
        connectioncolor = new Color(255, 255, 255);
        linkcolor = new Color(0, 0, 0);
        where_used = VDQ_GetWhereUsed.numberOfWhereUsed;
        whereused_flag = false;
    }

    /**
     * Creates a panel with no object; setObject(node, ctx) must supply one before the panel is
     * shown.
     */
    public UserLinkCATlet() {
        this(null);
        whereused_flag = false;
    }

    /**
     * Stores the object only; components are built lazily by showRep.
     */
    public UserLinkCATlet(XNode object) {
        super(false);
        setWorkshopFilename("VPMUserLink.workshop");
        myObject = object;
    }

    /**
     * Returns true only for a non-null node whose Type is none of the listed types; the context
     * argument is not consulted.
     */
    public static boolean canEnabled(XNode node, VPMCurrentConfigContext ctx) {

        if (node != null && !node.Type.equals("ENOVIA_CATEGORYSPEC") && !node.Type.equals("ENOVIA_SPECIFICATION")
                && !node.Type.equals("ENOVIA_PROGRAM") && !node.Type.equals("ENOVIA_MILESTONE")
                && !node.Type.equals("ENOVIA_INCLUSIONSPEC") && !node.Type.equals("ENOVIA_EXPRESSIONSPEC")
                && !node.Type.equals("ENOVIA_VPMProductClass") && !node.Type.equals("ENOVIA_VPMProductRootClass")
                && !node.Type.equals("ENOVIA_PRODUCTTYPE")
                && !node.Type.equals("ENOVIA_CFHANDLER")
                && !node.Type.equals("ENOVIA_CFHANDLER")
                && !node.Type.equals("ENOVIA_VPMAssemblyRelation")
                && !node.Type.equals("ENOVIA_AFLAction")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the tree, graph, control bar and text area in one pass; later calls do nothing, so a
     * new object set afterwards does not rebuild the view.
     */
    public void showRep() {
        if (!showRep) {
            setLayout(new BorderLayout());
            UserLinkTrace.println("Properties file = ENOVWhereUsedNavigator_" + VpmLanguage.getLocale().getLanguage()
                    + ".properties");

            // Properties are loaded lazily and, being static, survive for later panels.
            if (props1 == null)
                loadExtendedProperties("ENOVWhereUsedNavigator_" + VpmLanguage.getLocale().getLanguage()
                        + ".properties");

            if (props == null)
                loadExtendedProperties("ClausesList.properties");

            // setObject needs myRoot and clauses to exist, which is why both are created just
            // before it.
            if (myObject != null) {
                clauses = getClauses(myObject.Type);
                myRoot = new linkRoot();
                setObject(myObject);
            }

            treeClause = new VpmJTree();
            UserLinkMouseAdapter = new VpmAppTreeMouseAdapter("UserLinkPopupMenu");
            UserLinkMouseAdapter.setPopupManagement(true);
            UserLinkMouseAdapter.setJTree(treeClause);

            UserLinkMouseAdapter.addContextualMenuListener(this);
            treeClause.addTreeWillExpandListener(this);
            treeClause.addTreeSelectionListener(this);

            // Every clause gets the object as its father and becomes a child of the root; visible
            // rows are children plus one for the root, so 3 clauses give 4 rows.
            int size = clauses.size();
            ClauseLink aClause;
            for (int i = 0; i < size; i++) {
                aClause = (ClauseLink) clauses.elementAt(i);
                aClause.setFaher(myObject);
                myRoot.add(aClause);
            }

            ((DefaultTreeModel) treeClause.getModel()).setRoot(myRoot);
            ((DefaultTreeModel) treeClause.getModel()).reload();
            treeClause.setVisibleRowCount(myRoot.getChildCount() + 1);
            myTextArea = new JTextArea();
            myTextArea.setEditable(false);

            CATJScrollPane pane = new CATJScrollPane(myTextArea);
            // The view sends its mouse events to this panel, which drives expansion in
            // mouseClicked and popups in showPopup.
            grapher = new IlvGrapher();
            IlvManagerView view = new IlvManagerView(grapher, null);
            view.setDoubleBuffering(true);

            view.addMouseListener(this);
            myIlvMgr = view.getManager();
            myIlvMgrView = view;

            // Control bar for zoom, fit, select and pan, with tooltips taken from the localized
            // identity-card bundle.
            IlvJManagerViewControlBar bar = new IlvJManagerViewControlBar();
            bar.setView(view);
            bar.setZoomInToolTipText(VpmLanguage.VPMIdentityCardRB.getString("ZoomInToolTip"));
            bar.setZoomOutToolTipText(VpmLanguage.VPMIdentityCardRB.getString("ZoomOutToolTip"));
            bar.setFitToContentsToolTipText(VpmLanguage.VPMIdentityCardRB.getString("FitToContentsToolTip"));
            bar.setSelectToolTipText(VpmLanguage.VPMIdentityCardRB.getString("SelectToolTip"));
            bar.setPanToolTipText(VpmLanguage.VPMIdentityCardRB.getString("PanToolTip"));
            bar.setZoomViewToolTipText(VpmLanguage.VPMIdentityCardRB.getString("ZoomInRecToolTip"));

            UserLinkTrace.println("Zoom in factor is " + bar.getZoomInFactor());
            UserLinkTrace.println("Zoom out factor is " + bar.getZoomOutFactor());

            add(BorderLayout.NORTH, bar);
            view.setInteractor(bar.getSelectInteractor());

            // These are static defaults of the handle selection class, so they change handle
            // colors for every graph view in the process.
            IlvHandlesSelection.defaultHandleColor = objcolor;
            IlvHandlesSelection.defaultHandleBackgroundColor = Color.white;
            IlvHandlesSelection.defaultHandleShape = 1;
            view.setKeepingAspectRatio(true);

            // addTree reads clauses and myObject, so it must follow the clause setup above.
            addTree(grapher);

            // Pushed after the bar's interactor is set, this select interactor with opaque moves
            // sits on top of it.
            IlvSelectInteractor interactor = new IlvSelectInteractor();
            interactor.setOpaqueMove(true);
            view.pushInteractor(interactor);
            grapher.addAccelerator(new IlvIdentityAccelerator(KeyEvent.KEY_PRESSED, 'I', 0));
            grapher.addAccelerator(new IlvZoomOutAccelerator(KeyEvent.KEY_PRESSED, 'U', KeyEvent.CTRL_MASK));
            grapher.addAccelerator(new IlvZoomInAccelerator(KeyEvent.KEY_PRESSED, 'Z', KeyEvent.CTRL_MASK));
            grapher.addAccelerator(new IlvFitToSizeAccelerator(KeyEvent.KEY_PRESSED, 'F', 0));
            grapher.addAccelerator(new IlvRotateAccelerator(KeyEvent.KEY_PRESSED, 'R', 0));

            grapher.addAccelerator(new IlvScrollUpAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0));
            grapher.addAccelerator(new IlvScrollDownAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0));
            grapher.addAccelerator(new IlvScrollRightAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, 0));
            grapher.addAccelerator(new IlvScrollLeftAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, 0));

            // Graph in the center, clause text below, clause tree on the left, control bar on top.
            add(BorderLayout.CENTER, new IlvJScrollManagerView(view));

            add(BorderLayout.SOUTH, pane);
            add(BorderLayout.WEST, new CATJScrollPane(treeClause));

            showRep = true;
        }
    }

    /**
     * This method is to insert the selected object first and then to add the nodes for it
     */
    void addTree(IlvGrapher grapher) {
        // The root label starts at x 100 with a random y between 0 and 100; the layout then
        // repositions it, and its text is the Name of the object's last node.
        IlvRect r = new IlvRect(100, (float) (100 * Math.random()), 30, 15);
        IlvReliefLabel rootNode = new IlvReliefLabel(r, myObject.Nodes[myObject.Nodes.length - 1].Name);
        rootNode.setBackground(objcolor);
        rootNode.fitToLabel();
        rootNode.setProperty("Type", "Object");
        // Marked Expanded because its clause children are added at once, so a first double-click
        // on it collapses them.
        rootNode.setProperty("State", "Expanded");
        rootNode.setProperty("UserObject", myObject);
        // Nodes go on layer 1 and links on layer 0, so links are drawn beneath the labels.
        grapher.addNode(rootNode, 1, false);
        UserLinkTrace.println("firstLevels = " + clauses.size());
        layout = new IlvTreeLayout();
        // The layout is attached before children are added and given the root afterwards; a layout
        // failure is only printed, leaving labels at their start positions.
        layout.attach(grapher);
        addNodes(clauses, "Connection", rootNode, grapher);
        layout.setSiblingOffset(10);
        layout.setRoot(rootNode);
        layout.setGlobalLinkStyle(0);
        layout.getGraphModel().setLinkCheckEnabled(false);
        layout.getGraphModel().setConnectionPointCheckEnabled(false);

        try {
            layout.performLayout();
        } catch (IlvGraphLayoutException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is adding the nodes for the graphic passed to the method
     */
    void addNodes(Vector children, String nodeType, IlvGraphic graphic, IlvGrapher grapher) {
        // An empty vector returns at once, without refreshing the count or clearing
        // whereused_flag.
        int num = children.size();
        if (num == 0)
            return;
        where_used = VDQ_GetWhereUsed.numberOfWhereUsed;
        UserLinkTrace.println(" the value of number of children before all computation" + num);
        UserLinkTrace.println(" the value of number of children coming from server is" + where_used);

        // Both branches add the same child labels; only the flagged branch may append an overflow
        // label.
        if (whereused_flag) {
            for (int i = 0; i < num; i++) {
                UserLinkTrace.println("i = " + i);
                // Each child starts 100 units right of its parent at y 100; the tree layout later
                // spreads siblings apart.
                IlvRect r = new IlvRect(graphic.boundingBox().x + 100, 100, 30, 15);
                UserLinkTrace.println("ith string = " + children.elementAt(i).toString());
                IlvReliefLabel next = new IlvReliefLabel(r, children.elementAt(i).toString());
                // Connection labels are white and object labels use objcolor, so the two kinds can
                // be told apart in the graph.
                if (nodeType.equals("Connection")) {
                    IlvEllipse oval = new IlvEllipse(r);
                    next.setBackground(connectioncolor);
                } else {
                    next.setBackground(objcolor);
                }

                // Every element must be a linkObject; its user object is what mouseClicked and
                // showPopup later read back from the label.
                next.setProperty("UserObject", ((linkObject) children.elementAt(i)).getUserObject());
                next.setProperty("Type", nodeType);
                next.setProperty("State", "Collapsed");
                next.fitToLabel();
                grapher.addNode(next, 1, false);
                IlvLinkImage link = new IlvLinkImage(graphic, next, true);
                link.setForeground(linkcolor);
                link.setLineWidth(1.0f);
                grapher.addLink(link, 0, false);
            }

            // Extra node telling how many where-used results were not shown
            if (where_used > num) {
                Integer number = new Integer(where_used - num);

                IlvRect r = new IlvRect(graphic.boundingBox().x + 100, 100, 30, 15);

                Object[] messageArguments = { number.toString() };
                MessageFormat formatter = new MessageFormat(
                        VpmLanguage.VPMWhereUsedRB.getString("whereused_msg"));
                String whereString = formatter.format(messageArguments);
                System.out.println(whereString);

                IlvReliefLabel whereNode = new IlvReliefLabel(r, whereString);
                whereNode.setBackground(Color.RED);

                whereNode.setProperty("Type", nodeType);
                whereNode.setProperty("State", "Collapsed");

                whereNode.fitToLabel();
                grapher.addNode(whereNode, 1, false);

                IlvLinkImage wherelink = new IlvLinkImage(graphic, whereNode, true);
                wherelink.setForeground(linkcolor);
                wherelink.setLineWidth(1.0f);
                grapher.addLink(wherelink, 0, false);
            }
        } else {
            for (int i = 0; i < num; i++) {

                UserLinkTrace.println("i = " + i);
                IlvRect r = new IlvRect(graphic.boundingBox().x + 100, 100, 30, 15);
                UserLinkTrace.println("without flag ith string = " + children.elementAt(i).toString());
                IlvReliefLabel next = new IlvReliefLabel(r, children.elementAt(i).toString());
                if (nodeType.equals("Connection")) {
                    IlvEllipse oval = new IlvEllipse(r);
                    next.setBackground(connectioncolor);
                } else {
                    next.setBackground(objcolor);
                }

                next.setProperty("UserObject", ((linkObject) children.elementAt(i)).getUserObject());
                next.setProperty("Type", nodeType);
                next.setProperty("State", "Collapsed");
                next.fitToLabel();
                grapher.addNode(next, 1, false);
                IlvLinkImage link = new IlvLinkImage(graphic, next, true);
                link.setForeground(linkcolor);
                link.setLineWidth(1.0f);
                grapher.addLink(link, 0, false);
            }

        }
        // Cleared so the overflow label appears only for the expansion that asked for it.
        whereused_flag = false;
    }

    /**
     * This method is adding the mouse clicked event on the objects
     */
    public void mouseClicked(MouseEvent e) { // Mouse button was depressed and released
        UserLinkTrace.println("Mouse Clicked!!!!");
        // Reset at every click, so only a click on the where-used label itself can enable the
        // overflow label.
        whereused_flag = false;

        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        // Hit-test in view coordinates; clicks on links or empty space do nothing.
        IlvGraphic selectedNode = myIlvMgr.getObject(p, myIlvMgrView);
        ClauseLink next = null;

        if ((selectedNode != null) && (selectedNode instanceof IlvReliefLabel)) {
            String state = (String) selectedNode.getProperty("State");
            String type = (String) selectedNode.getProperty("Type");
            String where = new String(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_5"));
            UserLinkTrace.println("Object's current state is " + state);
            UserLinkTrace.println("Object's node Type is " + type);
            IlvReliefLabel next2 = (IlvReliefLabel) selectedNode;
            UserLinkTrace.println("The Selected string is " + next2.getLabel());
            // Compared case-insensitively with the localized Name_5 text.
            if (where.equalsIgnoreCase(next2.getLabel())) {
                whereused_flag = true;
            }

            // Labels without a user object, such as the overflow label, are ignored.
            XNode object = (XNode) selectedNode.getProperty("UserObject");
            if (object == null)
                return;

            // Reloads the clauses for the clicked object's type and picks the one whose name
            // equals the label text, which matches when a connection label is clicked.
            clauses = getClauses(object.Type);
            for (int i = 0; i < clauses.size(); i++) {
                UserLinkTrace.println("The string is " + clauses.elementAt(i).toString());
                if (clauses.elementAt(i).toString().equals(next2.getLabel())) {
                    next = (ClauseLink) clauses.elementAt(i);
                    break;
                }
            }
            // A matching clause shows its text in the bottom area and as the label's tooltip.
            if (next != null) {
                myTextArea.setText(next.getRepClause());
                IlvToolTipManager.registerView(myIlvMgrView);
                next2.setToolTipText(next.getRepClause());
            }

            if (e.getClickCount() == 2) {
                UserLinkTrace.println("Double Clicked!!!!");
                // Collapsed labels expand; expanded ones fall through to collapseNode below.
                if (state.equals("Collapsed")) {
                    if (type.equals("Connection")) {
                        UserLinkTrace.println("!!! Trying to openLink");
                        CommonSupport.showWaitingCursor();
                        XNode Obj = (XNode) selectedNode.getProperty("UserObject");
                        // Re-points the clause at the object stored on the clicked label before
                        // opening it, so the query runs for that object.
                        if (Obj != null)
                            next.setFaher(Obj);
                        next.openLink();
                        Vector children = next.getChildren();
                        if (children.size() == 0) {
                            if (next.InputAffObjchildren != null && next.InputAffObjchildren.size() != 0)
                            {
                                // The vector is also kept on the link's label, so each Input label
                                // expands the objects of its own link.
                                InputAffObjchildren1 = next.InputAffObjchildren;
                                selectedNode.setProperty("InputAffObj", InputAffObjchildren1);
                                Vector children2 = null;
                                addNodes(next.getdummyXnode(VpmLanguage.VPMWhereUsedRB.getString("Input")), "Object",
                                        selectedNode, grapher);
                            }
                            if (next.OutputAffObjchildren != null && next.OutputAffObjchildren.size() != 0) {
                                OutputAffObjchildren1 = next.OutputAffObjchildren;
                                // Stored on the connection label so each Output label later
                                // expands the objects of its own link.
                                selectedNode.setProperty("OutputAffObj", OutputAffObjchildren1);
                                Vector children2 = null;
                                addNodes(next.getdummyXnode(VpmLanguage.VPMWhereUsedRB.getString("Output")), "Object",
                                        selectedNode, grapher);
                            }
                        } else {
                            UserLinkTrace.println("The number of children are " + children.size());
                            addNodes(children, "Object", selectedNode, grapher);
                        }
                        CommonSupport.hideWaitingCursor();
                    } // if connection
                    else if (type.equals("Object")) {
                        UserLinkTrace.println("Not a shortcut");
                        // Input and Output labels fetch their vector from the parent connection
                        // label through getAffObjChildren, falling back to the last vectors seen.
                        if (next2.getLabel().equals(VpmLanguage.VPMWhereUsedRB.getString("Output")))
                            OutputAffObjchildren1 = getAffObjChildren(selectedNode, "OutputAffObj", OutputAffObjchildren1);
                        else if (next2.getLabel().equals(VpmLanguage.VPMWhereUsedRB.getString("Input")))
                            InputAffObjchildren1 = getAffObjChildren(selectedNode, "InputAffObj", InputAffObjchildren1);
                        if (next2.getLabel().equals(VpmLanguage.VPMWhereUsedRB.getString("Output"))
                                && OutputAffObjchildren1 != null) {
                            UserLinkTrace
                                    .println("The number of Affecting Actions in which this Instance/Reference is Output Affected Object is "
                                            + OutputAffObjchildren1.size());
                            addNodes(OutputAffObjchildren1, "Object", selectedNode, grapher);
                        } else if (next2.getLabel().equals(VpmLanguage.VPMWhereUsedRB.getString("Input"))
                                && InputAffObjchildren1 != null) {
                            UserLinkTrace
                                    .println("The number of Affecting Actions in which this Instance/Reference is Input Affected Object is  "
                                            + InputAffObjchildren1.size());
                            addNodes(InputAffObjchildren1, "Object", selectedNode, grapher);
                        } else {
                            // Any other object label expands into its own clauses, each pointed at
                            // that object and added as Connection children.
                            mySelectedNode = (XNode) selectedNode.getProperty("UserObject");
                            clauses = getClauses(mySelectedNode.Type);
                            for (int i = 0; i < clauses.size(); i++) {
                                next = (ClauseLink) clauses.elementAt(i);
                                next.setFaher(mySelectedNode);
                            }
                            addNodes(clauses, "Connection", selectedNode, grapher);
                        }
                    } // if Object
                    // Marked expanded before relayout so the next double-click collapses it.
                    selectedNode.setProperty("State", "Expanded");
                    try {
                        layout.performLayout();
                    } catch (IlvGraphLayoutException ex) {
                        ex.printStackTrace();
                    }
                } // collapsed if
                else
                    collapseNode(selectedNode);
            }
        }
    }

    /**
     * Removes every descendant of a label, deepest first, and marks the label Collapsed so a later
     * double-click expands it again.
     */
    private void collapseNode(IlvGraphic selectedNode) {

        // Links are copied out before any node is removed, so the enumeration is not walked while
        // the grapher changes.
        Vector tmpLinks = new Vector();
        IlvGraphicEnumeration en = grapher.getLinksFrom(selectedNode);
        while (en.hasMoreElements())
            tmpLinks.addElement(en.nextElement());

        for (int i = 0; i < tmpLinks.size(); i++) {
            collapseNode(((IlvLinkImage) tmpLinks.elementAt(i)).getTo());
            grapher.removeNode(((IlvLinkImage) tmpLinks.elementAt(i)).getTo(), true);
        }
        selectedNode.setProperty("State", "Collapsed");
    }

    /**
     * Returns the vector stored under the key on the node's parent link label, or the fallback.
     */
    private Vector getAffObjChildren(IlvGraphic node, String key, Vector fallback) {
        IlvGraphicEnumeration en = grapher.getLinksTo(node);
        if (en.hasMoreElements()) {
            Object v = ((IlvLinkImage) en.nextElement()).getFrom().getProperty(key);
            if (v instanceof Vector)
                return (Vector) v;
        }
        return fallback;
    }

    public void mouseEntered(MouseEvent arg0) {
    }

    public void mouseExited(MouseEvent arg0) {
    }

    /**
     * Checked on both press and release because platforms differ on which mouse event is the popup
     * trigger.
     */
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {

        if (e.isPopupTrigger()) {
            UserLinkTrace.println("contextual menu!!!");
            Object obj = e.getSource();
            UserLinkTrace.println("The Source is " + obj.getClass().getName());
            if (obj instanceof IlvManagerView) {
                UserLinkTrace.println("The source object is an instance of IlvManagerView");
                IlvManagerView view = (IlvManagerView) obj;
                IlvManager manager = view.getManager();
                // Selected objects are counted first, then enumerated again into an array of that
                // size.
                int count = 0;
                Object tempObjs[] = null;
                IlvGraphicEnumeration list = manager.getSelectedObjects();
                while (list.hasMoreElements()) {
                    list.nextElement();
                    count++;
                }
                UserLinkTrace.println("The number of selected objects is " + count);
                tempObjs = new Object[count];
                mySelectedNodes = new XNode[count];
                UserLinkTrace.println("After Initializing tempObjs and mySelectedNodes");
                int index = 0;
                list = manager.getSelectedObjects();
                while (list.hasMoreElements()) {
                    tempObjs[index] = list.nextElement();
                    index++;
                }
                UserLinkTrace.println("After getting the selected objects");

                String tmpType;

                // The menu appears only if every selected graphic is a relief label and the last
                // Object label in selection order holds an XNode with a non-empty Type; for
                // example a valid object plus a connection shows it, and no selection at all does
                // not.
                boolean mySendToMenu = false;
                for (int i = 0; i < count; i++) {
                    UserLinkTrace.println("The index of the object selected is " + i);
                    Object tmpObj = tempObjs[i];
                    if (tmpObj instanceof IlvReliefLabel) {
                        UserLinkTrace.println("The tmpObj is " + tmpObj.getClass().getName());
                        tmpType = (String) ((IlvReliefLabel) tmpObj).getProperty("Type");
                        UserLinkTrace.println("The tmpObj type is " + tmpType);
                        if (tmpType.equals("Object")) {
                            UserLinkTrace.println("The source is a ENOVIA entity Type");
                            mySelectedNodes[i] = (XNode) ((IlvReliefLabel) tmpObj).getProperty("UserObject");
                            mySendToMenu = true;
                            if (mySelectedNodes[i] == null || mySelectedNodes[i].Type.equals(""))
                                mySendToMenu = false;
                        }
                    } else {
                        mySendToMenu = false;
                        break;
                    }

                }

                if (mySendToMenu) {
                    CATJPopupMenu myPopup = new CATJPopupMenu("SendTo");
                    fillContextualMenu(myPopup);
                    myPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Undoes the tree and menu registrations made in showRep; it does nothing if the panel was
     * never built.
     */
    public void removeAllListener() {
        if (treeClause != null) {
            treeClause.removeTreeWillExpandListener(this);
            treeClause.removeTreeSelectionListener(this);
            UserLinkMouseAdapter.removeContextualMenuListener(this);
        }
    }

    /**
     * Needs myRoot and clauses already built; it re-points the root and every current clause at
     * the new object.
     */
    public void setObject(XNode object) {
        myObject = object;
        myRoot.setFaher(myObject);

        int size = clauses.size();
        ClauseLink aClause;
        for (int i = 0; i < size; i++) {
            aClause = (ClauseLink) clauses.elementAt(i);
            aClause.setFaher(myObject);
        }
    }

    /**
     * Picks the target field by file name; on a read failure it installs empty properties, so
     * getClauses sees Nb_Clauses 0 and returns an empty vector.
     */
    private void loadExtendedProperties(String propertiesFile) {
        try {
            if (propertiesFile == "ClausesList.properties")
                props = new ExtendedProperties(propertiesFile);
            else
                props1 = new ExtendedProperties(propertiesFile);
        } catch (IOException exc) {
            System.out.println("Properties file : " + propertiesFile + " is not readeable or does not exist");
            exc.printStackTrace();
            if (propertiesFile == "ClausesList.properties")
                props = new ExtendedProperties();
            else
                props1 = new ExtendedProperties();
        }
    }

    /**
     * Exact, case-sensitive match against comma-separated entries without trimming: "B" matches
     * "A,B,C" but not "A, B".
     */
    private boolean matchType(String aType, String someTypes) {

        StringTokenizer tokenizer = new StringTokenizer(someTypes, ",");
        boolean result = false;
        while (tokenizer.hasMoreTokens() && !result) {
            String tmpType = tokenizer.nextToken();
            if (aType.equals(tmpType.toString()))
                result = true;
        }
        return result;

    }

    /**
     * Builds one ClauseLink for each index from 0 to Nb_Clauses-1 whose Type_i list contains the
     * type; a missing Type_i defaults to the type itself, so that clause applies to every type.
     */
    protected Vector getClauses(String Type) {
        int nbClauses = Integer.parseInt(props.getProperty("Nb_Clauses", "0"));
        Vector elements = new Vector(nbClauses);

        ClauseLink pretendant = null;
        for (int i = 0; i < nbClauses; i++) {

            // A null type yields an empty vector.
            if ((Type == null))
                continue;
            String serverType = props.getProperty("Type_" + i, Type);
            if (!(matchType(Type, serverType)))
                continue;

            // Clause names and descriptions come from the localized bundle under Name_i and
            // Description_i, so they must exist for every index in range.
            System.out.println(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_" + i));
            System.out.println(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_" + i));

            String request = props.getProperty("Request_" + i, "NULL");

            // When the object's last node has that derived type, every clause is skipped and the
            // vector comes back empty.
            if (myObject.Nodes[myObject.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")) {
                continue;
            }
            if ((request.equals("ENOVIA_AFLAction.ENOVIA_AFLBaseAction")
                    && myObject.Nodes[myObject.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))) {
                continue;
            }
            else
                pretendant = new ClauseLink(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_" + i),
                        VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_" + i), request.trim());
            elements.addElement(pretendant);
        }
        return elements;
    }

    public void valueChanged(TreeSelectionEvent e) {
        UserLinkTrace.println("UserLinkCATlet::valueChanged");

        // Cleared on every selection change, so picking a clause row leaves no selected object.
        mySelectedNode = null;
        ClauseLink next = null;
        linkObject next1 = null;

        TreePath treeNode = e.getNewLeadSelectionPath();
        Object pathObject = null;
        if (treeNode != null) {
            pathObject = treeNode.getLastPathComponent();
            // Clause rows show their text; object rows become the current selection.
            if (pathObject instanceof ClauseLink) {
                UserLinkTrace.println("UserLinkCATlet::valueChanged->ClauseLink");
                next = (ClauseLink) pathObject;
                myTextArea.setText(next.getRepClause());
            } else if (pathObject instanceof linkObject) {
                UserLinkTrace.println("UserLinkCATlet::valueChanged->linkObject");
                next1 = (linkObject) pathObject;
                mySelectedNode = (XNode) next1.getUserObject();
            }
        }

    }

    public void treeWillCollapse(TreeExpansionEvent e) {
    }

    public void treeWillExpand(TreeExpansionEvent e) {
        ClauseLink next = null;
        linkObject next1 = null;
        Object pathObject = e.getPath().getLastPathComponent();
        // Clause rows open their link to load children before Swing expands them.
        if (pathObject instanceof ClauseLink) {
            UserLinkTrace.println("It is a shortcut");
            next = (ClauseLink) pathObject;
            next.openLink();
        } else if (pathObject instanceof linkObject) {

            UserLinkTrace.println("Not a shortcut");
            next1 = (linkObject) pathObject;
            mySelectedNode = (XNode) (next1.getUserObject());
            clauses = getClauses(mySelectedNode.Type);
            int size = clauses.size();
            // Clauses are added only while the row has no children, so expanding again adds no
            // duplicates.
            if (next1.getChildCount() == 0)
                for (int i = 0; i < size; i++) {
                    next = (ClauseLink) clauses.elementAt(i);
                    next.setFaher(mySelectedNode);
                    next1.add(next);
                }

        }
    }

    public void setServerParameters(String netID, String port) {
    }

    // --------------------------------------------------------------------
    // VPMIdentityCardInterface
    // --------------------------------------------------------------------

    public boolean isEnabled(XNode node, VPMCurrentConfigContext ctx) {

        return canEnabled(node, ctx);
    }

    /**
     * Stores the node and builds the panel; since showRep runs once, later calls only replace
     * myObject.
     */
    public void setObject(XNode node, VPMCurrentConfigContext ctx) {
        myObject = node;
        showRep();
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public XNode getLastSelection() {
        UserLinkTrace.println("UserLinkCATlet::getLastSelection");
        return mySelectedNode;
    }

    /**
     * Returns the array from the last popup trigger on the graph; it is null before any such
     * trigger and may contain null slots.
     */
    public XNode[] getAllSelections() {
        UserLinkTrace.println("UserLinkCATlet::getAllSelections");
        return mySelectedNodes;
    }

    // --------------------------------------------------------------------
    // ContextualMenuListener implementation
    // --------------------------------------------------------------------

    public void contextualMenuCreationAsked(ContextualMenuEvent actionEvent) {
        // Without a menu name the default menu is filled; otherwise the named one is filled.
        if (actionEvent.getPopupMenu() != null)
            if (actionEvent.getCtxMenuName() == null)
                fillContextualMenu(actionEvent.getPopupMenu());
            else
                fillContextualMenu(actionEvent.getPopupMenu(), actionEvent.getCtxMenuName());
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent actionEvent) {
    }

    public void contextualMenuSelected(ContextualMenuEvent actionEvent) {
    }

    public boolean isDirty() {
        // Nothing in this panel is editable, so there is never unsaved state.
        return false;
    }

    public void save() {
        // Saving only closes this panel; the false argument is passed through to closeCATlet.
        CommonSupport.closeCATlet(this, false);
    }

    public void cleanup() {
    }

}
