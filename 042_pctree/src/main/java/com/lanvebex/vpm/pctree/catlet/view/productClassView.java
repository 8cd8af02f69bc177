/*
 * Builds a split pane with a product-class tree on the left and a detail pane on the right, and
 * keeps the two in step. Tree selection, expansion and key events come back to this class.
 * Selecting a node shows it in the detail pane and updates the keyboard navigator. The first
 * expansion of a node fires a property change on the sub-model asking for its children, and Delete
 * fires a node event and then refreshes the current product class. Property change events drive
 * the tree the other way: reopening or selecting paths, showing inserted nodes, installing a new
 * root and refreshing the detail pane. removeAll tears the tree and helpers down before delegating
 * to the superclass.
 */
package com.lanvebex.vpm.pctree.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.pctree.catlet.command.CommandListener;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.util.PCJTreeKeyboardNavigator;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.PCRenderer;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.QSortGeneric;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

/**
 * The view registers itself as the tree's selection, expansion, will-expand and key listener, so
 * the tree's events reach the handlers below.
 */
public class productClassView
    extends vpmApplicationSubView
    implements PropertyChangeListener,
               TreeSelectionListener,
               TreeExpansionListener,
               TreeWillExpandListener,
               KeyListener {

  /**
   * Null while the superclass constructor runs and again after removeAll, which is why
   * setBackground and setForeground test it.
   */
  private VpmJTree                        jt;
  private VpmAppTreeMouseAdapter          theMouseAdapter;
/**
 * Receives the selected path on each selection and the root node whenever a new tree arrives.
 */
private PCJTreeKeyboardNavigator   navigator;
  /**
   * Built on the tree, given each new root in propertyChange, and exposed through getSortObject.
   */
  private QSortGeneric                    qsg;

  /**
   * Shows the node selected in the tree and also serves as the view's CommandListener.
   */
  private ProductClassDetailPane          detail;
  /**
   * propertyChange matches these names exactly, and two of them contain spaces, so senders must
   * use these constants.
   */
  public static final String PROPERTY_NEW_SELECTION_PATH = "newSelectionPath";
  public static final String PROPERTY_NEW_PC_TREE         = "newPCTree";
  public static final String PROPERTY_NEW_NODE            = "node Inserted";
  public static final String PROPERTY_REOPEN_NODE         = "node reopen";
  public static final String PROPERTY_UPDATE_TREE_DETAIL  = "updateTreeDetail";

  /**
   * Kept only so keyPressed can refresh the current product class after a Delete.
   */
  private PCModel pcModelTEMP = null;



  public productClassView(PCModel pcModel,productClassSubModel m) {

    super();
    setTitle(
        ProductClassLanguage.getWidgetsString("subViewName.WindTitle"));

    setSubModel(m);

    // The same sub-model backs the tree and the detail pane, and it also listens to tree selection
    // next to this view.
    jt = new VpmJTree(m);
    jt.setCellRenderer(new PCRenderer());
    jt.setShowsRootHandles(true);
    // The root is hidden while root handles stay on, so the top-level nodes can still be expanded
    // and collapsed.
    jt.setRootVisible(false);
    jt.addTreeSelectionListener(m);
    jt.addTreeSelectionListener(this);
    jt.addTreeExpansionListener(this);
    jt.addTreeWillExpandListener(this);
    jt.addKeyListener(this);

    theMouseAdapter = new VpmAppTreeMouseAdapter(jt);
    theMouseAdapter.setPopupManagement(true);
navigator = new PCJTreeKeyboardNavigator(jt);
    qsg = new QSortGeneric(jt);

    // add the JTree to a JScrollPane
    Container panel = new javax.swing.JPanel(new BorderLayout());

    panel.add(new JScrollPane(jt), BorderLayout.CENTER);

    detail = new ProductClassDetailPane(pcModel,m);

     this.pcModelTEMP = pcModel;

    // Tree on the left and details on the right, with the divider starting 200 pixels from the
    // left edge.
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panel,
                                     detail);
    pane.setContinuousLayout(true);
    pane.setOneTouchExpandable(true);
    pane.setDividerLocation(200);

    setLayout(new BorderLayout());
    add(pane, BorderLayout.CENTER);

  }

  public JTree getTopComponent() {
    return jt;
  }

  public QSortGeneric getSortObject() {
    return qsg;
  }

  /**
   * Pushes the colour to the tree as well, so a bean editor's background change reaches the
   * visible tree.
   */
  public void setBackground( Color c) {
    super.setBackground(c);
    if( jt != null )
      jt.setBackground( c );
  }

  public void setForeground( Color c) {
    super.setForeground(c);
    if( jt != null )
      jt.setForeground( c );
  }

  /**
   * Clearing the selection first fires valueChanged, which hands null to the detail pane before
   * that pane is cleaned up. The expansion listeners, renderer and model are then detached.
   * super.removeAll runs last, after the sub-model, detail pane and navigator have been released.
   */
  public void removeAll(){

    if(jt != null){

      jt.clearSelection();

      jt.removeTreeExpansionListener( this );
      jt.removeTreeWillExpandListener( this );
      jt.setCellRenderer( null );
      jt.setModel( null );

      jt = null;
    }

    if (theMouseAdapter != null) {

      theMouseAdapter.setJTree( null );
      theMouseAdapter.cleanMouseAdapter();

      theMouseAdapter = null;
}

    ((productClassSubModel)super.myModelInstance).clean();

    if( detail != null )detail.cleanup();

    navigator.dispose();

    super.removeAll();

  }



  /**
   * The listener lists live in the mouse adapter, so these calls only forward to it.
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
    theMouseAdapter.addContextualMenuListener(listener);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
    theMouseAdapter.removeContextualMenuListener(listener);
  }

  public synchronized void addDblClickListener(DblClickListener listener) {
    theMouseAdapter.addDblClickListener(listener);
  }

  public synchronized void removeDblClickListener(DblClickListener listener) {
    theMouseAdapter.removeDblClickListener(listener);
  }

  public CommandListener getCommandListener(){
    return detail;
  }

 /*
  *************** Property Change Listener Section *********************
  **********************************************************************
  **********************************************************************
  **********************************************************************

  **********************************************************************
  **********************************************************************
  */

  /** Updates the tree and the detail pane according to the property that changed */
  public void propertyChange(PropertyChangeEvent evt) {

    // Each branch reads getNewValue as a different type: a TreePath for reopen, selection and
    // detail updates, and a VpmNode for a new tree or an inserted node.
    String eventName = evt.getPropertyName();
    if ( eventName.equals( PROPERTY_REOPEN_NODE ) ) {
      jt.expandPath( (TreePath)evt.getNewValue() );
    } else if ( eventName.equals( PROPERTY_NEW_SELECTION_PATH ) ) {

      TreePath newTree = (TreePath) evt.getNewValue();

      jt.setSelectionPath( newTree );
      // Scrolling after selecting makes sure a path deep in a collapsed or off-screen branch is
      // visible.
      jt.scrollPathToVisible((TreePath)evt.getNewValue());

      jt.repaint();

    } else if ( eventName.equals( PROPERTY_NEW_PC_TREE ) ) {

      // The sorter and navigator get the root before the null check, so a null root reaches them
      // too. The user is then shown the "no product classes" message, and the wait cursor is
      // hidden.
      VpmNode tree = (VpmNode) evt.getNewValue();
      //set the qsg with the new root
      qsg.setCurrentObject(tree);
      navigator.setRootNode(tree);

      if( tree == null ) {
        CommonSupport.hideWaitingCursor();
        CommonSupport.sendNonAckMessage(
            2,
                VpmLanguage.VPMProductEditorRB.getString("noProductClassesToDisplay"));
      }

    } else if ( eventName.equals( PROPERTY_NEW_NODE ) ) {

        // The inserted node gives its own path, which is expanded, selected and scrolled to in
        // that order.
        TreePath newTree = ( (VpmNode) evt.getNewValue() ).getTreePath();

              jt.expandPath( newTree );
              jt.setSelectionPath( newTree );
              jt.scrollPathToVisible(newTree);

    }  else if ( eventName.equals( PROPERTY_UPDATE_TREE_DETAIL ) ) {

         TreePath newTree = (TreePath) evt.getNewValue();

         jt.expandPath( newTree );

         // The last path component is cast to VpmCorbaNode, so this event must carry a path ending
         // in such a node.
         detail.display((VpmCorbaNode)newTree.getLastPathComponent());

    }
  }


 /*
  *************** TreeSelection Section Listener *********************
  **********************************************************************
  **********************************************************************
  **********************************************************************

  **********************************************************************
  **********************************************************************
  */

  public void valueChanged(TreeSelectionEvent tse) {

    // node stays null when there is no lead path or when the last component is not a VpmCorbaNode,
    // and in those cases the detail pane receives null.
    VpmCorbaNode node = null;

    TreePath tp = tse.getNewLeadSelectionPath();

    if (tp != null) {
      Object o = tp.getLastPathComponent();
      if (o instanceof VpmCorbaNode) {
        node = (VpmCorbaNode) o;
      }

      // The navigator is told whether the newly selected path is already expanded.
      boolean isExpended =jt.isExpanded(tp);
      navigator.setSelectionPath(tp, isExpended);
    }

    if (detail != null) {
      detail.display(node);
    }
  }

 /*
  *************** TreeExpension Section Listener *********************
  **********************************************************************
  **********************************************************************
  **********************************************************************

  **********************************************************************
  **********************************************************************
  */


  public void treeCollapsed(TreeExpansionEvent tree) {
    // Copies the tree's collapsed state onto the node. This cast, like the one in treeExpanded,
    // assumes every tree node is a VpmNode.
    VpmNode node = (VpmNode)tree.getPath().getLastPathComponent();
    node.setExpanded(false);
  }

  public void treeExpanded(TreeExpansionEvent tree) {
    VpmNode node = (VpmNode)tree.getPath().getLastPathComponent();
    node.setExpanded(true);

  }

  /**
   * Runs before the tree expands, so the request for children is fired before the node opens.
   */
  public void treeWillExpand(TreeExpansionEvent tree) {
    Object o = tree.getPath().getLastPathComponent();

    if(o instanceof VpmCorbaNode) {

      expandNode((VpmCorbaNode)o);
}
}

  public void treeWillCollapse(TreeExpansionEvent tree) {

  }

  /**
   * Loads children once per node: the flag is set before the event fires, so later expansions send
   * nothing. For example, a productClass of type ENOVIA_VPMProductRootClass fires getPRCChildren.
   * A productClass of any other type, or a ConfigurableObject whose type is not
   * ENOVIA_CFGABLE_OBJECT, has its flag set but fires no event. A ProductType fires getPTChildren
   * whatever its type. The cast through Object lets the ProductType instanceof test compile even
   * if the declared types are unrelated.
   */
  private void expandNode(VpmCorbaNode node) {


    String s = node.getNode().Type;

    // get the sub model
    productClassSubModel subModel = (productClassSubModel) super.myModelInstance;

    if (node instanceof productClass) {

      productClass product = (productClass) node;

      if (!product.isChildrenTreePresent) {
        product.isChildrenTreePresent = true;

        if (s.equals("ENOVIA_VPMProductClass")) {
          subModel.firePropertyChange("getPCChildren", null, product);

        } else {

          if (s.equals("ENOVIA_VPMProductRootClass")) {
            subModel.firePropertyChange("getPRCChildren", null, product);
}
}
}

    } else {

      if (node instanceof ConfigurableObject) {

        ConfigurableObject coObj = (ConfigurableObject) node;

        if (!coObj.isChildrenTreePresent) {
          coObj.isChildrenTreePresent = true;

          if (s.equals("ENOVIA_CFGABLE_OBJECT")) {
            subModel.firePropertyChange("getCOChildren", null, coObj);
}
        }

      } else {

        if ((Object) node instanceof ProductType) {

          ProductType proType = (ProductType) (Object) node;

          if (!proType.isChildrenTreePresent) {
            proType.isChildrenTreePresent = true;
            subModel.firePropertyChange("getPTChildren", null, proType);
}
}
}

    }

  }

    // ------------------------ Key Listener -------------------------------


         /** Unused interface method - KeyTyped event */
       public void keyTyped(KeyEvent e) {
}

         /** Unused interface method - Key Released event */
       public void keyReleased(KeyEvent e) {
}

         /** Overriden method - KeyPressed event handling logic */
     public void keyPressed(KeyEvent e) {

//delete node
      //get the first selected node
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {

           // Only the Delete key acts, and only on the first selected path. With nothing selected
           // the method returns at once.
           TreePath selectionPath = jt.getSelectionPath();
           if (selectionPath == null) {
             return;
           }

           Object node = selectionPath.getLastPathComponent();

           // The last path component is cast to VpmNode and sent to the sub-model's product-class
           // listeners as a delete-key event.
           VpmNodeEvent nodeEvent = new VpmNodeEvent(this, VpmNodeEvent.DEL_KEY_PRESSED, (VpmNode)node);


         ((productClassSubModel) super.myModelInstance).fireProductClassEventPerformed(nodeEvent);

                     // After the event has been fired, the current product class is refreshed
                     // using the type of its own node.
                     String type = pcModelTEMP.getCurrentProductClass().getXNode().Type;

                      pcModelTEMP.refreshPCTEMP(pcModelTEMP.getCurrentProductClass(),type );


     }

}



}
