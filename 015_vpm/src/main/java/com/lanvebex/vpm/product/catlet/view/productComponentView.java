/*
 * Shows a product structure tree in a scroll pane, with a banner above it, and keeps the tree in
 * step with its sub model through property change events. A new root replaces the whole tree, an
 * inserted node is announced to the tree model and its siblings are re-sorted, and a reopen
 * request expands a path. Each node carries its own expanded flag, set by the expansion handlers.
 * The reload methods use these flags to open the tree again after DefaultTreeModel.reload. cleanup
 * detaches every node and clears the tree model, so it has to be the last call made on the view.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.event.PCoTreeDragGestureListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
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
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  VPMProductCatlet view Class that Incorporates the  product structure tree.
 */
public class productComponentView extends vpmApplicationSubView implements
		PropertyChangeListener, TreeExpansionListener, TreeWillExpandListener {
	//~ Instance fields -----------------------------------------------------------------------

	   private JTree tree = null;
	   private JTreeKeyboardNavigator navig;
	   /**
	    * Hidden until updateBanner shows it; icon slot 0 is kept for the filter icon and slot 1
	    * holds the product root icon.
	    */
	   private CATJBanner myBanner;
	   /**
	    * Loaded once by getFilterIcon and reused, so activateFilter's equals check compares
	    * against the same instance.
	    */
	   private ImageIcon filteredIcon;
	   /**
	    * Holds the XNode of each direct child of the last root passed to setFirstLevelPCo; it
	    * stays null until that method runs.
	    */
	   private Vector firstLevelChildNode;
	   private ContextualMenuListener ctxtListener;
	   /**
	    * Its event value is either null, which gives an empty root, or a Hashtable holding the new
	    * root under the key "productComponent".
	    */
	   public static final String PROPERTY_NEW_PCO_TREE = "newPC";
	   public static final String PROPERTY_NEW_NODE = "node Inserted";
	   public static final String PROPERTY_REOPEN_NODE = "node reopen";
	   private VpmAppTreeMouseAdapter adp;
	   /**
	    * Number of levels treeExpanded opens below a node that has just been expanded; -1 means
	    * the whole subtree. With the default 0, nothing below the node is opened.
	    */
	   private int myExpandDepth = 0;

	   Trace trace = Trace.getInstance("productComponentView");

	   //for drag functionality.
	   private PCoTreeDragGestureListener dragGestureListener = null;
	   private DragSource ds = null;

	   //~ Constructors ---------------------------------------------------------------------------

	   /**
	    * Creates a new productComponentView object.
	    *
	    * @param modelInstance - the model
	    */
	   public productComponentView(ProductComponentSubModel modelInstance,
	                               ContextualMenuListener ctxtMenu) {
	      super();
	      super.setSubModel(modelInstance);

	      ctxtListener = ctxtMenu;

	      // A one-cell grid lets the single tree panel fill the whole view.
	      this.setLayout(new GridLayout(1, 1));

	      //Set subView name
	      setTitle(VpmLanguage.VPMProductComponentRB.getString(
	            "subViewName.WindTitle"));

	      JScrollPane myScrollPane = new JScrollPane();

	      tree = new VpmJTree();
	      // Discontiguous selection allows several unrelated paths at once; reloadPCOTree saves
	      // and restores all of them.
	      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	      //register keyboard navigation
	      navig = new JTreeKeyboardNavigator(tree);

	      PCoRenderer treeRenderer = new PCoRenderer();
	      treeRenderer.setFont(tree.getFont());

	      /** Set the renderer for displaying the tree.
	       *  This renderer manage the display design of a ProductComponent object.
	       */
	      tree.setCellRenderer(treeRenderer);
	      tree.setShowsRootHandles(true);
	      // The sub model receives tree selection changes directly, without going through this
	      // view.
	      tree.addTreeSelectionListener(
	         (ProductComponentSubModel) super.myModelInstance);
	      // The view listens for both expansion and will-expand events; the handlers remove
	      // themselves while they expand or collapse nodes in code.
	      tree.addTreeExpansionListener(this);
	      tree.addTreeWillExpandListener(this);
	      tree.setRootVisible(true);

	      // Mouse Adapter
	      adp = new VpmAppTreeMouseAdapter(tree);
	      // The adapter handles popup menus and forwards them to the contextual menu listener;
	      // double-click listeners are also attached through it.
	      adp.setPopupManagement(true);
	      adp.addContextualMenuListener(ctxtListener);

	      myScrollPane.getViewport().add(tree);

	      JPanel treePanel = new JPanel(new BorderLayout());

	      Icon[] icons = new Icon[2];
	      // Left empty so that activateFilter can put the filter icon in slot 0.
	      icons[0] = null;//Filter icon
	      icons[1] = VpmUtilities.getPEIcon(
	            "ENOVIA_VPMProductRootClass");

	      myBanner = new CATJBanner("", icons);
	      myBanner.setVisible(false);

	      treePanel.add(myBanner, BorderLayout.NORTH);
	      treePanel.add(myScrollPane, BorderLayout.CENTER);

	      this.add(treePanel);
	      this.validate();
	   }
	   
	   
	   // Create Drag Instance.
	   public void setPCoTreeDraggable(){
	      
	      // Only this method creates the drag source; before it is called the tree cannot be
	      // dragged.
	      ds = new DragSource();
	      dragGestureListener = new PCoTreeDragGestureListener(tree);
	      // Copy or move gestures that start on the tree are passed to the drag gesture listener.
	      ds.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);
	   }

	   // Removes all current selections of the tree
	   public void unselectPath(){ 
	      TreeSelectionModel tsm = tree.getSelectionModel();
	         
	         // Nothing is removed when there is no selection.
	         if(tsm.getSelectionCount() > 0)
	            tsm.removeSelectionPaths(tsm.getSelectionPaths());
	   }
	   
	   /**
	    * When activating, the filter icon is added at slot 0 only if that slot is empty or holds a
	    * different icon, so repeated calls do not add it twice. When deactivating, whatever is in
	    * slot 0 is removed.
	    */
	   public void activateFilter(boolean activate) {
	      final int index = 0;

	      if (activate) {
	         Icon[] icons = myBanner.getIcons();

	         if ((icons[index] == null) ||
	               !icons[index].equals(this.getFilterIcon())) {
	            myBanner.addIconAt(this.getFilterIcon(), index);
	         }
	      } else {
	         myBanner.removeIconAt(index);
	      }
	   }

	   public Component getTopComponent() {
	      return tree;
	   }

	   /**
	    * clear Tree selections
	    */
	   public void clearTreeSelections() {
	      if (tree != null) {
	         tree.clearSelection();
	         // The selection is also set to a null path after it is cleared.
	         tree.setSelectionPath( (TreePath) null);
	      }
	   }

	   /**
	    * Cleanup management.
	    */
	   public void cleanup() {
	      // Selections are cleared while the sub model is still a selection listener, so the model
	      // sees the tree become unselected.
	      clearTreeSelections();
	      dragGestureListener = null;
	      ds = null;
	      adp.removeContextualMenuListener(ctxtListener);
	      adp.removeJTree(tree);
	      adp.cleanMouseAdapter();
	      ctxtListener = null;

	      if (tree != null) {
	    	 navig.dispose();
	         if (tree.getModel().getRoot() instanceof VpmNode) {
	            // Every node below the root is detached before the tree loses its model.
	            this.detachChildren((VpmNode) tree.getModel().getRoot());
	         }

	         tree.removeTreeWillExpandListener(this);
	         tree.removeTreeExpansionListener(this);
	         tree.removeTreeSelectionListener(
	            (ProductComponentSubModel) super.myModelInstance);
	         // Most methods here cast tree.getModel() to DefaultTreeModel, so after this line they
	         // can no longer be used.
	         tree.setModel(null);

	         /** Remove the renderer of the tree.  */
	         tree.setCellRenderer(null);
	      }

	      this.removeAll();

	      return;

	   }

	   //////////////  Private Methods iterate in the actual tree to erase all children
	   private void detachChildren(VpmNode vpmnode) {
	      // Works depth first: it keeps taking child 0, empties that child's subtree, then removes
	      // the child. For a root with A (which has child A1) and B, it detaches A1 from A, then A
	      // from the root, then B.
	      VpmNode detachingNode;

	      while (vpmnode.getChildCount() > 0) {
	         detachingNode = (VpmNode) vpmnode.getChildAt(0);
	         this.detachChildren(detachingNode);
	         vpmnode.remove(detachingNode);
	      }
	   }

	   //////////////////////////////////////////////
	   // implements PropertyChangeListener
	   public void propertyChange(PropertyChangeEvent evt) {
	      if (evt.getPropertyName().equals(
	            productComponentView.PROPERTY_REOPEN_NODE)) {
	         // The event value is expected to be the TreePath to open.
	         TreePath pathToReopen = (TreePath) evt.getNewValue();
	         this.tree.expandPath(pathToReopen);
	      } else if (evt.getPropertyName().equals(
	                              productComponentView.PROPERTY_NEW_PCO_TREE)) {
	         // Reload the complete Tree

	         if (evt.getNewValue() == null) {
	            ((DefaultTreeModel) tree.getModel()).setRoot(new DefaultMutableTreeNode(
	                  ""));
	         } else {
	            Hashtable newPcList = (Hashtable) evt.getNewValue();
	            // The new root is read from the Hashtable under the key "productComponent" and
	            // must be a productComponent.
	            VpmCorbaNode rootNode = (productComponent) newPcList.get(
	                  "productComponent");
	            ((DefaultTreeModel) tree.getModel()).setRoot(rootNode);
	            // The new root starts out selected.
	            tree.setSelectionPath(new TreePath(rootNode));

	           // Records the root's direct children so callers can read them through
	           // getFirstLevelPCo.
	           this.setFirstLevelPCo(new TreePath(rootNode));

	            // The banner title becomes the root's text, and the banner's current icons are
	            // kept.
	            this.updateBanner(rootNode.toString(),
	                              this.myBanner.getIcons());
	         }
	      } else if (evt.getPropertyName().equals(
	                              productComponentView.PROPERTY_NEW_NODE)) {
	         DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
	         VpmNode newNode = (VpmNode) evt.getNewValue();
	         int[] index = new int[1];
	         // The new node must already have a parent. getIndex returns -1 when the node is not
	         // among that parent's children.
	         index[0] = newNode.getParent().getIndex(newNode);

	         if (index[0] != -1) {
	            model.nodesWereInserted(newNode.getParent(), index);
	         } else {
	            // If the node cannot be found under its parent, the whole structure under the
	            // parent is announced as changed.
	            model.nodeStructureChanged(newNode.getParent());
	         }

	         // The siblings are sorted after the model has been notified of the change.
	         SortManager.sort(tree, (javax.swing.tree.MutableTreeNode) newNode.getParent(),
	                          true);

	         tree.repaint();
	      } else if (evt.getPropertyName().equals("Expand Depth")) {
	         // The value must be an Integer; it sets how far treeExpanded cascades.
	         this.myExpandDepth = ((Integer) evt.getNewValue()).intValue();
	      }
	   }

	   public void updateBanner(String title, Icon[] icons) {
	      this.myBanner.setText(title);
	      this.myBanner.setIcons(icons);
	      // The banner is shown when the title is non-null, even an empty string, or when at least
	      // one icon is given. updateBanner(null, new Icon[0]) hides it.
	      this.myBanner.setVisible((title != null) ||
	                               ((icons != null) && (icons.length > 0)));
	   }

	   /**
	    * Reloads only the given node's subtree, then scrolls to it and selects it.
	    */
	   public void reloadPCOInCurrentTree(productComponent pco) {
	      ((DefaultTreeModel) tree.getModel()).reload(pco);
	      tree.scrollPathToVisible(pco.getTreePath());
	      tree.setSelectionPath(pco.getTreePath());
	      tree.repaint();
	   }

	   /**
	    * Reloads the PCO tree.
	    */
	   public void reloadPCOTree() {
	      // Does nothing unless the root is a productComponent.
	      if (((DefaultTreeModel) tree.getModel()).getRoot() instanceof productComponent) {
	         productComponent rootTemp = (productComponent) ((DefaultTreeModel) tree.getModel()).getRoot();
	         javax.swing.tree.TreeSelectionModel model = tree.getSelectionModel();
	         Object[] selectedNodes = null;
	         TreePath[] rows;

	         // The selected nodes are saved before the reload and matched again afterwards by
	         // their text.
	         if (model.getSelectionCount() > 0) {
	            rows = model.getSelectionPaths();
	            selectedNodes = new Object[rows.length];

	            for (int i = 0; i < rows.length; i++) {
	               selectedNodes[i] = rows[i].getLastPathComponent();
	            }

	         }

	         // The flag is raised on the root before it is reloaded; reloadPCO does the same for
	         // its own node.
	         rootTemp.needUpdateWithCorba = true;
	         ((DefaultTreeModel) tree.getModel()).reload(rootTemp);

	         Enumeration enumeration = tree.getExpandedDescendants(new TreePath(rootTemp));

	         // getExpandedDescendants can return null, so the result is checked before it is used.
	         if (enumeration != null) {
	            TreePath elem;

	            while (enumeration.hasMoreElements()) {
	               elem = (TreePath) enumeration.nextElement();
	               // Marks as expanded the nodes along each path that is still open, matching the
	               // nodes by name.
	               this.applyTreeOpening(elem, 0, rootTemp);
	            }
	         }

	         // Expands every node whose expanded flag is set, which includes the flags kept by the
	         // expansion handlers.
	         updateTreeOpening(rootTemp);

	         if (selectedNodes != null) {
	           TreePath[] correctNodes =
	                 new TreePath[selectedNodes.length];

	              for (int i = 0; i < selectedNodes.length; i++) {
	                 VpmNode newNode = this.locatePCo(rootTemp,
	                                                  selectedNodes[i].toString());

	                 // A saved node that can no longer be found is replaced by the root. If "A"
	                 // and "B" were selected and B has gone, the paths to A and to the root are
	                 // selected.
	                 if (newNode != null) {
	                    correctNodes[i] = newNode.getTreePath();
	                 } else {
	                    newNode = rootTemp;
	                 }

	                 correctNodes[i] = newNode.getTreePath();
	             }
	              tree.setSelectionPaths(correctNodes);
	         }

	      }

	      return;
	   }

	   // //////////////////////////////
	   // Updates tree opening when PCO tree is reloaded
	   private void applyTreeOpening(TreePath path, int pathNumber,
	                                 productComponent root) {
	      // Compares path component number pathNumber with the node by text. On a match, it marks
	      // the node expanded and tests all of its children against the next component. For
	      // root/A/A1, the root matches at 0, A matches at 1 and A1 at 2; siblings with other
	      // names are skipped.
	      if (path.getPathComponent(pathNumber).toString().equals(root.toString())) {
	         root.setExpanded(true);

	         // The recursion stops at the last component of the path.
	         if (path.getPathCount() > (pathNumber + 1)) {
	            Enumeration enumeration = root.children();
	            productComponent child = null;

	            while (enumeration.hasMoreElements()) {
	               child = (productComponent) enumeration.nextElement();
	               this.applyTreeOpening(path, pathNumber + 1, child);
	            }
	         }
	      }
	   }

	   /**
	    * Reloads a given PCO tree.
	    *
	    * @param pco The root PCO.
	    */
	   public void reloadPCO(productComponent pco) {
	      pco.needUpdateWithCorba = true;
	      ((DefaultTreeModel) tree.getModel()).reload(pco);
	      updateTreeOpening(pco);
	   }

	   public void select(productComponent comp) {
	      // The root must be a productComponent, and it is always marked as expanded.
	      productComponent rootTemp = (productComponent) ((DefaultTreeModel) tree.getModel()).getRoot();
	      rootTemp.setExpanded(true);

	      Enumeration enumeration = tree.getExpandedDescendants(rootTemp.getTreePath());

	      if (enumeration != null) {
	         TreePath elem;

	         while (enumeration.hasMoreElements()) {
	            elem = (TreePath) enumeration.nextElement();
	            this.applyTreeOpening(elem, 0, rootTemp);
	         }
	      }

	      updateTreeOpening(rootTemp);

	      VpmNode newNode = this.locatePCo(rootTemp, comp.toString());

	      // If no node has the text of comp, the selection is left unchanged.
	      if (newNode != null) {
	         this.tree.scrollPathToVisible(newNode.getTreePath());
	         this.tree.setSelectionPath(newNode.getTreePath());
	      }

	      return;
	   }

	   /**
	    * Tries to locate a PCO with a given name in the PCO tree. If no PCO is found , <b>null</b> is
	    * returned.
	    *
	    * @param root The root PCO of the tree.
	    * @param name The name of the PCO to locate.
	    */
	   public productComponent locatePCo(productComponent root, String name) {
	      // Searches depth first in pre-order and returns the first node whose text equals name,
	      // so among duplicate names the first one found wins. A null root means the model's root
	      // is used.
	      productComponent temp = null;
	      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

	      if (root == null) {
	         root = (productComponent) model.getRoot();
	      }

	      if (root.toString().equals(name)) {
	         return root;
	      }

	      for (int i = 0;
	               (i < root.getChildCount()) && (temp == null); i++) {
	         temp = (productComponent) root.getChildAt(i);

	         if (temp.toString().equals(name)) {
	            return temp;
	         } else {
	            // The recursive result replaces temp: if it is null the loop goes on to the next
	            // sibling, and if it is not null the loop condition ends the search.
	            temp = locatePCo(temp, name);
	         }
	      }

	      return temp;
	   }

	   //////////////////////////////////////////////
	   // implements TreeExpansionListener
	   public void treeCollapsed(TreeExpansionEvent event) {
	      ((VpmNode) event.getPath().getLastPathComponent()).setExpanded(false);
	   }

	   public void treeExpanded(TreeExpansionEvent event) {
	      // The expanded node's flag is set before its descendants are opened.
	      VpmNode vpmNode = (VpmNode) event.getPath().getLastPathComponent();
	      vpmNode.setExpanded(true);
	      this.tree.removeTreeExpansionListener(this);
	      // For a node at level 2 with depth 2, maxLevel is 2+2-1 = 3. Its children (level 3) are
	      // expanded, and the recursion stops there because level 3 is not below 3.
	      final int maxLevel = vpmNode.getLevel() +
	                           ((this.myExpandDepth != -1) ? this.myExpandDepth
	                                                       : vpmNode
	                                                       .getDepth()) -
	                           1;
	      expandCollapsed(vpmNode, maxLevel);
	      tree.addTreeExpansionListener(this);
	   }

	   /**
	    * Expands the descendants of a node down to the given level.
	    *
	    * @param vpmNode The node whose descendants are expanded.
	    * @param maxLevel The deepest level to expand.
	    */
	   private void expandCollapsed(VpmNode vpmNode, final int maxLevel) {
	      // Recurses into each child before expanding that child, and only works on nodes whose
	      // level is below maxLevel.
	      VpmNode child;

	      for (int i = 0;
	               (i < vpmNode.getChildCount()) && (vpmNode.getLevel() < maxLevel);
	               i++) {
	         child = (VpmNode) vpmNode.getChildAt(i);
	         expandCollapsed(child, maxLevel);
	         this.tree.expandPath((child).getTreePath());
	         child.setExpanded(true);
	      }
	   }

	   //////////////////////////////////////////////
	   // implements TreeWillExpandListener
	   public void treeWillExpand(TreeExpansionEvent event) {
	   }

	   /**
	    * Collapses and clears every descendant before the node itself closes. Both listeners are
	    * detached meanwhile so that the collapsePath calls do not trigger these handlers again.
	    * treeCollapsed then clears the node's own flag.
	    */
	   public void treeWillCollapse(TreeExpansionEvent event) {
	      VpmNode vpmNode = (VpmNode) event.getPath().getLastPathComponent();
	      this.tree.removeTreeExpansionListener(this);
	      this.tree.removeTreeWillExpandListener(this);
	      collapseExpanded(vpmNode);
	      this.tree.addTreeExpansionListener(this);
	      this.tree.addTreeWillExpandListener(this);
	   }

	   /**
	    * The deepest nodes are collapsed first, and each one's flag is cleared along the way.
	    */
	   private void collapseExpanded(VpmNode vpmNode) {
	      VpmNode child;

	      for (int i = 0; i < vpmNode.getChildCount(); i++) {
	         child = (VpmNode) vpmNode.getChildAt(i);
	         collapseExpanded(child);
	         this.tree.collapsePath((child).getTreePath());
	         child.setExpanded(false);
	      }
	   }

	   /**
	    * Updates the opening of a VPMNode.
	    *
	    * @param vpmNode The VpmNode to update.
	    */
	   private void updateTreeOpening(VpmNode vpmNode) {
	      // Walks the whole subtree in pre-order and expands each node whose flag is set, so a
	      // parent is handled before its children.
	      if (vpmNode.isExpanded()) {
	         TreePath tp = vpmNode.getTreePath();
	         tree.expandPath(tp);
	      }

	      Enumeration enumeration = vpmNode.children();
	      VpmNode rn;

	      while (enumeration.hasMoreElements()) {
	         rn = (VpmNode) enumeration.nextElement();
	         updateTreeOpening(rn);
	      }

	      return;
	   }

	   /**
	    * Exposes the view's visibility as a Boolean property.
	    */
	   public Boolean getShowView() {
	      return new Boolean(this.isVisible());
	   }

	   public void setShowView(Boolean flag) {
	      this.setVisible(flag.booleanValue());
	   }

	   /**
	    * PUBLIC METHOD qui permet de rajouter un listener du type DblClickListener au mouse
	    * adapter.
	    *
	    * @param dblClickListener Le listener à rajouter.
	    */
	   public synchronized void addDblClickListener(DblClickListener dblClickListener) {
	      // Double-click listeners are attached to the mouse adapter, not to the view itself.
	      adp.addDblClickListener(dblClickListener);
	   }

	   public synchronized void removeDblClickListener(DblClickListener dblClickListener) {
	      adp.removeDblClickListener(dblClickListener);
	   }

	   /**
	    * The image path is read from the customPE properties on the first call only.
	    */
	   private final ImageIcon getFilterIcon() {
	      if (this.filteredIcon == null) {
	         //Create the Icon
	         Image im = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty(
	               "IE_ENOVIA_VPMConfigFilter"));
	         // The image finishes loading before the icon is built from it.
	         ImageLoader.waitForImage(im);
	         this.filteredIcon = new ImageIcon(im);
	      }

	      return this.filteredIcon;
	   }
	   
	   // Stores the first level children of the node at the end of the given path
	   public void setFirstLevelPCo(final TreePath currentSelectionPCO){
	      // Replaces the stored vector with a new one. Every child of the node at the end of the
	      // path must be a productComponent.
	      TreeNode selectedNode = (TreeNode)currentSelectionPCO.getLastPathComponent();
	      final int totalChilds = selectedNode.getChildCount();
	      firstLevelChildNode = new Vector();
	      for (int i=0; i<totalChilds; i++)
	      {      
	         firstLevelChildNode.addElement(
	               ((productComponent)selectedNode.getChildAt(i)).getXNode());
	      }
	   }
	   
	   /**
	    * Returns null if setFirstLevelPCo has never been called.
	    */
	   public Vector getFirstLevelPCo(){
	      return this.firstLevelChildNode;      
	   }
	   
	   public int getNumFirstLevelChildNodes(){
	      // Counts 0 when no children have been stored yet.
	      if(firstLevelChildNode != null)
	         return firstLevelChildNode.size();
	      else
	         return 0;
	   }
}
