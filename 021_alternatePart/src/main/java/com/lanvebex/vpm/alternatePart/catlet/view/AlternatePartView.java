/*
 * Shows a part and its alternate parts as a scrollable Swing tree and turns tree activity into
 * AlternatePartEvents for registered listeners. initAlternateParts must run first: through
 * createOrigin it builds the tree model with the given node as root and makes the hidden tree
 * visible. Only after that can resetAlternateParts, addNodeToRoot and reloadTree work on the
 * model. Selection changes are forwarded with code 2 and remembered in selectedNodes, which
 * fireNodeSelectedEvent can resend once. Any expansion is forwarded with code 1 carrying the root,
 * while popups and double clicks go through a mouse adapter whose listeners are registered via
 * this view.
 */
package com.lanvebex.vpm.alternatePart.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEvent;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEventListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AlternatePartView extends JScrollPane
                      implements PropertyChangeListener,
                                 ChangeListener,
                                 TreeSelectionListener,
                                 TreeExpansionListener,
                                 ViewInterface
{
  private VpmJTree tree;
  /**
   * Stays null until createOrigin runs, so every method that reads the model needs
   * initAlternateParts to have been called first.
   */
  private DefaultTreeModel treeModel = null;
  private VpmAppTreeMouseAdapter theMouseAdapter;
  private LogonEvent myLogonEvent;
  private JTreeKeyboardNavigator keyboardNavigator;
  protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");
  /**
   * Set by fireNodeSelectedEvent and never cleared here, so that method sends at most one event
   * per view.
   */
  private boolean nodeSelectionEventFired = false;
  /**
   * Last selection built by valueChanged; null until the first selection change.
   */
  private partTreeNode [ ] selectedNodes;

  public AlternatePartView()
  {
AltPartTrace.println("AlternatePartView:  constructor");
    setPreferredSize (new Dimension (300, 300));
    theMouseAdapter = new VpmAppTreeMouseAdapter ("AlternatePartPopupMenu");
    theMouseAdapter.setPopupManagement(true);
AltPartTrace.println("Creating new jtree");
    tree = new VpmJTree();
    // Discontiguous mode lets several unrelated paths be selected at once, which is why selections
    // are handled as arrays.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    tree.setShowsRootHandles(true);
    tree.setRootVisible(true);
    // The view listens to its own tree so that expansions and selections become
    // AlternatePartEvents.
    tree.addTreeExpansionListener(this);
    tree.addTreeSelectionListener(this);
    keyboardNavigator = new JTreeKeyboardNavigator (tree);
    theMouseAdapter.setJTree(tree);
    getViewport().add(tree);
    // Hidden until createOrigin gives the tree a model and shows it.
    tree.setVisible(false);
  }

  /*
  *  Replaces the children of the root with the given parts.
  */
  public void resetAlternateParts(partTreeNode[] partitions)
  {
AltPartTrace.println("AlternatePartView:  resetAlternateParts");

    partTreeNode rootNode = (partTreeNode)treeModel.getRoot();
    if( ((DefaultMutableTreeNode)rootNode).getChildCount() > 0)
    {
      ((DefaultMutableTreeNode)rootNode).removeAllChildren();
    }

    // Children are added straight to the node, bypassing the model, so nodeStructureChanged below
    // is what makes the JTree see them.
    for( int i = 0; i < partitions.length; i++)
      {
          ((DefaultMutableTreeNode)rootNode).add( partitions[i] );
AltPartTrace.println("Added part - "+((VpmCorbaNode)partitions[i]).getXNode().Name);

      }

     treeModel.nodeStructureChanged(rootNode);
     tree.repaint();

     TreePath rootpath = ((VpmNode)rootNode).getTreePath();
     // When this changes the selection it triggers valueChanged, which fires a selection event
     // carrying the root.
     getTree().setSelectionPath(rootpath);
     getTree().scrollPathToVisible(rootpath);

  }

  public void initAlternateParts(partTreeNode treenode, partTreeNode[] nodePartition)
  {

AltPartTrace.println("AlternatePartView:  initAlternateParts");
          // Replaces the whole model, dropping earlier content; createOrigin also expands and
          // selects the root before any children are added.
          createOrigin(treenode);
          DefaultMutableTreeNode parent = (partTreeNode)treeModel.getRoot();
          // As in resetAlternateParts the children bypass the model, and no structure event is
          // sent here.
          for( int i = 0; i < nodePartition.length; i++)
          {
           parent.add(nodePartition[i]);
          }
          // With an empty partition nothing is scrolled; otherwise the last added part is brought
          // into view.
          if ( nodePartition.length > 0 ){
             TreePath t = ((VpmNode)nodePartition[nodePartition.length-1]).getTreePath();
             tree.scrollPathToVisible(t);
          }

  }


  @Override

  public void valueChanged(TreeSelectionEvent event)
  {
AltPartTrace.println("++++++++++ AlternatePartView:  valueChanged() ++++++++++",5);

    partTreeNode nodes[] = null;
    TreePath path = event.getPath();
    // getPath returns the first changed path and is only used here as a null test.
    if ( path != null )
    {
 AltPartTrace.println("+++++ In valuechanged, path not null +++++");

       // Sized for every changed path, added or removed, but only added partTreeNode paths are
       // stored, packed from index 0, so trailing slots stay null. Example: deselecting A while
       // selecting B gives two paths and the array {B, null}.
       nodes = new partTreeNode[event.getPaths().length];
       int j = 0;
       for(int i = 0; i<event.getPaths().length; i++)
       {
          path = event.getPaths()[i];
          if( path.getLastPathComponent() instanceof partTreeNode && event.isAddedPath(path))
          {
              nodes[j] = (partTreeNode)path.getLastPathComponent();
              j++;
          }
       }

      selectedNodes = nodes;

      fireAlternatePartEvent(new AlternatePartEvent(this, nodes, 2));
    }
  }



  public void addNodeToRoot(partTreeNode node)
  {
    ((partTreeNode)treeModel.getRoot()).add(node);
AltPartTrace.println("Adding to root node "+((VpmCorbaNode)node).getXNode().Name);

    tree.repaint();
  }


  public partTreeNode [ ] getSelectedNodes ()
  {
AltPartTrace.println("AlternatePartView:  getSelectedNodes");

    partTreeNode [ ] nodes = null;
    // Reads the live selection from the tree rather than selectedNodes. It returns null when
    // nothing is selected, and the cast expects every selected node to be a partTreeNode.
    TreePath [ ] paths = tree.getSelectionPaths();
    if (paths != null)
    {
      nodes = new partTreeNode [paths.length];
      for (int i=0; i<paths.length; i++)
      {
        nodes[i] = (partTreeNode)paths[i].getLastPathComponent();
      }
    }

    return nodes;
  }

/**
  *  Stops listening to tree expansion events.
  */
 public void cleanView()
 {
AltPartTrace.println("AlternatePartView:  initAlternateParts");
    // Only the expansion listener is removed; selection events still reach valueChanged.
    tree.removeTreeExpansionListener(this);
 }




  /**
   * Specify the logon to the view
   *
   * @param logonEvent The logon
   */

  public void setLogonEvent(LogonEvent logonEvent)
  {
    this.myLogonEvent = logonEvent;
  }

  /**
   * Change events are ignored.
   *
   * @param evt The change event
   */

  public void stateChanged(ChangeEvent evt)
  {
  }

  /**
   * add a TreeSelectionListener on the AlternatePartTree
   *
   * @param alternatePartTreeSelectionListener The listener
   */

  public void addTreeSelectionListener(TreeSelectionListener alternatePartTreeSelectionListener)
  {
    tree.addTreeSelectionListener(alternatePartTreeSelectionListener);
  }


  /**
   * remove a TreeSelectionListener on the AlternatePartTree
   *
   * @param alternatePartTreeSelectionListener The listener
   */

  public void removeTreeSelectionListener(TreeSelectionListener alternatePartTreeSelectionListener)
  {
    tree.removeTreeSelectionListener(alternatePartTreeSelectionListener);
  }

  public void treeCollapsed(TreeExpansionEvent treeevent)
  {
AltPartTrace.println("in tree Collapsed... ");

  }

  public void treeExpanded(TreeExpansionEvent treeevent)
  {
AltPartTrace.println("in treeExpanded... ");

    partTreeNode expandedNodes[] = null;
    expandedNodes = new partTreeNode[1];
    // Always carries the root, whichever node was expanded, since the event's path is not read.
    expandedNodes[0] = (partTreeNode)treeModel.getRoot();
    fireAlternatePartEvent(new AlternatePartEvent(this, expandedNodes, 1));
  }



/*
* Set the empty JTree for the origin part
*/
  private void createOrigin(partTreeNode treenode)
  {
AltPartTrace.println("createOrigin");
      treeModel = new DefaultTreeModel(treenode);

      tree.setModel(treeModel);
      tree.setCellRenderer( new alternatePartRenderer() );
      tree.setVisible(true);

      tree.expandRow(0);
      tree.repaint();
      TreePath rootpath = new TreePath(treeModel.getPathToRoot(treenode));
      tree.setSelectionPath(rootpath);
      tree.scrollPathToVisible(rootpath);

  }
/**
   * Property changes are ignored.
   *
   * @param evt  Event that occured
   */

  public void propertyChange (PropertyChangeEvent evt)
  {
  }

  public JTree getTree ()
  {
    return tree;
  }


  public void reloadTree( )
  {
     treeModel.reload();


  }

  /** adds a listener for context menu events
     * @param listener the listener
     */

  public synchronized void addContextualMenuListener(ContextualMenuListener listener)
  {
    theMouseAdapter.addContextualMenuListener(listener);
  }

  /** removes a listener for context menu events
     * @param listener the listener
     */

  public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
  {
    theMouseAdapter.removeContextualMenuListener(listener);
  }


  /** adds a listener for double click events
     * @param listener the listener
     */

  public synchronized void addDblClickListener(DblClickListener listener)
  {
    theMouseAdapter.addDblClickListener(listener);
  }

  /** removes a listener for double click events
     * @param listener the listener
     */

  public synchronized void removeDblClickListener(DblClickListener listener)
  {
    theMouseAdapter.removeDblClickListener(listener);
  }


/*
 * AlternatePart listener stuff
 */

   public void addAlternatePartListener(AlternatePartEventListener l)
   {

      // Add, remove and fire must all use this same Class key.
      listenerList.add(AlternatePartEventListener.class, l);
   }


   public void removeAlternatePartListener(AlternatePartEventListener l)
   {

      listenerList.remove(AlternatePartEventListener.class, l);

   }


   protected void fireAlternatePartEvent(AlternatePartEvent event)
   {
      Object listeners[] = listenerList.getListenerList();  // Guaranteed to return a non-null array

	  // Process the listeners last to first, notifying
        // those that are interested in this event
		
      for(int i = listeners.length-2; i>=0; i-=2)
      {
          if( listeners[i] == AlternatePartEventListener.class)
          {
              ((AlternatePartEventListener)listeners[i+1]).alternatePartPerformed(event);
          }
      }
    }

  public Component getGUI()
  {
    return this;
  }

public void fireNodeSelectedEvent() {
	// Returns at once after the first call. If valueChanged has not run yet, selectedNodes is null
	// and the event carries null.
	if ( nodeSelectionEventFired ) return;

	fireAlternatePartEvent(new AlternatePartEvent(this, selectedNodes, 2));
	
	nodeSelectionEventFired = true;
}


  
}
