package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.model.TemplateComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * class defining the view of the template component (that is the tree of productComponents)
 */
public class templateComponentView extends vpmApplicationSubView implements PropertyChangeListener, TreeExpansionListener, TreeWillExpandListener {

  /* keeping track of the templateCo structure */
  private JTree tree=null;
  private JTreeKeyboardNavigator navig;

  /* banner displayed */
  private CATJBanner myBanner;
  /* current banner icon */
  private ImageIcon filteredIcon;

  private TreePath templatePath;

  /**
   * Variables for GCO
   */
  private TreeNode[] firstLevelChildNode;
  private Vector leafNodes = new Vector();
  private Vector firstLevelNodes = new Vector();

  /* property used during the load of an assembly catproduct file */
  public final static String PROPERTY_NEW_PCO_TREE = "newPC";
  /* property used during the load of the template file */
  public final static String PROPERTY_TEMPLATE_NEW_GCO_TREE = "newTemplate";

  public final static String PROPERTY_NEW_NODE = "node Inserted";

  public final static String PROPERTY_REOPEN_NODE = "node reopen";

  // allow on mouse right click in tree to get a popup Menu
  private VpmAppTreeMouseAdapter adp;
  private int myExpandDepth = 0;
  private int requestedLevel = 0;
  private int currentLevel = 0;

  /**
   * Tables storing the name of the GCO elements
   */
  private String[] namePrimaryGCo;

  public templateComponentView(TemplateComponentSubModel aModel)
  {
    super();
    setSubModel(aModel);
    this.setLayout(new BorderLayout());
    setTitle( VpmLanguage.VPMProductComponentRB.getString("Template") ); 
    JScrollPane scrollPane = new JScrollPane();
    
    tree = new VpmJTree();
    // Several unconnected nodes may be selected at once, which is why selections are handled as
    // path arrays throughout.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    navig = new JTreeKeyboardNavigator(tree);

    
    /* setting the labels of the tree with the icons defined in VPMUtilities */
    PCoRenderer renderer = new PCoRenderer();
    renderer.setFont(tree.getFont());
    tree.setCellRenderer(renderer);
    tree.setShowsRootHandles(true);
    /* event forwarded to the model treated by the controller */
    tree.addTreeSelectionListener((TemplateComponentSubModel)myModelInstance);
    tree.addTreeExpansionListener(this);
    tree.addTreeWillExpandListener(this);

    tree.setRootVisible(true);

    // Context menu on right mouse click
    adp = new VpmAppTreeMouseAdapter(tree, "ProductComponentPopup");

    
    scrollPane.getViewport().add(tree);

    JPanel panel = new JPanel(new BorderLayout());

    // Slot 0 of the banner icons starts empty and is the slot that activateFilter fills with the
    // filter icon; slot 1 holds the product root icon.
    Icon[] icons = new Icon[] { null, VpmUtilities.getPEIcon("ENOVIA_VPMProductRootClass") };

    myBanner = new CATJBanner("",icons);

    // Banner not displayed.
    myBanner.setVisible(false);

    panel.add(myBanner, BorderLayout.NORTH);
    panel.add(scrollPane, BorderLayout.CENTER);
    this.add(panel, BorderLayout.CENTER);

    this.validate();
  }
  
  /**
   * Method to unselect a node from a tree
   */
  public void unselectPath() {
    TreeSelectionModel tsm = tree.getSelectionModel();
    int numSel = tsm.getSelectionCount();
    if(numSel > 0) {
      TreePath[] tp = tsm.getSelectionPaths();
      tsm.removeSelectionPaths(tp);
    }
  }

  /** activate filter notification in the banner */
  public void activateFilter(boolean flag)
  {
    int iconNumber = 0;
    if( flag )
    {
      Icon[] myIcons =  myBanner.getIcons();
      // The filter icon is added only when slot 0 is empty or holds another icon, so repeated
      // calls do not add it twice.
      if( myIcons[iconNumber] == null || ! myIcons[iconNumber].equals( getFilterIcon() ) )
      {
        myBanner.addIconAt(getFilterIcon(),iconNumber);
      }
    }
    else
    {
      myBanner.removeIconAt(iconNumber);
    }
  }

  public Component getTopComponent(){
    return tree;
  }

  public void setTopComponent(JTree tree){
    this.tree = tree;
  }

  public void clearTreeSelections()
  {
    if (tree!=null) {

      tree.clearSelection();
      // Setting a null path after clearSelection also resets the lead selection path.
      tree.setSelectionPath((TreePath)null);
    }

  }

  public void cleanup()
  {
    clearTreeSelections();

    // The context menu adapter is detached before the tree model is cleared below.
    adp.removeJTree(tree); //ContexteMenu
    adp.cleanMouseAdapter();

    if ( tree != null )
    {
      navig.dispose();
      // Detach all theNode
      if (tree.getModel().getRoot() instanceof VpmNode)
        detachChildren((VpmNode)tree.getModel().getRoot());

      tree.removeTreeWillExpandListener(this);
      tree.removeTreeExpansionListener(this);
      tree.removeTreeSelectionListener((TemplateComponentSubModel)myModelInstance);

      tree.setModel(null);
      tree.setCellRenderer(null);
    }

    this.removeAll();
  }

  private void detachChildren(VpmNode theParentNode) {

    VpmNode theNode;
    while(((DefaultMutableTreeNode)theParentNode).getChildCount() > 0){
      theNode = (VpmNode)((DefaultMutableTreeNode)theParentNode).getFirstChild();
      detachChildren(theNode);
      ((DefaultMutableTreeNode)theParentNode).remove(theNode);
    }
  }

  public void propertyChange(PropertyChangeEvent theEvent)
  {
    // Re-Open node
    if (theEvent.getPropertyName().equals(PROPERTY_REOPEN_NODE)){
      tree.fireTreeExpanded((TreePath)theEvent.getNewValue());

    }else /* replaces the tree root with the new template */ 
      if(theEvent.getPropertyName().equals(PROPERTY_TEMPLATE_NEW_GCO_TREE))
      {
        if(theEvent.getNewValue() == null)
        {
          ((DefaultTreeModel)tree.getModel()).setRoot(new DefaultMutableTreeNode(""));          
        }
        else
        {
          Hashtable aTable = (Hashtable) theEvent.getNewValue();

          productComponent myTmpTemplate = (productComponent) aTable.get("productComponent");
          // The native GCO flag is set again before each step that reads the template's children.
          myTmpTemplate.setGetNativeGCOs(true);
          ((DefaultTreeModel)tree.getModel()).setRoot(myTmpTemplate);
          tree.setSelectionPath(new TreePath(myTmpTemplate));
          myTmpTemplate.setGetNativeGCOs(true);
          setPrimaryGCo(new TreePath(myTmpTemplate));
          myTmpTemplate.setGetNativeGCOs(true);
          setFirstLevelGCo(new TreePath(myTmpTemplate));

          updateBanner(((VpmCorbaNode)myTmpTemplate).toString(),myBanner.getIcons());
        }
      }
      else
        /* notify the tree model of the inserted node */
        if(theEvent.getPropertyName().equals(PROPERTY_NEW_NODE))
        {
          DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
          VpmNode toInsert = (VpmNode)theEvent.getNewValue();
          int indice[] = new int[1];
          indice[0] = toInsert.getParent().getIndex(toInsert);
          // An index of -1 means the node is not among its parent's children, so the parent's
          // whole structure is refreshed instead of reporting a single insertion.
          if(indice[0] != -1)
          {
            treeModel.nodesWereInserted(toInsert.getParent(),indice);
          }
          else
          {
            treeModel.nodeStructureChanged(toInsert.getParent());
          }    
          tree.repaint();
        }
        else
          if (theEvent.getPropertyName().equals("Expand Depth")) {
            // A value of -1 asks treeExpanded to open the whole subtree below the node; other
            // values give the number of levels.
            myExpandDepth = ((Integer)theEvent.getNewValue()).intValue();
          }
  }
  

  public void updateBanner(String property, Icon[] icons)
  {
    myBanner.setText(property);
    myBanner.setIcons(icons);
    // The banner is shown when it has text or at least one icon, and is hidden when the text is
    // null and the array is null or empty.
    myBanner.setVisible( property != null || ( icons != null && icons.length > 0 ) );
  }

  public void reloadPCOInCurrentTree(productComponent thePCO) {
    /* reload the node */
    ((DefaultTreeModel)tree.getModel()).reload((DefaultMutableTreeNode)thePCO);
    /* make sure the modifed node is visible */
    tree.scrollPathToVisible(((VpmNode)thePCO).getTreePath());
    tree.setSelectionPath(((VpmNode)thePCO).getTreePath());
    tree.repaint();
  }

  /**
   * This methods is used to reload whole PCO tree and synchronize own tree opening with thePCO tree.
   */
  public void reloadPCOTree() {
    // The selected nodes are kept before the reload and found again by name afterwards. A name
    // that is not found below the root leaves a null entry in the path array passed to
    // setSelectionPaths.
    TreeSelectionModel tsm = tree.getSelectionModel();
    Object[] selNodes = null;
    if(tsm.getSelectionCount() > 0) {
      TreePath[] tp = tsm.getSelectionPaths();
      selNodes = new Object[tp.length];
      // Keep the selected nodes
      for(int i=0;i<tp.length;i++) {
        selNodes[i]=(tp[i].getLastPathComponent());
      }
    }

    productComponent thePCO = (productComponent)((DefaultTreeModel)tree.getModel()).getRoot();
    /* reload the tree */
    thePCO.needUpdateWithCorba = true;
    ((DefaultTreeModel)tree.getModel()).reload((DefaultMutableTreeNode)thePCO);

    //Update the opening/closing of tree
    Enumeration expandedNodes = tree.getExpandedDescendants(new TreePath(thePCO));
    if (expandedNodes != null) {
      while (expandedNodes.hasMoreElements()) {
        applyTreeOpening((TreePath)expandedNodes.nextElement(), 0, thePCO);
      }
    }
    // Expanded flags are set on the nodes first, and only then turned into real expansions on the
    // tree, from the root down.
    updateTreeOpening(thePCO);

    if(selNodes != null) {
      TreePath[] tp = new TreePath[selNodes.length];
      for(int i=0;i<selNodes.length;i++) {
        // Find the new TreePath
        VpmNode theTmpPCO = locatePCo(thePCO, selNodes[i].toString());
        if (theTmpPCO!=null) {
          tp[i] = theTmpPCO.getTreePath();
        }
        else
          tp[i] = null;
      }
      tree.setSelectionPaths(tp);
    }
  }

  /**
   * Recursif method to update all node opening
   */
  private void applyTreeOpening(TreePath aPath, int aNumDepth, productComponent mySubPco) {
    // Only the branch whose display name matches the path component at this depth is marked as
    // expanded and followed further. Matching is by name, not by identity, so that paths kept from
    // before a reload still apply to the reloaded nodes.
    if (aPath.getPathComponent(aNumDepth).toString().equals(((VpmCorbaNode)mySubPco).toString())) {
      ((VpmCorbaNode)mySubPco).setExpanded(true);
      if ( aPath.getPathCount() > aNumDepth+1) {
        Enumeration anEnum = ((DefaultMutableTreeNode)mySubPco).children();
        while (anEnum.hasMoreElements()) {
          applyTreeOpening(aPath, aNumDepth+1, (productComponent)anEnum.nextElement());
        }
      }
    }
  }


  public void reloadPCO(productComponent thePCO) {
    /* reload the node */
    thePCO.needUpdateWithCorba = true;
    ((DefaultTreeModel)tree.getModel()).reload((TreeNode)thePCO);

    //Update the opening/closing of tree
    updateTreeOpening(thePCO);
  }


  /**
   * Select and open the node corresponding to thePco.
   */
  public void select(productComponent thePCO) {
    productComponent theRoot = (productComponent)((DefaultTreeModel)tree.getModel()).getRoot();

    // Update opening
    ((VpmCorbaNode)theRoot).setExpanded(true);
    Enumeration expandedNodes = tree.getExpandedDescendants(((VpmNode)theRoot).getTreePath());
    if (expandedNodes != null) {
      while (expandedNodes.hasMoreElements()) {
        applyTreeOpening((TreePath)expandedNodes.nextElement(), 0, theRoot);
      }
    }
    updateTreeOpening(theRoot);

    // Find the good TreePath
    VpmNode theTmpPCO = locatePCo(theRoot, ((VpmCorbaNode)thePCO).toString());
    if (theTmpPCO!=null) {
      tree.scrollPathToVisible(theTmpPCO.getTreePath());
      tree.setSelectionPath(theTmpPCO.getTreePath());
    }
  }

  /**
   * Finds, below theStartPco, the first descendant whose name equals theNodeName.
   */
  private productComponent locatePCo(productComponent theStartPco, String theNodeName) {
    productComponent theTmpPco = null;
    productComponent theFoundPco = null;
    String theStartName;

    // The search is depth-first in child order and stops at the first node whose display name
    // matches, so among duplicate names the earliest one wins. The start node itself is never
    // compared, and null is returned when no node matches.
    for (int i=0;i<theStartPco.getChildCount() && theFoundPco==null;i++) {
      theTmpPco  = (productComponent)((DefaultMutableTreeNode)theStartPco).getChildAt(i);
      theStartName = ((VpmCorbaNode)theTmpPco).toString();

      if (theStartName.equals(theNodeName)) {
        theFoundPco = theTmpPco;
        break;
      }
      else {
        theFoundPco = locatePCo(theTmpPco, theNodeName);
      }
    }
    return theFoundPco;
  }


  /**
   * when tree Node collapsed, informs the VpmNode (to let the VpmNode deal with status ) of the collapse
   */
  public void treeCollapsed(TreeExpansionEvent event) {
    VpmNode theNode = ( VpmNode )event.getPath().getLastPathComponent();
    theNode.setExpanded(false);
  }

  /**
   * when tree Node expanded, informs the VpmNode (to let the VpmNode deal with status ) of the expand
   */
  public void treeExpanded(TreeExpansionEvent event) {
    VpmNode theNode = ( VpmNode)event.getPath().getLastPathComponent();
    theNode.setExpanded(true);
    tree.removeTreeExpansionListener(this);
    // Expansion listening is paused so that the expandPath calls made below do not re-enter this
    // method for every descendant. The last level to expand is the node's level plus the expand
    // depth minus one; a depth of -1 means the whole subtree below. Example: a node at level 2
    // with depth 2 gives 3, so its children are expanded and its grandchildren become visible.
    // With the default depth of 0, nothing below the node is opened.
    expandCollapsed(theNode, ((DefaultMutableTreeNode)theNode).getLevel() +((myExpandDepth != -1)?myExpandDepth:((DefaultMutableTreeNode)theNode).getDepth())-1);
    tree.addTreeExpansionListener(this);
    // The node that was just expanded becomes the selection, and listeners get the expanded node
    // through the "Expand PCo" property.
    tree.setSelectionPath(event.getPath());
    this.firePropertyChange("Expand PCo", null, theNode);
  }

  /**
   * For a selected node, open every node below depending on expand depth
   */
  private void expandCollapsed(final VpmNode theParent, final int expandLevel) {
    // The level test is on the parent, so it is the same on every pass: children are visited only
    // while the parent lies above expandLevel. The recursion runs before expandPath, so the
    // deepest nodes are expanded first.
    for (int i=0;(i< ((DefaultMutableTreeNode)theParent).getChildCount()) && (((DefaultMutableTreeNode)theParent).getLevel())< expandLevel ;i++) {
      VpmNode theNode = (VpmNode)((DefaultMutableTreeNode)theParent).getChildAt(i);
      expandCollapsed(theNode, expandLevel);
      tree.expandPath(theNode.getTreePath());
      theNode.setExpanded(true);
    }
  }


  public void treeWillExpand(TreeExpansionEvent event)
  {
  }

  /**
   * Collapses every node below the collapsing node.
   */
  public void treeWillCollapse(TreeExpansionEvent event) {
    VpmNode theNode = (VpmNode)event.getPath().getLastPathComponent();
    // Both listeners are removed while descendants are collapsed, because collapsePath would
    // otherwise call back into this method and into treeCollapsed for each of them. The expanded
    // flags are cleared in collapseExpanded instead.
    tree.removeTreeExpansionListener(this);
    tree.removeTreeWillExpandListener(this);
    collapseExpanded(theNode);
    tree.addTreeExpansionListener(this);
    tree.addTreeWillExpandListener(this);
  }

  private void collapseExpanded(final VpmNode theParent)    {
    VpmNode theNode;

    for (int i=0; i< ((DefaultMutableTreeNode)theParent).getChildCount();i++)    {
      theNode= (VpmNode)((DefaultMutableTreeNode)theParent).getChildAt(i);
      collapseExpanded(theNode);
      tree.collapsePath(theNode.getTreePath());
      theNode.setExpanded(false);
    }
  }

  /**
   * Recursif method to update all node opening
   */
  private void updateTreeOpening(VpmNode aPco) {

    // The node's own expanded flag decides here, not the current state of the JTree; children are
    // always visited, even below a collapsed node.
    if (aPco.isExpanded()) {
      TreePath myTP = aPco.getTreePath();
      tree.expandPath(myTP);
    }

    Enumeration anEnum = ((DefaultMutableTreeNode)aPco).children();
    while (anEnum.hasMoreElements()) {
      updateTreeOpening( (VpmNode)anEnum.nextElement() );
    }
  }

  /** 
   * Returns the "true" boolean value if the view is visible, otherwise
   * "false" is returned.
   * @return actual value of visibility
   */
  public Boolean getShowView() {
    return new Boolean(this.isVisible());
  }

  /** 
   * Set new visibility value for assembly view.
   * @param newFlag new visibility value
   */
  public void setShowView(Boolean newFlag) {
    this.setVisible(newFlag.booleanValue());
  }

  /** 
   * Add a listener to <I>DblClickListener</I> list.
   * Call if user double-click on the tree
   * @param theListener <I>DblClickEvent</I> source
   */
  public synchronized void addDblClickListener(DblClickListener theListener)  {
    adp.addDblClickListener(theListener);
  }

  /**
   * Get the single instance of the NEW assembly filter image.
   * Load binary to an Image object, and save it to memory after first read access.
   */
  private final ImageIcon getFilterIcon() {
    // The icon is loaded once and kept. waitForImage blocks until the image is loaded, so that the
    // icon is complete when first used.
    if (filteredIcon == null) {
      Image im = null;
      String theConfig = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMConfigFilter");
      im = ImageLoader.loadImagefromClassRoot(theConfig);
      ImageLoader.waitForImage(im);
      filteredIcon = new ImageIcon(im);
    }
    return filteredIcon;
  }

  //---------------Methodes propres aux GCO-------------------------//
  /**
   * Method to keep the XNodes of the first level children from
   * the root.
   */
  public void setFirstLevelGCo(TreePath aTreePath) {

    aTreePath.getPath();

    if (firstLevelNodes != null && !firstLevelNodes.isEmpty())
      firstLevelNodes.removeAllElements();

    TreeNode childNode = (TreeNode) aTreePath.getLastPathComponent();
    // The child count comes from the root's native children, but the children are read from the
    // last node of the path. The path must therefore end at the root, or at a node with at least
    // that many children. Entries from the previous call are removed first.
    int nbChildren = ((productComponent) ((DefaultTreeModel) tree.getModel()).getRoot()).getNativeChildCount();

    for (int i = 0; i < nbChildren; i++) {
      firstLevelNodes.addElement(((productComponent) childNode.getChildAt(i)).getXNode());
    }
  }

  /**
   * Method to return the first level children nodes from
   * the current root
   */
  public Vector getFirstLevelGCo() {
    return firstLevelNodes;
  }
  
  /**
   * Method to keep the name of the first level children from
   * the root.
   */
  public void setPrimaryGCo(TreePath aTreePath) {
    aTreePath.getPath();
    TreeNode child = (TreeNode)aTreePath.getLastPathComponent();
    int nbChildren = ((productComponent)((DefaultTreeModel)tree.getModel()).getRoot()).getNativeChildCount();
    // Both arrays are replaced on each call and have one entry per native child of the root; index
    // i in the name array belongs to index i in the node array.
    firstLevelChildNode = new TreeNode[nbChildren];
    namePrimaryGCo = new String[nbChildren];
    for(int i = 0 ; i < nbChildren ; i++){
      firstLevelChildNode[i] = child.getChildAt(i);
      namePrimaryGCo[i] = firstLevelChildNode[i].toString();
    }
  }

  /**
   * Method to find over a tree only the leaves children contained
   * in it (only leaf nodes are kept)
   */
  public void setLeafNodes(TreePath aTreePath) {

    // Leaves are appended by findAllLeafNodes, so the vector is emptied first to hold only the
    // leaves of this path.
    if (leafNodes != null && !leafNodes.isEmpty())
      leafNodes.removeAllElements();

    TreeNode childNode = (TreeNode) aTreePath.getLastPathComponent();
    // method used to locate only the leaf nodes contained in the tree
    findAllLeafNodes(childNode);
  }

  /**
   * Method to return the current leaf nodes contained in the tree
   */
  public Vector getLeafNodes() {
    return leafNodes;
  }

  /**
   * This method returns the name of primary children for the
   * selected component (root)
   */
  public String[] getPrimaryGCo() {
    return namePrimaryGCo;
  }

  /**
   * Method used to find in a recursive way the leaves children
   * from a root contained in the tree
   */
  private void findAllLeafNodes(TreeNode aNode) {
    int count, i;
    // A node with no children is itself collected, so a lone leaf gives a list of one element.
    if (aNode.getChildCount() > 0) {
      count = aNode.getChildCount();
      for (i = 0; i < count; i++) {
        findAllLeafNodes(aNode.getChildAt(i));         // method call if it is not a leaf node
      }
    } else {
      leafNodes.addElement(aNode);     // leaf nodes are added to the collected vector
    }
  }
}
