/*
 * Shows a part-tree submodel in a Swing JTree inside a scroll pane, with a banner above it that
 * stays hidden until it is given content. Tree selection, expansion and collapse events go to the
 * partTreeSubModel through doSelect, doExpand and doCollapse. Property-change events tell the view
 * when a node was inserted or the expand depth changed. A PartTreeMenuAdapter holds the popup,
 * double-click and contextual-menu listeners. Drag and drop is set up on request, and cleanup
 * takes apart the listeners, the drag-and-drop wiring, the node hierarchy and the model, leaving
 * the tree with no model.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.partEditor.event.PartTreeDragGestureListener;
import com.lanvebex.vpm.partEditor.event.PartTreeDropTargetListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.MultiIconTreeCellRenderer;
import com.lanvebex.vpm.partEditor.objects.PartTreeMenuAdapter;
import com.lanvebex.vpm.partEditor.objects.partRenderer;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Subview showing the part tree.
 */
public class partTreeView
	extends vpmApplicationSubView
	implements	PropertyChangeListener,TreeSelectionListener,TreeExpansionListener 
	{
  private JTree tree = null;
  private JScrollPane sp = null;
  private JTreeKeyboardNavigator navig;
  private CATJBanner myBanner;
  private ContextualMenuListener ctxtListener;
  private PartTreeMenuAdapter adp =null;
  public static final String PROPERTY_NEW_PART_TREE ="newPC";

  /**
   * Notification signaling that a node has been inserted in the part tree model.
   * newValue : the inserted node.
   */
  public static final String PROPERTY_NEW_NODE = "node Inserted";
  public static final String PROPERTY_REOPEN_NODE = "node reopen";
  /**
   * Set from "Expand Depth" property events in propertyChange; it stays 0 until such an event
   * arrives.
   */
  private int myExpandDepth = 0;
  private PartTreeDropTargetListener dropTargetListener = null;
  private PartTreeDragGestureListener dragGestureListener = null;
  /**
   * Both stay null until drag and drop is set up: implementDragAndDrop creates ds and dt, while
   * setPartTreeDraggable creates only ds, which is why cleanupDragNDrop checks dt for null.
   */
  private DragSource ds                 = null;
  private DropTarget dt                 = null;
/**
 * CTOR.
 */
public partTreeView(partTreeSubModel model,ContextualMenuListener ctxtListener){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  constructor ++++++++++", 5);
	this.setSubModel(model);
	this.ctxtListener=ctxtListener;
	this.setLayout(new GridLayout(1,1));

  setTitle(VpmLanguage.VPMPartEditorRB.getString("treeSubViewTitle"));
  sp= new JScrollPane();
  tree = new VpmJTree(model);
  // Lets the user select several unrelated paths at once, though valueChanged passes only the lead
  // path to the submodel.
  tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
  navig=new JTreeKeyboardNavigator(tree);
  MultiIconTreeCellRenderer r = new partRenderer();
  r.setFont(tree.getFont());
  tree.setCellRenderer(r);
  tree.setShowsRootHandles(true);
  tree.addTreeSelectionListener(this);
  tree.addTreeExpansionListener(this);
  tree.setRootVisible(true);
  // The adapter attaches to the tree and handles popups and double clicks; cleanup detaches it
  // from both the tree and the contextual menu listener.
  adp=new PartTreeMenuAdapter(tree);
  adp.setPopupManagement(true);
  sp.getViewport().add(tree);
  JPanel p = new JPanel(new BorderLayout());
  // The banner gets two icon slots: the first is empty and the second holds the part version icon.
  Icon[] icon = new Icon[2];
  icon[0] = null;
  icon[1] = VpmUtilities.getPEIcon("ENOVIA_VPMPartVersion");
  myBanner = new CATJBanner("", icon);
  // Hidden until updateBanner is given a non-null label or at least one icon.
  myBanner.setVisible(false);
  p.add(myBanner, BorderLayout.NORTH);
  p.add(sp, BorderLayout.CENTER);
  add(p);
  validate();
}
public void unselectPath()
	{
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  unselectPath() ++++++++++", 5);
	TreeSelectionModel treeSelectionModel = tree.getSelectionModel();
	// With an empty selection, getSelectionPaths can return null, so paths are removed only when
	// at least one is selected.
	if ( treeSelectionModel.getSelectionCount()>0 )
		{
		treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths()); 
		}
	}
//-----------------------------------------------------------------
//implement DND
public void implementDragAndDrop(partEditorCATlet theCATlet)
	{
	ds = new DragSource();
	// Drag gestures on the tree may start a copy or a move; the drop listener is given the CATlet
	// so it can act on dropped data.
	this.dragGestureListener = new PartTreeDragGestureListener(tree);
	ds.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE,dragGestureListener);
	dropTargetListener =new PartTreeDropTargetListener(tree,theCATlet);
	dt = new DropTarget(dropTargetListener);
	dt.addTargetableComponent(tree);
	}
//-----------------------------------------------------------------

public JTree getTree()
  {
  partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  getTree() ++++++++++", 5);
  return tree;
  }
  public void clearTreeSelections(){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  clearTreeSelections() ++++++++++", 5);
	if (tree != null)
	 	{
		tree.clearSelection();
		tree.setSelectionPath(null);
		}
	}

	public void cleanup(){
		partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  cleanup ++++++++++", 5);
		// The order matters: the adapter and drag-and-drop are unhooked from the tree first, and
		// only then are the nodes detached and the model and renderer removed.
		clearTreeSelections();
    adp.removeContextualMenuListener(ctxtListener);
    adp.removeJTree(tree);
    adp.cleanMouseAdapter();
    cleanupDragNDrop();
    ctxtListener=null;
		if ( tree != null )
			{
			navig.dispose();
			if ( tree.getModel().getRoot() instanceof VpmNode )
				{
				// Node detachment happens only when the root is a VpmNode; other roots are left as
				// they are before the model is dropped.
				detachChildren((VpmNode)tree.getModel().getRoot());
				}
  		tree.removeTreeExpansionListener(this);
      tree.removeTreeSelectionListener(this);
			tree.setModel( null );
			tree.setCellRenderer(null);
			}
		// Takes the banner and scroll panel off this view, so it shows nothing afterwards.
		removeAll();
	}
//remove elements necessary for drag and drop
private void cleanupDragNDrop(){
  dragGestureListener=null;
  // Only the field references are cleared here; the drop target, when there is one, is unhooked
  // from the tree and loses its listener.
  ds=null;
  // the drop target only exists once implementDragAndDrop has been called
  if (dt != null)
    {
    dt.removeTargetableComponent(tree);
    dt.setDropTargetListener(null);
    }
  }
private void detachChildren(VpmNode fatherNode)
	{
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  detachChildren() ++++++++++", 5);
	// Works depth first: each child's own subtree is detached before that child is removed from
	// its parent, so the deepest nodes are cut loose first.
	Enumeration enu = fatherNode.children();
	while ( enu.hasMoreElements() )
		{
		VpmNode aNode = (VpmNode)enu.nextElement();
		detachChildren(aNode);
		fatherNode.remove(aNode);
		}
	}
public void setPartTreeDraggable(){
	//implement DND
		    ds = new DragSource();
		    this.dragGestureListener = new PartTreeDragGestureListener(tree);
		    ds.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE,dragGestureListener);
		//-----------------------------------------------------------------
	}

public void propertyChange(final PropertyChangeEvent evt)
  {
  partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  propertyChange ++++++++++", 5);
  if ( evt.getPropertyName().equals(PROPERTY_NEW_NODE) )
    {
    partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  PROPERTY_NEW_NODE ++++++++++", 4);
    // Assumes the tree model that VpmJTree built from the submodel is a DefaultTreeModel, since it
    // fires the insertion notifications.
    DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
    VpmNode newNode = (VpmNode)evt.getNewValue();
    // Finds the new node's index under its parent. For example, a node added as the third child
    // gives {2}, and nodesWereInserted reports index 2. If the parent does not list the node, the
    // index is -1 and the whole parent subtree is refreshed instead.
    int[] childIndices = new int[] { newNode.getParent().getIndex(newNode) };
    if(childIndices[0]!=-1)
      {
	    treeModel.nodesWereInserted(newNode.getParent(), childIndices); 
      }
    else
      {
      treeModel.nodeStructureChanged(newNode.getParent());
      }
	  tree.repaint();
     }
      else if(evt.getPropertyName().equals("Expand Depth")){
              partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  Expand Depth ++++++++++", 4);
              // The event's new value must be an Integer.
              myExpandDepth=((Integer)evt.getNewValue()).intValue();
         
  }
}

public void updateBanner(String theLabel, Icon[] theIcons) 
  {
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  updateBanner ++++++++++", 5);
  myBanner.setText(theLabel);
  myBanner.setIcons(theIcons);
  // Example: a null label with an empty icon array hides the banner, while a non-null label shows
  // it whatever the icons are.
  myBanner.setVisible(theLabel != null || 
                        (theIcons != null && theIcons.length > 0));
  }

//************************************************************************
// TreeExpansion Listener 

public void treeCollapsed(TreeExpansionEvent evt)
	{
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  treeCollapsed() ++++++++++", 5);
  // The casts require the expanded or collapsed node to be both a partTreeNode and a VpmCorbaNode.
  // The node's own flag is set before the submodel is told.
  partTreeNode path = (partTreeNode)evt.getPath().getLastPathComponent();
  ( (VpmCorbaNode) path).setExpanded(false);
  ((partTreeSubModel)myModelInstance).doCollapse(path);            
  }
public void treeExpanded(TreeExpansionEvent evt)
	{
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  treeExpanded() ++++++++++", 5);
  partTreeNode path = (partTreeNode)evt.getPath().getLastPathComponent();
  ((VpmCorbaNode) path).setExpanded(true);
  ((partTreeSubModel)myModelInstance).doExpand(path);
  }

public void valueChanged(TreeSelectionEvent evt)
	{
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  valueChanged() ++++++++++", 5);
  Vector v = null;
  // Events with no new lead path, such as clearing the selection, are ignored. Otherwise addL
  // holds at most the lead node and remL stays empty, so the submodel learns only of the lead
  // path.
  if ( evt.getNewLeadSelectionPath() != null )
   {
   partEditorModel.partEditorTrace.println ("+++++ In valuechanged, path not null +++++");
   Vector addL	= new Vector();
   Vector remL	= new Vector();
   TreePath selectedPath = evt.getNewLeadSelectionPath();


	 if(selectedPath.getLastPathComponent() instanceof partTreeNode)
			{
   		addL.addElement( (partTreeNode)selectedPath.getLastPathComponent());
			}
   ((partTreeSubModel)myModelInstance).doSelect(addL,remL);
   }     
}// end of valuechanged

 /** Get the visibility status of the view.    */
    	public Boolean getShowView(){
    	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  getShowView() ++++++++++", 5);
    	// Reports the component's current visibility as a Boolean object.
    	return new Boolean(isVisible());
        }
 /** Set the visibility of the view to a specified value.    */
    	public void setShowView(Boolean show){
    	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  setShowView() ++++++++++", 5);
        // Unboxes the argument, so show must not be null.
        setVisible(show.booleanValue());
    	}
/** Adds a double click listener to the underlying adapter.
 * 
 * @param dbl The DblClickListener to be added
 */
public synchronized void addDblClickListener(DblClickListener dbl){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  addDblClickListener() ++++++++++", 5);
	adp.addDblClickListener(dbl);
}
/** Adds a contextual menu listener to the underlying adapter.
 * 
 * @param ctxt The ContextualMenuListener to be added
 */
public synchronized void addContextualMenuListener(ContextualMenuListener ctxt){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  addContextualListener() ++++++++++", 5);
	adp.addContextualMenuListener(ctxt);
}
/** Removes a contextual menu listener from the underlying adapter.
 * 
 * @param ctxt The ContextualMenuListener to be removed
 */
public synchronized void removeContextualMenuListener(ContextualMenuListener ctxt){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  removeContextualListener() ++++++++++", 5);
	adp.removeContextualMenuListener(ctxt);
}

}/* End partTreeView*/
