/*
 * A Swing tree model rooted at a productClass that turns product-class node events into tree-model
 * notifications and named property changes for views. It also turns tree selection changes into
 * product-class selection events for its own listeners. productClassActionPerformed handles each
 * event type by notifying the base model of an insert, removal, change or new root, then firing
 * the matching property change. valueChanged records the lead path and fans out NODE_SELECTED or
 * NODE_UNSELECTED events. clean detaches every node below the root and drops the root, the
 * property-change support and the stored path.
 */
package com.lanvebex.vpm.pctree.catlet.model;

import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class productClassSubModel
        extends DefaultTreeModel
        implements vpmApplicationSubModel,
        productClassEventListener,
        TreeSelectionListener {

    /**
     * These listener holders and the current path are transient, so they are not serialized with
     * the model.
     */
    private transient EventListenerList listenerList = new EventListenerList();
    private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    private transient TreePath currentTreePath;

    public productClassSubModel(productClass pClassRoot) {

        super(pClassRoot);
    }

    public void productClassActionPerformed(VpmNodeEvent vProductClassEvent) {
        DefaultMutableTreeNode workNode;
        int[] changedChildrenIndices;
        int type = vProductClassEvent.getType();

        switch (type) {
            case VpmNodeEvent.PC_NODE_INSERTED: {
                workNode = vProductClassEvent.getVpmNode();
                changedChildrenIndices = new int[1];
                // This is the new node's position among its parent's children, e.g. 2 for the
                // third child, sent as a one-element array to nodesWereInserted.
                changedChildrenIndices[0] = workNode.getParent().getIndex(workNode);

                // A value of -1 means the parent does not list the node as a child, so the
                // parent's whole subtree is reported as changed instead of a single insertion.
                if (changedChildrenIndices[0] != -1) {
                    super.nodesWereInserted(workNode.getParent(), changedChildrenIndices);
                } else super.nodeStructureChanged(workNode.getParent());

                firePropertyChange("node Inserted", null, workNode);

                break;
            }
            case VpmNodeEvent.PC_NODE_DELETED: {
                // Listeners are told to clear the selection before the node leaves the tree.
                // removeNodeFromParent both detaches the node and fires the removal notification.
                firePropertyChange("newSelectionPath", null, null);
                workNode = vProductClassEvent.getVpmNode();
                // A node without a parent, such as the root, is not removed; only a console
                // message is printed.
                if ((VpmNode) workNode.getParent() != null) {
                    super.removeNodeFromParent(workNode);
                } else {
                    System.out.println("Unable to remove Node from Parent");
                }
                break;
            }
            case VpmNodeEvent.PC_NODE_UPDATED: {
                workNode = vProductClassEvent.getVpmNode();
                super.nodeChanged(workNode);
                firePropertyChange("newSelectionPath", null, new TreePath(workNode.getPath()));
                break;
            }

            // Refreshes the node, asks views to update their detail for its path, and then
            // announces it as selected to this model's own productClassEventListeners.
            case 8: {


                super.nodeChanged(vProductClassEvent.getVpmNode());
                firePropertyChange("updateTreeDetail", null, new TreePath(((DefaultMutableTreeNode) vProductClassEvent.getVpmNode()).getPath()));
                fireProductClassEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.NODE_SELECTED, vProductClassEvent.getVpmNode()));
                break;
            }
            case VpmNodeEvent.NEW_PC_TREE: {
                // Assigns the inherited root field directly; the following nodeStructureChanged
                // and reload make views rebuild from the new root.
                this.root = (productClass) vProductClassEvent.getVpmNode();
                super.nodeStructureChanged(root);
                super.reload();
                firePropertyChange("newPCTree", null, root);
                break;
            }
            case VpmNodeEvent.PC_NODE_RELOADED:
                // Only a property change is fired here; the base tree model receives no
                // notification.
                firePropertyChange("node reopen", null, new TreePath(((DefaultMutableTreeNode) vProductClassEvent.getVpmNode()).getPath()));
                break;

            default:
                break;
        }
    }

    /**
     * Works depth-first, so each child's subtree is emptied before the child itself is removed
     * from locNode.
     */
    private void detachChildren(DefaultMutableTreeNode locNode) {
        DefaultMutableTreeNode locChildNode;
        // always take the first child, since removing shifts the remaining ones
        while (locNode.getChildCount() > 0) {
            locChildNode = (DefaultMutableTreeNode) locNode.getChildAt(0);
            detachChildren(locChildNode);
            locNode.remove(locChildNode);
        }
    }

    public void clean() {
        // This must be the last call made on the model, because propSupport becomes null and later
        // property-change registration or firing would throw NullPointerException.
        detachChildren((VpmNode) super.getRoot());
        this.root = null;
        propSupport = null;
        currentTreePath = null;

    }

    public void addProductClassEventListener(productClassEventListener vProductClassEventListener) {
        // The listener key is compared by identity in fireProductClassEventPerformed, so all three
        // places must use this one Class.
        listenerList.add(productClassEventListener.class,
                vProductClassEventListener);
    }

    public void removeProductClassEventListener(productClassEventListener vProductClassEventListener) {
        listenerList.remove(productClassEventListener.class,
                vProductClassEventListener);
    }

    public void fireProductClassEventPerformed(VpmNodeEvent vProductClassEventArgs) {
        // Walks the pairs from the end, so the listener added last is notified first. Only entries
        // registered under the productClassEventListener key are called.
        Object[] listeners = listenerList.getListenerList();
// Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == productClassEventListener.class) {
                ((productClassEventListener) listeners[i + 1]).productClassActionPerformed(vProductClassEventArgs);
            }
        }

    }


    public void valueChanged(TreeSelectionEvent e) {

        // Stored before the branch, so it becomes null when everything is deselected.
        currentTreePath = e.getNewLeadSelectionPath();

        VpmNode locNode = null;

        // newLeadSelectionPath is null if all the old selected nodes are unselected.
        if (e.getNewLeadSelectionPath() != null) {
            //Case : Selecting
            locNode = (VpmNode) e.getNewLeadSelectionPath().getLastPathComponent();
            fireProductClassEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.NODE_SELECTED, locNode));
        } else//Case : Unselect
        {
            // When nothing is selected any more, the old lead path's last component is the node
            // reported as unselected.
            locNode = (VpmNode) e.getOldLeadSelectionPath().getLastPathComponent();
            fireProductClassEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.NODE_UNSELECTED, locNode));
        }

    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // PropertyChangeSupport skips notification only when the old and new values are equal and
        // non-null. Every caller here passes null as the old value, so each call is delivered.
        propSupport.firePropertyChange(propertyName, oldValue, newValue);
    }



}
