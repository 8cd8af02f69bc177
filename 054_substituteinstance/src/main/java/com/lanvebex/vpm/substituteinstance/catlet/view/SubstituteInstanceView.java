/*
 * Shows a lazily loaded tree of substitute-instance nodes and redraws it in answer to events from
 * the model. The view starts hidden. A type-1 event installs a new root and makes it visible. The
 * model is registered as the tree's selection listener, and expanding a node that has not been
 * synchronized asks the model to fetch its children. Later events (2, 5, 6, 7) add nodes under the
 * root, remove nodes, or refresh a node. Mouse, popup and double-click handling is delegated to a
 * VpmAppTreeMouseAdapter that shares the same JTree.
 */
package com.lanvebex.vpm.substituteinstance.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SubstituteInstanceView extends CATJScrollPane
implements PropertyChangeListener, SubstituteInstanceEventListener, 
TreeWillExpandListener, ViewInterface, ClipboardOwner {

  /**
   * Set only by createRoot; addChildren appends every incoming child directly under this node.
   */
  private SubstituteInstanceTreeNode              rootNode;
  private VpmJTree                                jt;
  private VpmAppTreeMouseAdapter 					              treeMouseAdapter;
  /**
   * Read only when createRoot builds the cell renderer, so setLogonEvent must be called before the
   * root event arrives for the renderer to receive it.
   */
  private LogonEvent                              myLogonEvent;
  private SubstituteInstanceModel 				              model;  
  private static Trace 								                  trace=Trace.getInstance("SubstituteInstance");
  private JTreeKeyboardNavigator                  treeKeyboardNavigator;
  
  /** Constructor */

  public SubstituteInstanceView(SubstituteInstanceModel m) {
    super();

    model = m;
    
    setPreferredSize(new Dimension(300, 300));
    treeMouseAdapter = new VpmAppTreeMouseAdapter("SubstituteInstancePopupMenu");
    treeMouseAdapter.setPopupManagement(true);
    jt = new VpmJTree();
    // The model listens to selection changes before any other listener can be added through
    // addTreeSelectionListener.
    jt.addTreeSelectionListener(model);
    // Discontiguous mode lets several unrelated nodes be selected at once, which is why updateNode
    // saves and restores an array of paths.
    jt.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    jt.setShowsRootHandles(true);
    jt.setRootVisible(true);
    jt.addTreeWillExpandListener(this);  
    treeKeyboardNavigator = new JTreeKeyboardNavigator(jt);
    treeMouseAdapter.setJTree(jt);
    getViewport().add(jt);
    // The tree stays hidden until createRoot gives it a real model.
    jt.setVisible(false);
  }
  
  public void unselectPath() {    
    TreeSelectionModel treeSelectionModel= jt.getSelectionModel();
    // The paths are removed only when something is selected, so an empty selection fires no
    // selection event.
    if (treeSelectionModel.getSelectionCount()>0) {
      treeSelectionModel.removeSelectionPaths( treeSelectionModel.getSelectionPaths());
    }
  }
  
     /**
      * Method cleanView.
      */
  public void cleanView() {
    // Detaches the keyboard navigator and this expansion listener; the model's selection listener
    // and the mouse adapter are left in place.
    treeKeyboardNavigator.dispose();
    jt.removeTreeWillExpandListener(this);
  }
  
  /**
   * Method setLogonEvent.
   * @param aLogonEvent
   */
  public void setLogonEvent(LogonEvent aLogonEvent) {
    myLogonEvent=aLogonEvent;
  }
  
  // Possibility to manage tree selection events
  /**
   * Method addTreeSelectionListener.
   * @param x
   */
  public void addTreeSelectionListener(TreeSelectionListener x) {
    jt.addTreeSelectionListener(x);
  }

  /**
   * Method removeTreeSelectionListener.
   * @param x
   */
  public void removeTreeSelectionListener(TreeSelectionListener x) {
    jt.removeTreeSelectionListener(x);
  }

  // TreeWillExpandListener
  /**
   * Method treeWillCollapse.
   * @param event
   */
  public void treeWillCollapse(TreeExpansionEvent event) {
  }

  /**
   * Method treeWillExpand.
   * @param event
   */
  public void treeWillExpand(TreeExpansionEvent event) {
    // The cast assumes every node in the tree is a SubstituteInstanceTreeNode, which holds while
    // the tree model is the one createRoot builds.
    SubstituteInstanceTreeNode substituteInstanceTreeNode=(SubstituteInstanceTreeNode)event.getPath().getLastPathComponent();
    // if not child has been added yet
    if (!substituteInstanceTreeNode.isUpdatedWithServer()) {
      // Runs before the expansion takes effect, so children loaded here can be shown by that same
      // expansion; once the node reports it is updated, later expansions skip the fetch.
      model.addChildren(substituteInstanceTreeNode);
    }
  }
  
  /**
   * Method substituteInstanceActionPerformed.
   * @param ev
   */

  public void substituteInstanceActionPerformed(SubstituteInstanceEvent ev) {
    // Types 3 and 4 and any unknown type fall through to default and are ignored.
    switch (ev.getType()) {
      case 1: // new root
        trace.println("New root");
        createRoot(ev.getRootNode());
        break;
      case 2: // add children
        trace.println("Add children");
        addChildren(ev.getChildNodes());
        break;
      case 6: // update node
        // Only the first element of the child array is used, both here and for type 7.
        updateNode(ev.getChildNodes()[0]);
        break;
      case 7: // update lock node
        trace.println("UPDATE_LOCK_NODE");
        ((DefaultTreeModel) jt.getModel()).nodeChanged(ev.getChildNodes()[0]);
        TreePath parentPath = new TreePath(((DefaultTreeModel) jt.getModel()).getPathToRoot(ev.getChildNodes()[0]));
        // getPathBounds returns null when the node's row is not displayed, for example under a
        // collapsed parent; in that case there is nothing on screen to repaint.
        if (parentPath != null && jt != null && jt.getPathBounds(parentPath) != null) {
          // Repainting only the node's bounds redraws the changed lock state without repainting
          // the whole tree.
          jt.repaint(jt.getPathBounds(parentPath));    
        }
        break;
      case 5: // delete nodes
        deleteNodes(ev.getChildNodes());
        break;
      default:
        break;
    }
  }

  /**
   * Method propertyChange.
   * @param e
   */
  public void propertyChange(PropertyChangeEvent e) {
  }

  /**
   * Creates the tree from its root node
   * @param origin
   */
  private void createRoot(SubstituteInstanceTreeNode origin) {
    trace.println("SubstituteInstanceView.createRoot() origin = " + origin);
    rootNode = origin;
    // Each new root replaces the whole tree model, so any previous nodes and expansion state are
    // discarded.
    DefaultTreeModel dtm = new DefaultTreeModel(rootNode);
    jt.setModel(dtm);
    // A fresh renderer is built for each root, capturing the current logon event.
    jt.setCellRenderer(new SubstituteInstanceRenderer(myLogonEvent));
    revalidate();
    jt.setVisible(true);
    // Row 0 is the visible root, so expanding it shows the root's first level and triggers
    // treeWillExpand for it.
    jt.expandRow(0);
    jt.repaint();
    
    TreePath parentPath = new TreePath(dtm.getPathToRoot(rootNode));
    // Selecting the root notifies the model through its selection listener, so the model sees the
    // new root as the current selection.
    jt.setSelectionPath(parentPath);
    jt.scrollPathToVisible(parentPath);
  }

  /**
   * Method addChildren.
   * @param children
   */
  private void addChildren(SubstituteInstanceTreeNode[] children) {
    trace.println("SubstituteInstanceView.addChildren()");

    // Null or empty input skips the append but still runs the refresh below.
    if (rootNode != null && children != null && children.length > 0) {
      for (int i = 0; i < children.length; i++) {
        trace.println("SubstituteInstanceView.addChildren() child "
            + i + " = " + children[i]);
        rootNode.add(children[i]);
      }
    }

    DefaultTreeModel treeModel = ((DefaultTreeModel) jt.getModel());
    TreePath parentPath = new TreePath(treeModel.getPathToRoot(rootNode));
    // The selection is read before nodeStructureChanged because that notification collapses the
    // subtree and can drop selections inside it.
    boolean isParentSelected = jt.isPathSelected(parentPath);

    treeModel.nodeStructureChanged(rootNode);

    // Only a root that was selected beforehand is reselected; selections on other nodes are not
    // restored.
    if (isParentSelected) {
      jt.setSelectionPath(parentPath);
      jt.scrollPathToVisible(parentPath);
    }

    jt.repaint();
  }

  /**
   * This method removes nodes from the tree but does not
   * disassemble them on the server 
   */
  private void deleteNodes(SubstituteInstanceTreeNode[] children) {
    if (children==null)
      return;
    for (int i=0;i<children.length;i++) {
      // removeNodeFromParent rejects a node without a parent, so null entries and nodes that are
      // already detached are skipped rather than failing the whole batch.
      if (children[i]!=null && children[i].getParent()!= null) {
        ((DefaultTreeModel) jt.getModel()).removeNodeFromParent(children[i]);
      }
    }
  }
  
  /**
   * Method updateNode.
   * @param changedNode
   */
  private void updateNode(SubstituteInstanceTreeNode changedNode) {
    trace.println("SubstituteInstanceView.updateNode() node = " + changedNode);
    if (changedNode == null) {
      return;
    }
    DefaultTreeModel dtm = (DefaultTreeModel) jt.getModel();
    // The node's whole subtree is reloaded, which collapses its expanded descendants.
    dtm.nodeStructureChanged(changedNode);
    jt.repaint();

    // unselect All
    TreePath[] selectedTreePaths = jt.getSelectionPaths(); 
    if (selectedTreePaths != null && selectedTreePaths.length > 0) {
      // Clearing and then reapplying the surviving paths makes selection listeners, including the
      // model, receive fresh events for the refreshed nodes.
      this.unselectPath();
      jt.setSelectionPaths(selectedTreePaths);
    }
  }

     /**
      * Method addContextualMenuListener.
      * @param ctxtMenuListener
      */
     public synchronized void addContextualMenuListener(ContextualMenuListener ctxtMenuListener) {
        // The synchronized listener methods only forward to the mouse adapter, which fires the
        // popup and double-click callbacks.
        treeMouseAdapter.addContextualMenuListener(ctxtMenuListener);
     }

     /**
      * Method removeContextualMenuListener.
      * @param ctxtMenuListener
      */
     public synchronized void removeContextualMenuListener(ContextualMenuListener ctxtMenuListener) {
        treeMouseAdapter.removeContextualMenuListener(ctxtMenuListener);
     }

     /**
      * Method addDblClickListener.
      * @param dblClickListener
      */
     public synchronized void addDblClickListener(DblClickListener dblClickListener) {
        treeMouseAdapter.addDblClickListener(dblClickListener);
     }

     /**
      * Method removeDblClickListener.
      * @param dblClickListener
      */
     public synchronized void removeDblClickListener(DblClickListener dblClickListener) {
        treeMouseAdapter.removeDblClickListener(dblClickListener);
     }

     /**
      * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
      */
     public Component getGUI() {
        // The scroll pane itself is the component embedded by the host, since it already wraps the
        // tree.
        return this;
     }

  /**
   * Method lostOwnership.
   * @param clipboard
   * @param contents
   */
  public void lostOwnership(Clipboard clipboard,
    Transferable contents) {
  }

}
