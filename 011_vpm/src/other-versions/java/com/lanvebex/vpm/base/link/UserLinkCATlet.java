/*
 * Shows the links of one business object two ways: as a Swing tree of clauses on the left and as
 * an expandable node-link graph in the centre. The choice of clauses for an object type comes from
 * the ClausesList properties, through getClauses and matchType. showRep builds the whole panel
 * once. After that, tree listeners expand clauses lazily, and graph mouse handlers grow, collapse
 * and re-lay-out the graph. The shared `clauses` field holds whichever clause list was built last.
 * The selection fields record what the last tree click, graph double-click or graph contextual
 * menu picked, for the identity-card interface to read back.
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
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.jviews.JViewsStarter;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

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
import ilog.views.awt.IlvScrollManagerView;
import ilog.views.graphic.IlvEllipse;
import ilog.views.graphic.IlvReliefLabel;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.tree.IlvTreeLayout;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.swing.IlvJManagerViewControlBar;
import ilog.views.swing.IlvToolTipManager;
import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * CATlet displaying the links of a business object as a tree and as a graph.
 */
public class UserLinkCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface,
                               TreeWillExpandListener, TreeSelectionListener, MouseListener {

    /**
     * Business object whose links are shown. It becomes the tree root's father and the graph's
     * root label.
     */
    protected XNode myObject;

    /**
     * Node picked last, set by a tree selection or expansion of a linkObject, or by
     * double-clicking an "Object" label in the graph. A tree selection of anything else resets it
     * to null.
     */
    private XNode mySelectedNode = null;
    
    protected VpmJTree treeClause;
    
    /**
     * Read-only area that shows the representation text of the clause picked last in the tree or
     * the graph.
     */
    protected JTextArea myTextArea;

    private VpmAppTreeMouseAdapter UserLinkMouseAdapter;

    /**
     * Manager and view of the grapher, kept so mouse handlers can hit-test click points against
     * the graph.
     */
    private IlvManager myIlvMgr;

    private IlvManagerView myIlvMgrView;
    
    private IlvGrapher grapher;

    /**
     * Tree layout attached to the grapher. It is rerun after each expansion so new nodes get
     * positions.
     */
    private IlvTreeLayout layout;
    
    private IlvGrapherAdapter adapter;

    private IlvGraphic highlighted = null;

    private static Color highlightcolor;

    private static Color objcolor;

    private static Color connectioncolor;

    private static Color linkcolor;

    static {
        // The JViews runtime is started and the application registered here, before any instance
        // creates a grapher. The colours set below are the fill colours for object labels and
        // connection labels, and the colour of links.
        JViewsStarter.initJViewsRuntime();
        IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");
        highlightcolor = new Color(102, 102, 179);
        objcolor = new Color(153, 153, 255);
        connectioncolor = new Color(255, 255, 255);
        linkcolor = new Color(0, 0, 0);
    }

    /**
     * Clause definitions (Nb_Clauses and Type_i/Request_i entries) that getClauses reads. They are
     * loaded once and shared by every instance.
     */
    public static ExtendedProperties props;

    public static ExtendedProperties props1;

    private linkRoot myRoot;

    /**
     * Clause list built last. The mouse and tree handlers replace it whenever they query clauses
     * for another node type.
     */
    private Vector clauses;

    /**
     * Guard so showRep builds the panel only on its first call.
     */
    private boolean showRep = false;

    private whereClause myWhereClause;

    /**
     * Business objects behind the graph labels selected when the contextual menu last opened. A
     * slot stays null for each selected "Connection" label.
     */
    private XNode[] mySelectedNodes = null;

    private Trace UserLinkTrace = Trace.getInstance("UserLinkTrace");

    /**
     * Constructor.
     */
    public UserLinkCATlet() {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param object	The business object that the user wants to act on
     */
    public UserLinkCATlet(XNode object) {
        super(false);
        setWorkshopFilename("VPMUserLink.workshop");
        myObject = object;

    }

    /**
     * Specifies the conditions to use for enabling / disabling.
     * 
     * @param node	The business object that the user wants to act on
     * @param ctx   The configuration context.
     * @return  True if the CATlet is enabled, false otherwise.
     */
    public static boolean canEnabled(XNode node,
                                     VPMCurrentConfigContext ctx) {
        // Enabled for any non-null node whose Type is not in the excluded list. ctx plays no part
        // in the result.
        if (node != null &&
            !node.Type.equals("ENOVIA_CATEGORYSPEC") &&
            !node.Type.equals("ENOVIA_SPECIFICATION") &&
            !node.Type.equals("ENOVIA_PROGRAM") &&
            !node.Type.equals("ENOVIA_MILESTONE") &&
            !node.Type.equals("ENOVIA_INCLUSIONSPEC") &&
            !node.Type.equals("ENOVIA_EXPRESSIONSPEC") && !node.Type.equals("ENOVIA_VPMProductClass") &&
            !node.Type.equals("ENOVIA_VPMProductRootClass") && !node.Type.equals("ENOVIA_PRODUCTTYPE") &&
            !node.Type.equals("ENOVIA_CFHANDLER") && !node.Type.equals("ENOVIA_CFHANDLER") &&
            !node.Type.equals("ENOVIA_VPMAssemblyRelation"))
            return true;
        else
            return false;
    }

        
    /**
     * Builds the panel. The clause tree goes West, the control bar North, the scrollable graph
     * Center and the clause text South. It needs myObject set before the first call, because the
     * clause list and root come from it. Later calls return at once.
     */
    public void showRep() {
    	if(!showRep) {
			    setLayout(new BorderLayout());
			
			    UserLinkTrace.println("Properties file = ENOVWhereUsedNavigator_" + Language.getLocale().getLanguage() +
					      ".properties");
			
			    // Each properties file is loaded only while its static holder is still null, so
			    // the files are read once per JVM.
			    if (props1 == null)
			        loadExtendedProperties("ENOVWhereUsedNavigator_" + Language.getLocale().getLanguage() +
			               ".properties");
			
			    if (props == null)
			        loadExtendedProperties("ClausesList.properties");
			
			    // clauses must exist before setObject, which sets each clause's father.
			    if (myObject != null) {
			        clauses = getClauses(myObject.Type);
			        myRoot = new linkRoot();
			        setObject(myObject);
			    }
			
			    /* Creating the tree */
			    treeClause = new VpmJTree();
			
			    UserLinkMouseAdapter = new VpmAppTreeMouseAdapter("UserLinkPopupMenu");
			    UserLinkMouseAdapter.setPopupManagement(true);
			    UserLinkMouseAdapter.setJTree(treeClause);
			
			    UserLinkMouseAdapter.addContextualMenuListener(this);
			    treeClause.addTreeWillExpandListener(this);
			    treeClause.addTreeSelectionListener(this);
			
			    // Each clause for the object's type becomes a direct child of the tree root, with
			    // the object as its father.
			    int size = clauses.size();
			
			    for (int i = 0; i < size; i++) {
			        ClauseLink myShortCut = (ClauseLink) clauses.elementAt(i);
			        myShortCut.setFaher(myObject);
			        myRoot.add(myShortCut);
			    }
			
			    ((DefaultTreeModel) treeClause.getModel()).setRoot(myRoot);
			    ((DefaultTreeModel) treeClause.getModel()).reload();
			    // One visible row per clause plus the root, so the first level shows without
			    // scrolling.
			    treeClause.setVisibleRowCount(myRoot.getChildCount() + 1);
			
			    /* Creating the representation */
			    myTextArea = new JTextArea();
			    myTextArea.setEditable(false);
			
			    CATJScrollPane pane = new CATJScrollPane(myTextArea);
			
			    /* Creating the grapher */
			    grapher = new IlvGrapher();
			
			    // Adapter over the grapher, kept in a field.
			    adapter = new IlvGrapherAdapter(grapher);
			
			    // A null view component is passed here. The view is placed later inside an
			    // IlvScrollManagerView.
			    IlvManagerView manView = new IlvManagerView(grapher, null);
			    
			    manView.setDoubleBuffering(true);
			    manView.addMouseListener(this);
			    myIlvMgr = manView.getManager();
			    myIlvMgrView = manView;
			
			    IlvJManagerViewControlBar mgrBar = new IlvJManagerViewControlBar();
			
			    mgrBar.setView(manView);
			    mgrBar.setZoomInToolTipText(VpmLanguage.VPMIdentityCardRB.getString("ZoomInToolTip"));
			    mgrBar.setZoomOutToolTipText(VpmLanguage.VPMIdentityCardRB.getString("ZoomOutToolTip"));
			    mgrBar.setFitToContentsToolTipText(VpmLanguage.VPMIdentityCardRB.getString("FitToContentsToolTip"));
			    mgrBar.setSelectToolTipText(VpmLanguage.VPMIdentityCardRB.getString("SelectToolTip"));
			    mgrBar.setPanToolTipText(VpmLanguage.VPMIdentityCardRB.getString("PanToolTip"));
			    mgrBar.setZoomViewToolTipText(VpmLanguage.VPMIdentityCardRB.getString("ZoomInRecToolTip"));
			
			    UserLinkTrace.println("Zoom in factor is " + mgrBar.getZoomInFactor());
			    UserLinkTrace.println("Zoom out factor is " + mgrBar.getZoomOutFactor());
			
			    add("North", mgrBar);
			    // The control bar's select interactor is installed first. The opaque-move select
			    // interactor pushed below ends up on top of the interactor stack.
			    manView.setInteractor(mgrBar.getSelectInteractor());
			
			    JScrollPane mgrViewScrollPane = new CATJScrollPane(manView);
			
			    mgrViewScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			    mgrViewScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			
			    /*
			     * Sets the default properties for handles.
			     */
			    IlvHandlesSelection.defaultHandleColor = objcolor;
			    // These handle defaults are static fields of IlvHandlesSelection, so they also
			    // affect handles in any other JViews view in the process.
			    IlvHandlesSelection.defaultHandleBackgroundColor = Color.white;
			    IlvHandlesSelection.defaultHandleShape = 1;
			
			    /* Keep the aspect ratio of the view */
			    manView.setKeepingAspectRatio(true);
			
			    // The graph is filled only after the grapher, view and handle defaults are in
			    // place.
			    addTree(grapher);
			
			    // Add a SelectInteractor to the current ManagerView
			    IlvSelectInteractor selInter = new IlvSelectInteractor();
			    selInter.setOpaqueMove(true);
			    manView.pushInteractor(selInter);
			
			    // Attach accelerators to the manager
			    myIlvMgr.addAccelerator(new IlvIdentityAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_I, 0));
			    myIlvMgr.addAccelerator(new IlvZoomOutAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_U, KeyEvent.CTRL_MASK));
			    myIlvMgr.addAccelerator(new IlvZoomInAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
			    myIlvMgr.addAccelerator(new IlvFitToSizeAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_F, 0));
			    myIlvMgr.addAccelerator(new IlvRotateAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_R, 0));
			    myIlvMgr.addAccelerator(new IlvScrollUpAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0));
			    myIlvMgr.addAccelerator(new IlvScrollDownAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0));
			    myIlvMgr.addAccelerator(new IlvScrollRightAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, 0));
			    myIlvMgr.addAccelerator(new IlvScrollLeftAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, 0));
			
			    // The view is wrapped with explicit scroll bars.
			    add("Center", new IlvScrollManagerView(manView, new JScrollBar(JScrollBar.VERTICAL),
					       new JScrollBar(JScrollBar.HORIZONTAL)));
			
			    add("South", pane);
			    add("West", new CATJScrollPane(treeClause));
			    
			  showRep = true;
    	}

    }

    /**
     * Puts the object's root label on the graph, with one "Connection" child per clause, then lays
     * out the tree from that root. The root is marked Expanded because its clauses are added at
     * once.
     */
    void addTree(IlvGrapher grapher) {
        // Placeholder box at x=100 and a random y in [0,100). The tree layout moves it.
        IlvRect recbox = new IlvRect(100.0f, (float) (Math.random() * 100.0), 30, 15);
        // The label text is the Name of the last entry in the object's Nodes array.
        IlvReliefLabel rec = new IlvReliefLabel(recbox, ((XNode) myObject).Nodes[((XNode) myObject).Nodes.length - 1].Name);

        rec.setBackground(objcolor);
        rec.fitToLabel();

        rec.setProperty("Type", "Object");
        rec.setProperty("State", "Expanded");
        rec.setProperty("UserObject", myObject);
        // Nodes go on layer 1 and links on layer 0, so links are drawn beneath the labels. The
        // false argument skips the redraw here, and performLayout positions everything afterwards.
        grapher.addNode(rec, 1, false);

        UserLinkTrace.println("firstLevels = " + clauses.size());

        // The layout is attached before children are added, so every node added later belongs to
        // the same layout.
        layout = new IlvTreeLayout();
        layout.attach(grapher);
        addNodes(clauses, "Connection", rec, grapher);

        layout.setSiblingOffset(10);
        layout.setRoot(rec);
        layout.setGlobalLinkStyle(0);
        // Link and connection-point checks are switched off in the graph model before the layout
        // runs.
        layout.getGraphModel().setLinkCheckEnabled(false);
        layout.getGraphModel().setConnectionPointCheckEnabled(false);

        // A layout failure is only printed. The nodes stay where they were.
        try {
            layout.performLayout();
        } catch (IlvGraphLayoutException ge) {
            ge.printStackTrace();
        }
    }

    /**
     * Adds one label per element of childNodes, each linked from parent. Type is "Connection" for
     * clause labels and "Object" for business-object labels. New labels start Collapsed. An empty
     * vector adds nothing.
     */
    void addNodes(Vector childNodes, String Type, IlvGraphic parent, IlvGrapher grapher) {
        IlvReliefLabel rec;
        IlvLinkImage link;

        int parentsize = childNodes.size();
        if (parentsize == 0)
            return;

        for (int i = 0; i < parentsize; i++) {
            UserLinkTrace.println("i = " + i);
            // Temporary box 100 units right of the parent at y=100, for example parent x=250 gives
            // x=350. The next performLayout replaces it.
            IlvRect recbox = new IlvRect(100.0f + (float) parent.boundingBox().x, (float) 100, 30, 15);

            UserLinkTrace.println("ith string = " + childNodes.elementAt(i).toString());

            rec = new IlvReliefLabel(recbox, childNodes.elementAt(i).toString());

            if (Type.equals("Connection")) {
                IlvEllipse myEllip = new IlvEllipse(recbox);
                rec.setBackground(connectioncolor);
            } else
                rec.setBackground(objcolor);

            // Each element is cast to linkObject, and the business object it returns is stored as
            // the label's UserObject. Click and popup handlers read it back.
            rec.setProperty("UserObject", ((linkObject) childNodes.elementAt(i)).getUserObject());
            rec.setProperty("Type", Type);
            rec.setProperty("State", "Collapsed");
            rec.fitToLabel();
            grapher.addNode(rec, 1, false);
            // The true argument makes the link oriented from parent to child. collapseNode relies
            // on that when it follows getLinksFrom.
            link = new IlvLinkImage(parent, rec, true);
            link.setForeground(linkcolor);
            link.setLineWidth((float) 1.0);
            grapher.addLink(link, 0, false);
        }
    }

    /**
     * A single click on a label shows the matching clause's text and tooltip. A double click
     * expands a Collapsed label, or collapses an Expanded one.
     */
    public void mouseClicked(MouseEvent e) {
        UserLinkTrace.println("Mouse Clicked!!!!");
        IlvPoint ilvPoint = new IlvPoint(e.getX(), e.getY());
        // Hit-tests the click point in the graph view. Clicks on links or empty space fall
        // through.
        IlvGraphic selected = this.myIlvMgr.getObject(ilvPoint, this.myIlvMgrView);

        if (selected != null && (selected instanceof IlvReliefLabel)) {

            // Reads the state and the type of the clicked node
            String state = (String) selected.getProperty("State");
            String nodeType = (String) selected.getProperty("Type");

            UserLinkTrace.println("Object's current state is " + state);
            UserLinkTrace.println("Object's node Type is " + nodeType);

            IlvReliefLabel selectedLabel = (IlvReliefLabel) selected;

            UserLinkTrace.println("The Selected string is " + selectedLabel.getLabel());

            ClauseLink selectedClause = null;

            // The label's stored business object. Its type chooses the fresh clause list searched
            // below.
            XNode selnode = (XNode) selected.getProperty("UserObject");

            // This replaces the shared clause list with new ClauseLink objects for the clicked
            // object's type.
            clauses = getClauses(selnode.Type);

            for (int j = 0; j < clauses.size(); j++) {
                UserLinkTrace.println("The string is " + (clauses.elementAt(j)).toString());

                // Matches by label text and takes the first clause with that name. Two clauses
                // with the same name for one type can't be told apart.
                if ((clauses.elementAt(j)).toString().equals(selectedLabel.getLabel())) {
                    selectedClause = (ClauseLink) clauses.elementAt(j);
                    break;
                }
            }

            if (selectedClause != null) {
                myTextArea.setText(selectedClause.getRepClause());

                // The view is registered with the tooltip manager on each match, so the clause
                // text becomes the label's tooltip.
                IlvToolTipManager.registerView(this.myIlvMgrView);
                selected.setToolTipText(selectedClause.getRepClause());
            }

            // State and type decide the action. A Collapsed "Connection" opens its clause and adds
            // the results as "Object" labels. A Collapsed "Object" gets one "Connection" label per
            // clause of its type.
            if (e.getClickCount() == 2) {
                UserLinkTrace.println("Double Clicked!!!!");

                // Depending on the state, we collapse or expand
                if (state.equals("Collapsed")) {

                    if (nodeType.equals("Connection")) {
                        UserLinkTrace.println("!!! Trying to openLink");
                        CommonSupport.showWaitingCursor();
                        // The father comes from the connection label's UserObject. The freshly
                        // built clause therefore opens for that object before openLink and
                        // getChildren run.
                        XNode myFaher = (XNode) selected.getProperty("UserObject");

                        if (myFaher != null) {
                            selectedClause.setFaher(myFaher);
                        }

                        selectedClause.openLink();

                        Vector newClauses = selectedClause.getChildren();

                        UserLinkTrace.println("The number of children are " + newClauses.size());

                        addNodes(newClauses, "Object", selected, grapher);
                        CommonSupport.hideWaitingCursor();

                    } else if (nodeType.equals("Object")) {
                        UserLinkTrace.println("Not a shortcut");
                        mySelectedNode = (XNode) selected.getProperty("UserObject");

                        clauses = getClauses(mySelectedNode.Type);

                        int sizeclause = clauses.size();

                        for (int j = 0; j < sizeclause; j++) {
                            ClauseLink myShortCut = ((ClauseLink) clauses.elementAt(j));
                            myShortCut.setFaher(mySelectedNode);
                        }

                        addNodes(clauses, "Connection", selected, grapher);
                    }
                    
                    // Marked Expanded before the relayout, so the next double click collapses this
                    // label instead of adding its children again.
                    selected.setProperty("State", "Expanded");
                    
                    try {
                        layout.performLayout();
                    } catch (IlvGraphLayoutException ge) {
                        ge.printStackTrace();
                    }
                } else
                    collapseNode(selected);

            }
        }

    }

    /**
     * Removes the whole subtree below father, depth first, then marks father Collapsed so a later
     * double click can expand it again.
     */
    private void collapseNode(IlvGraphic father) {
        Vector fathers = new Vector();

        // Outgoing links are copied into a vector first, because removing nodes while enumerating
        // the grapher's links would change what is being enumerated.
        IlvGraphicEnumeration outLinks = grapher.getLinksFrom(father);

        while (outLinks.hasMoreElements()) {
            fathers.addElement(outLinks.nextElement());
        }

        int sizefathers = fathers.size();

        for (int j = 0; j < sizefathers; j++) {
            // The child's own subtree is removed before the child itself. With the true argument,
            // each removal is redrawn.
            collapseNode(((IlvLinkImage) fathers.elementAt(j)).getTo());
            grapher.removeNode(((IlvLinkImage) fathers.elementAt(j)).getTo(), true);
        }

        father.setProperty("State", "Collapsed");
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Both press and release call showPopup because platforms differ on which event reports
     * isPopupTrigger.
     */
    public void mouseReleased(MouseEvent evt) {
        showPopup(evt);
    }

    public void mousePressed(MouseEvent evt) {
        showPopup(evt);
    }

    /**
     * Records the selected graph labels and opens the "SendTo" menu. It opens only when every
     * selected graphic is a label and at least one is an "Object" label.
     */
    private void showPopup(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            UserLinkTrace.println("contextual menu!!!");
            Object src = evt.getSource();
            UserLinkTrace.println("The Source is " + src.getClass().getName());

            if (src instanceof IlvManagerView) {
                UserLinkTrace.println("The source object is an instance of IlvManagerView");
                IlvManagerView myManagerView = (IlvManagerView) src;
                IlvManager myManager = myManagerView.getManager();

                boolean isEntityType = false;
                Object tmpObj = null;
                Object[] tempObjs = null;
                int selectNum = 0;

                // The first pass only counts the selection so the arrays can be sized. The second
                // pass below fills them.
                IlvGraphicEnumeration selectedObjs = myManager.getSelectedObjects();

                while (selectedObjs.hasMoreElements()) {
                    tmpObj = selectedObjs.nextElement();
                    selectNum++;
                }

                UserLinkTrace.println("The number of selected objects is " + selectNum);
                tempObjs = new Object[selectNum];
                mySelectedNodes = new XNode[selectNum];

                UserLinkTrace.println("After Initializing tempObjs and mySelectedNodes");

                int i = 0;

                selectedObjs = myManager.getSelectedObjects();

                while (selectedObjs.hasMoreElements()) {
                    tmpObj = selectedObjs.nextElement();
                    tempObjs[i] = tmpObj;
                    i++;
                }

                UserLinkTrace.println("After getting the selected objects");

                // Now store the selected nodes
                for (i = 0; i < selectNum; i++) {
                    UserLinkTrace.println("The index of the object selected is " + i);
                    tmpObj = tempObjs[i];

                    // Any selected graphic that is not a label clears the flag and stops the loop.
                    // The menu is then suppressed, even if earlier entries were objects.
                    if (!(tmpObj instanceof IlvReliefLabel)) { // Not a known Item
                        isEntityType = false;
                        break;
                    }

                    UserLinkTrace.println("The tmpObj is " + tmpObj.getClass().getName());
                    String ltype = (String) ((IlvReliefLabel) tmpObj).getProperty("Type");
                    UserLinkTrace.println("The tmpObj type is " + ltype);

                    // Only "Object" labels fill their slot in mySelectedNodes. "Connection" labels
                    // leave null at their index, so getAllSelections can return null entries.
                    if (ltype.equals("Object")) {
                        UserLinkTrace.println("The source is a ENOVIA entity Type");
                        isEntityType = true;
                        mySelectedNodes[i] = (XNode) ((IlvReliefLabel) tmpObj).getProperty("UserObject");
                    }
                }

                if (isEntityType) {
                    // Build the contextual menu
                    CATJPopupMenu socialMenu = new CATJPopupMenu("SendTo");        
                    fillContextualMenu(socialMenu);
                    
                    // Show the popup menu
                    socialMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }

        }
    }

    /**
     * Detaches listeners.
     *
     */
    public void removeAllListener() {
        // The tree and mouse adapter exist only after showRep, so nothing is removed before then.
        if (treeClause != null) {
            treeClause.removeTreeWillExpandListener(this);
            treeClause.removeTreeSelectionListener(this);
            UserLinkMouseAdapter.removeContextualMenuListener(this);
        }
    }

    /**
     * Rebinds the tree root and every clause in the current list to obj. It needs myRoot and
     * clauses already built, which happens only in showRep.
     */
    public void setObject(XNode obj) {
        myObject = obj;
        myRoot.setFaher(myObject);
        int sizeclause = clauses.size();
        for (int j = 0; j < sizeclause; j++) {
            ((ClauseLink) clauses.elementAt(j)).setFaher(myObject);
        }       
    }

    private void loadExtendedProperties(String propFile) {
        try {
            // The == test relies on the interned literal passed by showRep. The other file name is
            // built by concatenation, so it goes to props1.
            if (propFile == "ClausesList.properties")
                props = new ExtendedProperties(propFile);
            else
                props1 = new ExtendedProperties(propFile);
        } catch (IOException e) {
            System.out.println("Properties file : " + propFile + " is not readeable or does not exist");
            e.printStackTrace();
            // If either file fails to load, both holders are replaced with empty properties.
            // getClauses then finds Nb_Clauses missing and returns no clauses.
            props = new ExtendedProperties();
            props1 = new ExtendedProperties();
        }
    }

    /**
     * Returns true when type equals one comma-separated entry of types. It stops at the first
     * match. Entries are not trimmed, so "PART, DOC" matches "PART" but not "DOC".
     */
    private boolean matchType(String type, String types) {
        StringTokenizer tokenizer = new StringTokenizer(types, ",");
        boolean matched = false;

        while (tokenizer.hasMoreTokens() && !matched) {
            String newType = tokenizer.nextToken();
            matched = type.equals(newType.toString());
        }
        return matched;
    }

    /**
     * Builds one ClauseLink per configured clause index whose Type_i list contains objtype. A null
     * objtype or a missing Nb_Clauses gives an empty vector.
     */
    protected Vector getClauses(String objtype) {
        int NbClauses = 0;
        Vector clauses;
        String NULL_STRING = null;

        // A non-numeric Nb_Clauses value makes parseInt throw NumberFormatException.
        NbClauses = Integer.parseInt(props.getProperty("Nb_Clauses", "0"));
        clauses = new Vector(NbClauses);

        for (int i = 0; i < NbClauses; i++) {    	      	
            // A missing Type_i defaults to objtype itself, so that clause applies to every type.
            // For example, with Nb_Clauses=2, no Type_0 and Type_1="DOC", an object of type PART
            // gets clause 0 only.
            if (objtype != null &&
                matchType(objtype, props.getProperty("Type_" + i, objtype))) {
            		System.out.println(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_" + i));
            		System.out.println(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_" + i));
                    // The request defaults to "NULL" when Request_i is absent. Names and
                    // descriptions come from the resource bundle under Name_i and Description_i.
                    String tmp = props.getProperty("Request_" + i, "NULL");
                    clauses.addElement(new ClauseLink(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_" + i),
                                   VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_" + i),tmp.trim()));
            }       
        }

        return clauses;
    }


    /**
     * Clears mySelectedNode on every change. Selecting a clause shows its text, and selecting a
     * linkObject records its business object as the last selection.
     */
    public void valueChanged(TreeSelectionEvent e) {        
        UserLinkTrace.println("UserLinkCATlet::valueChanged");
        mySelectedNode = null;
        TreePath path = e.getNewLeadSelectionPath();
        ClauseLink selectedShort = null;
        if (path != null) {
            Object myNewLeadSel = path.getLastPathComponent();

            // ClauseLink is tested first, so a clause node never becomes the last selection.
            if (myNewLeadSel instanceof ClauseLink) {
                UserLinkTrace.println("UserLinkCATlet::valueChanged->ClauseLink");
                selectedShort = (ClauseLink) myNewLeadSel;
                myTextArea.setText(selectedShort.getRepClause());
            } else
                if (myNewLeadSel instanceof linkObject) {   
                	UserLinkTrace.println("UserLinkCATlet::valueChanged->linkObject");
                    mySelectedNode = (XNode) ((linkObject) myNewLeadSel).getUserObject();
                }
        }
    }

    public void treeWillCollapse(TreeExpansionEvent evt) {
    }

    /**
     * Loads children lazily. Expanding a clause runs its query through openLink. Expanding a
     * linkObject adds one fresh clause child per clause of that object's type, each with the
     * object as father.
     */
    public void treeWillExpand(TreeExpansionEvent evt) {
        TreePath chemin = evt.getPath();
        Object tmp = chemin.getLastPathComponent();

        // Gets the selected object if there is one
        ClauseLink selectedShort = null;

        if (tmp instanceof ClauseLink) {
            UserLinkTrace.println("It is a shortcut");
            selectedShort = (ClauseLink) tmp;
            selectedShort.openLink();
        } else if (tmp instanceof linkObject) {
            UserLinkTrace.println("Not a shortcut");
            // The assignment shows that linkObject is a DefaultMutableTreeNode, so its user object
            // is the business object.
            DefaultMutableTreeNode selectedNode = (linkObject) tmp;
            mySelectedNode = (XNode) selectedNode.getUserObject();

            clauses = getClauses(mySelectedNode.Type);

            int sizeclause = clauses.size();
            for (int j = 0; j < sizeclause; j++) {
                ClauseLink myShortCut = ((ClauseLink) clauses.elementAt(j));
                myShortCut.setFaher(mySelectedNode);
                selectedNode.add(myShortCut);
            }
        }

    }

    /**
     * Server parameters are not used by this CATlet.
     *
     * @param linkName	Name of the link
     * @param linkValue	Value of the link
     */
    public void setServerParameters(String linkName, String linkValue) {
    }

    public boolean isEnabled(XNode busObj, VPMCurrentConfigContext ctx) {
        return canEnabled(busObj, ctx);
    }

    /**
     * Stores obj and builds the panel on the first call. After that, showRep returns at once, so
     * later calls only change the field.
     */
    public void setObject(XNode obj, VPMCurrentConfigContext ctx) {
        myObject = obj;
        showRep();
    }

    public void activate() {
    }

    public void deactivate() {
    }

    /**
     * The node picked last in the tree, or by double-clicking an "Object" label, or null.
     */
    public XNode getLastSelection() {
        UserLinkTrace.println("UserLinkCATlet::getLastSelection");
        return mySelectedNode;
    }

    /**
     * Returns the nodes selected in the graph when the contextual menu was shown.
     */
    public XNode[] getAllSelections() {
    	UserLinkTrace.println("UserLinkCATlet::getAllSelections");
    	return mySelectedNodes;
    }

    //
    // ContextualMenuListener
    //
    public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
        // Events without a popup menu are ignored. A menu name, when present, picks the named
        // variant of the menu.
        if (evt.getPopupMenu() != null) {
            if (evt.getCtxMenuName() == null) {
                fillContextualMenu((JPopupMenu) evt.getPopupMenu());
            } else {
                fillContextualMenu((JPopupMenu) evt.getPopupMenu(), evt.getCtxMenuName());
            }
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
    }

    public void contextualMenuSelected(ContextualMenuEvent evt) {
    }


    /**
     * Never reports unsaved changes.
     */
    public boolean isDirty() {
        return false;
    }

	public void save() {
		// Saving only closes this CATlet.
		CommonSupport.closeCATlet(this, false);
	}

    public void cleanup() {
    }

}
