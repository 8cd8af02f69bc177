/*
 * Keeps a Swing tree model of parts in step with a part editor and relays the user's selections
 * back to it. Part changes arrive through propertyChange as named events; each one edits the
 * nodes, sends the matching Swing model notification, and then adjusts the selection or scrolling
 * of the attached JTree. Selections and expansions go the other way, as partTreeNodeEvents fired
 * to registered listeners. setTree must be called before any event or method that reaches the
 * view, because the tree reference starts out null. A single EventListenerList holds both the
 * part-event listeners and the property-change listeners.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class partTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel, PropertyChangeListener
{
	/**
	 * Holds class and listener pairs for both partTreeNodeEventListener and
	 * PropertyChangeListener; each fire method picks out only its own class.
	 */
	private EventListenerList listenerList = null;
	private PropertyChangeSupport propSupport = null;
	/**
	 * Last node that doSelect reported as selected, or the node that replaced it; getDisplayNode
	 * and getChildNodeByName read it.
	 */
	private partTreeNode _displayNode = null;
  /**
   * Null until setTree is called; the propertyChange branches and the selection and opened-part
   * queries dereference it.
   */
  private JTree tree = null;
	private partTreeNode selectedNodes[] = null; 
  private boolean selectionIsValid = true;

  /**
   * partReference must also be a VpmCorbaNode, because it is cast to one before setRoot runs.
   */
  public partTreeSubModel(partTreeNode partReference)
  {
  	super( partReference);
		partEditorModel.partEditorTrace.println("partTreeSubModel:  constructor", 5);
  	listenerList = new EventListenerList();
  	propSupport = new PropertyChangeSupport(this);
    ((VpmCorbaNode )partReference).getXNode().Name = "Parts";
    setRoot(partReference);
  }

  /**
   * Dispatches on the property name. For most names the new value is the affected node and the old
   * value is its parent, but REPLACE_OBJECT, EXPAND NODE and REFRESH NODE read them differently.
   * Unknown names are ignored.
   */
  public void propertyChange(PropertyChangeEvent event)
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() ");
			if ( event.getPropertyName().equals("OBJECT ADDED") )
			{
				partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> OBJECT ADDED");
				partTreeNode  node   = (partTreeNode) event.getNewValue();
				partTreeNode  parent = (partTreeNode) event.getOldValue();
				addObjectInTree(parent, node);
				// The path is read after the insert, once the node has its parent; addObjectInTree
				// returns early on a duplicate top-level part, which leaves the node detached.
				TreePath setPath = ((VpmNode) node).getTreePath();
				firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.PART_NODE_REFRESHED, parent));
        tree.scrollPathToVisible(setPath);
      }
      else if ( event.getPropertyName().equals("MULTIPLE OBJECTS ADDED"))
			{
        partTreeNode partReference = (partTreeNode) event.getNewValue();
        partTreeNode parent = (partTreeNode) event.getOldValue();
        addObjectInTree(parent, partReference);
      }
			else if ( event.getPropertyName().equals("displayObject") )
			{
				partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> displayObject");
			}
			else if ( event.getPropertyName().equals("removeObjectInList") )
			{
				partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> removeObjectInList");
			}
			else if (event.getPropertyName().equals("setSelectedObject"))
			{
        partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> setSelectedObject");
				  // Moving the tree's selection here lets the JTree's own selection listeners
				  // carry the change on.
				  partTreeNode selectedNode = (partTreeNode) event.getNewValue();
          TreePath setPath = selectedNode.getTreePath();
          tree.setSelectionPath(setPath);
          tree.scrollPathToVisible(setPath);
			}
			else if( event.getPropertyName().equals("OBJECT UPDATED"))
      {
        partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> OBJECT UPDATED");
				partTreeNode node = (partTreeNode) event.getNewValue();
        reselectNode(node);
      }
			else if (event.getPropertyName().equals("OBJECT EXPANDED") )
			{
				partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> OBJECT EXPANDED");
				// Children are appended in array order, and each is reported as its own insert.
				partTreeNode[] descendents = (partTreeNode[])event.getNewValue();
				partTreeNode parent = (partTreeNode)event.getOldValue();
				for (int i = 0; i < descendents.length; i++)
				{
					addChildObject(parent, descendents[i]);
				}
        return;
			}
			else if (event.getPropertyName().equals("OBJECT DELETED") )
			{
				partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> OBJECT DELETED ");
				// The selection path is built and removed before the node is detached, while
				// getPathToRoot can still reach the root.
				partTreeNode nodeToDelete = (partTreeNode) event.getNewValue();
        TreePath removedPath = new TreePath(this.getPathToRoot(nodeToDelete));
        tree.removeSelectionPath(removedPath);
        partTreeNode parentNode = (partTreeNode)( (DefaultMutableTreeNode)nodeToDelete ).getParent();
        // When the deleted node is its parent's last child and is not a part version, the parent
        // is reset to a collapsed placeholder instead of losing just this child. doCollapse does
        // nothing for a parent whose type is PART_TREE_ROOT.
        if (((DefaultMutableTreeNode)parentNode).getChildCount() <= 1 && ! nodeToDelete.getType().equals("ENOVIA_VPMPartVersion"))
        {
          doCollapse(parentNode);
        }
        else
        {
          // The index must be taken before removeFromParent, because getIndex returns -1 once the
          // node is detached.
          int[] index = { ((DefaultMutableTreeNode)parentNode).getIndex(nodeToDelete)};
          ((DefaultMutableTreeNode)nodeToDelete).removeFromParent();
          nodesWereRemoved(parentNode, index, new partTreeNode[] {nodeToDelete });
        }
        // Selection then moves to the parent, so the tree never keeps the deleted node selected.
        TreePath parentPath = new TreePath(getPathToRoot(parentNode));
        TreePath oldPath = tree.getSelectionPath();
        tree.removeSelectionPath(oldPath);
        tree.setSelectionPath(parentPath);
      }
			else if( event.getPropertyName().equals("lockTransition") )
			{
				partTreeNode node = (partTreeNode) event.getNewValue();
				firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.NODE_REFRESHED, node));
			}
			else if( event.getPropertyName().equals("refreshDisplay"))
			{
				partEditorModel.partEditorTrace.println("partTreeSubModel::propertyChange() : -> refreshDisplay");
				tree.repaint();
          partTreeNode[] tempNodeAry = getSelectedNodes();
          if (tempNodeAry != null)
            firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.PART_NODE_UPDATED, tempNodeAry[tempNodeAry.length-1]));
			}
      else if (event.getPropertyName().equals("REPLACE_OBJECT"))
      {
        // Inserting at the old node's index pushes the old node down by one before it is removed.
        // Example: old node at index 2, new node inserted at 2, old node moves to 3 and is
        // removed, so the new node ends up at 2.
        MutableTreeNode   oldNode = (MutableTreeNode) event.getOldValue();
        MutableTreeNode   newNode = (MutableTreeNode) event.getNewValue();
        MutableTreeNode   parent = (MutableTreeNode) ((partTreeNode) oldNode).getParent();
        insertNodeInto(newNode, parent, parent.getIndex(oldNode));
        // The new relation is the one shown from now on, also to a command that ends on the
        // selection change the removal makes.
        _displayNode = (partTreeNode) newNode;
        removeNodeFromParent(oldNode);
        nodeStructureChanged(parent);
        tree.setSelectionPath(new TreePath(getPathToRoot(newNode)));
      }
      else if (event.getPropertyName().equals("EXPAND NODE") )
      {
        // Only the old value is used; its path is expanded in the view.
        partTreeNode clsNode = (partTreeNode) event.getNewValue();
        partTreeNode node    = (partTreeNode) event.getOldValue();
        TreePath path = node.getTreePath();
        tree.expandPath(path);
      }
      else if (event.getPropertyName().equals("REFRESH NODE"))
      {
        // Here the node to refresh comes from the old value, not the new one.
        partTreeNode node    = (partTreeNode) event.getOldValue();
        firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.PART_NODE_REFRESHED, node));
      }
	}

  public void partRefActionPerformed(VpmNodeEvent fre)
  {
    partEditorModel.partEditorTrace.println("partTreeSubModel:  partRefActionPerformed", 5);
  }

  public void setTree(JTree newTree)
  {
    partEditorModel.partEditorTrace.println("partTreeSubModel:  setTree", 5);
		tree = newTree;
  }

  /**
   * newNode gets its placeholder child before the duplicate check, so a rejected node keeps it.
   * The duplicate check compares UUIDs through isOpened; the names in the table are not used.
   */
  private void addObjectInTree(partTreeNode parent,
                               partTreeNode  newNode)
  {
    if( partEditorModel.partEditorTrace.getActive())
    {
      VpmUtilities.dumpXNode(newNode.getXNode());
    }
    // A null parent means a top-level part under the root. An object already present among the
    // root's children (same UUID: the versions of a part share its name) is rejected with a
    // message and nothing is inserted.
    if (parent == null)
    {
      // placeholder child so the new top-level part can be expanded
      ((DefaultMutableTreeNode)newNode).add(new partTreeNode(VpmCorbaNode.createNode("", "NULL")));
      // A null table means the root has no children yet, so the first top-level part is added
      // without any check.
      Hashtable  hash = getHashtableOfOpenedParts();
      if (hash != null)
      {
        if (isOpened(newNode))
        {
          String msg = "Part -  " + newNode.getXNode().Name + " - is already in the tree";
          CommonSupport.sendNonAckMessage(2, MessageFormat.format(
					VpmLanguage.VPMPartEditorRB.getString("AlreadyInTree"), newNode.getXNode().Name));
          return;
        }
        else
        {
					((partTreeNode)getRoot()).add(newNode);
        }
      }
      else
      {
				((partTreeNode)getRoot()).add(newNode);
      }
    }
    else
      ((DefaultMutableTreeNode)parent).add(newNode);
    // add appends the node, so the index is normally its parent's last position; a -1 falls back
    // to a full structure-change notice.
    int[] index = { ((DefaultMutableTreeNode)newNode).getParent().getIndex(newNode)};
    if ( index[0] != -1)
      nodesWereInserted(((DefaultMutableTreeNode) newNode).getParent(), index);
    else
      nodeStructureChanged(((DefaultMutableTreeNode) newNode).getParent());
  }

	/**
	 * Appends and reports the new last index. Example: a parent with 3 children gets the node at
	 * index 3.
	 */
	private void addChildObject(partTreeNode parent, partTreeNode node)
	{
		partEditorModel.partEditorTrace.println("partTreeSubmodel:  addChildObject", 5);
    ((DefaultMutableTreeNode)parent).add(node);
		int index = ((DefaultMutableTreeNode)parent).getChildCount() -1;
    nodesWereInserted(parent, new int[] {index});
	}

  /**
   * Two empty vectors mean "re-announce the current selection": a single selected node is treated
   * as added, and any other selection fires NODE_SELECTED_OR_UNSELECTED with a null node. Unselect
   * events fire before the select event. Only the last added node is announced and becomes the
   * display node; for added [a, b], b is the one.
   */
  public void doSelect(Vector nodesToAdd,Vector nodesToDelete)
  {
		partEditorModel.partEditorTrace.println("partTreeSubModel:  doSelect()", 5);
    if( nodesToAdd.size() == 0 && nodesToDelete.size() == 0 )
		{
			partTreeNode nodeSelection[];
			nodeSelection = getSelectedNodes();
			if( nodeSelection != null && nodeSelection.length == 1 )
			{
				nodesToAdd = new Vector(1);
				nodesToAdd.addElement(nodeSelection[0]);
			}
			else
			{
				firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.NODE_SELECTED_OR_UNSELECTED, null));
			}
		}
		for( int i=0; i<nodesToDelete.size(); i++)
		{
			partTreeNode node = (partTreeNode) nodesToDelete.elementAt(i);
			firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.NODE_UNSELECTED, node));
		}
		if( nodesToAdd.size() > 0 )
		{
			partTreeNode node = (partTreeNode) nodesToAdd.elementAt(nodesToAdd.size()-1);
			_displayNode = node;
			firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.NODE_SELECTED, node));
		}
  }

  /**
   * Returns null, not an empty array, when nothing is selected. The order follows
   * JTree.getSelectionPaths.
   */
  public partTreeNode[] getSelectedNodes()
  {
		partEditorModel.partEditorTrace.println("partTreeSubModel:  getSelectedNodes", 5);
		partTreeNode selectedNodes[] = null;
		
		TreePath paths[] = tree.getSelectionPaths();
		if (paths != null )
		{
			selectedNodes = new partTreeNode[paths.length];

			for (int i = 0; i < paths.length; i++)
			{
				selectedNodes[i] = (partTreeNode)paths[i].getLastPathComponent();
				if( partEditorModel.partEditorTrace.getActive())
				{
					System.out.println("Selected node #" +i);
					VpmUtilities.dumpXNode(selectedNodes[i].getXNode());
				}
			}
			return selectedNodes;
		}
		return selectedNodes;
  }

  /**
   * Reads the root's children through the model attached to the JTree, which must be a
   * DefaultTreeModel. The result is an empty array when the root has no children.
   */
  public partTreeNode[] getListOfOpenedParts()
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  getListOfOpenedParts", 5);
    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    Object rootFirstLevelProducts = model.getRoot();

    int nbFirstLevelProducts = model.getChildCount(rootFirstLevelProducts);
    partTreeNode firstLevelProducts[] = new partTreeNode[nbFirstLevelProducts];

    for(int k = 0; k < nbFirstLevelProducts; k++)
    {
      firstLevelProducts[k]= (partTreeNode) model.getChild(rootFirstLevelProducts, k);
    }
    return firstLevelProducts;
  }
	
	/**
	 * Compares UUID arrays by content, so two distinct node objects for the same part count as
	 * opened.
	 */
	private boolean isOpened(partTreeNode newNode)
	{
		for (partTreeNode p : getListOfOpenedParts())
			if (java.util.Arrays.equals(p.getNode().UUID, newNode.getNode().UUID))
				return true;
		return false;
	}

	/**
	 * Keys are the node names, so of two children with equal names only the later one is kept.
	 * Hashtable throws on a null name. The result is null when there are no top-level parts.
	 */
	public Hashtable getHashtableOfOpenedParts()
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  getHashtableOfOpenedParts", 5);
    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    Object rootFirstLevelProducts = model.getRoot();
		Hashtable hash = null;
		
    int nbFirstLevelProducts = model.getChildCount(rootFirstLevelProducts);
		if (nbFirstLevelProducts > 0 )  {
			hash = new Hashtable(nbFirstLevelProducts);
			for(int k = 0; k < nbFirstLevelProducts; k++)
			{
				partTreeNode node = (partTreeNode) model.getChild(rootFirstLevelProducts, k);
				hash.put(node.getXNode().Name, node);
			}
			return hash;
		}
		else {
			return hash;
		}
	}

	public partTreeNode getDisplayNode()
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  getSelectedNodes", 5);
		return _displayNode;
	}

	/**
	 * Returns the first direct child of the display node whose name matches, or null. A display
	 * node must be set first, by doSelect or REPLACE_OBJECT.
	 */
	public partTreeNode getChildNodeByName(String displayName)
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  getSelectedNodes", 5);
		for (int i=0; i< ((DefaultMutableTreeNode)getDisplayNode()).getChildCount(); i++)
		{
			if (((partTreeNode)((DefaultMutableTreeNode)getDisplayNode()).getChildAt(i)).getXNode().Name.equals(displayName))
			{
				return (partTreeNode)((DefaultMutableTreeNode)getDisplayNode()).getChildAt(i);
			}
		}
		return null;
	}

  /**
   * Repaints only; no model notification is sent, so changes to the structure need the model's
   * node events instead.
   */
  public void refreshTree()
  {
		partEditorModel.partEditorTrace.println("partTreeSubModel:  refreshTree", 5);
    tree.repaint();
  }

	/**
	 * Removing the path before setting it again makes the selection really change, so selection
	 * listeners are notified even when the node was already selected.
	 */
	public void reselectNode(partTreeNode node)
	{
		partEditorModel.partEditorTrace.println("++++++++++  ECOTreeSubmodel:  reSelectNode() ++++++++++", 5);
		TreePath updatedPath = new TreePath(this.getPathToRoot(node));
		tree.removeSelectionPath(updatedPath);
    tree.setSelectionPath(updatedPath);
	}

  /**
   * Adds no nodes itself; it only fires PART_NODE_EXPANDED, and children come back later through
   * OBJECT EXPANDED.
   */
  public void doExpand(partTreeNode node)
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  doExpand", 5);
		partEditorModel.partEditorTrace.println("partTreeSubModel:  doExpand():  firing partTreeNodeExpanded Event ", 4);
		firePartTreeNodeEventPerformed(new partTreeNodeEvent(this, partTreeNodeEvent.PART_NODE_EXPANDED, node));
	}

  /**
   * Replaces any children with a single NULL placeholder, so the node still shows as expandable
   * and collapses to one child. The view is collapsed before the structure notice is sent. The
   * root-type node is left as it is.
   */
  public void doCollapse(partTreeNode parent)
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  doCollapse", 5);
    VpmUtilities.dumpXNode(parent.getXNode());
    
    if (!"PART_TREE_ROOT".equals(parent.getXNode().Type))
    {
      if (((DefaultMutableTreeNode)parent).getChildCount() > 0)
        ((DefaultMutableTreeNode)parent).removeAllChildren();
      ((DefaultMutableTreeNode)parent).add(new partTreeNode(VpmCorbaNode.createNode("", "NULL")));
      TreePath collapsePath = new TreePath(((DefaultMutableTreeNode)parent).getPath());
      tree.collapsePath(collapsePath);
      nodeStructureChanged( parent);
      if (((DefaultMutableTreeNode)parent).getChildCount() == 1)
      {
        partTreeNode testNode = (partTreeNode) ((DefaultMutableTreeNode)parent).getChildAt(0);
        VpmUtilities.dumpXNode(testNode.getXNode());
      }
    }
	}
  
  /**
   * Same result as getListOfOpenedParts, but read from this model's own root rather than from the
   * JTree's model.
   */
  public partTreeNode[] getPartReferences()
  {
    TreeNode parentNode = (TreeNode) getRoot();
    int children = parentNode.getChildCount();
    partTreeNode[] nodeList = new partTreeNode[children];
    for (int i=0; i<children; i++)
    {
      nodeList[i] = (partTreeNode) parentNode.getChildAt(i);
    }
    return nodeList;
  }

	public void addPartTreeNodeEventListener(partTreeNodeEventListener listener)
	{
      // Add, remove and fire use the same Class object, which lets the identity test in the fire
      // methods match.
      listenerList.add(partTreeNodeEventListener.class, listener);
	}

  public void removePartTreeNodeEventListener(partTreeNodeEventListener listener)
	{
      listenerList.remove(partTreeNodeEventListener.class, listener);
	}

	/**
	 * Walks the pairs from last to first, so the listener added most recently is called first.
	 * EventListenerList swaps in a new array on add and remove, so changes during dispatch do not
	 * disturb this loop.
	 */
	public void firePartTreeNodeEventPerformed(partTreeNodeEvent partTreeEvent)
	{
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length-2; i>=0; i-=2)
      {
          if (listeners[i] == partTreeNodeEventListener.class)
          {
              ((partTreeNodeEventListener)listeners[i+1]).partTreeNodeActionPerformed(partTreeEvent);
          }
      }
	}

	/**
	 * Stored in the shared listenerList rather than in a PropertyChangeSupport; firePropertyChange
	 * reads them from there.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener aListener)
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  addPropertyChangeListener", 5);
		listenerList.add(PropertyChangeListener.class, aListener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener aListener)
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  removePropertyChangeListener", 5);
    listenerList.remove(PropertyChangeListener.class, aListener);
	}
	
	/**
	 * A new PropertyChangeEvent is built for each listener. Listeners are called from the most
	 * recently added to the first.
	 */
	public void firePropertyChange(String aPropName, Object anOldVal, Object aNewVal) 
	{
		partEditorModel.partEditorTrace.println("partTreeSubModel:  firePropertyChange", 5);
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2)
    {
        if (listeners[i]==PropertyChangeListener.class)
        {
            ((PropertyChangeListener)listeners[i+1]).propertyChange(new PropertyChangeEvent(this, aPropName, anOldVal, aNewVal));
        }
    }
	}


}
