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
import com.lanvebex.vpm.partEditor.objects.PartTreeMenuAdapter;
import com.lanvebex.vpm.partEditor.objects.partRenderer;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class partTreeView	extends vpmApplicationSubView
						implements PropertyChangeListener, TreeSelectionListener, TreeExpansionListener {

    JTree tree =  null;
    private JScrollPane          sp                  = null;
    private JTreeKeyboardNavigator navig;
    private CATJBanner                myBanner;

    /** Adapter for the menus */
    private PartTreeMenuAdapter adp = null;

    /**
     * These keys are matched by name in propertyChange. Only PROPERTY_NEW_NODE is handled by this
     * view.
     */
    public static final String PROPERTY_NEW_PART_TREE = "newPC";
    public static final String PROPERTY_NEW_NODE = "node Inserted";
    public static final String PROPERTY_REOPEN_NODE = "node reopen";
	private int myExpandDepth = 0;
 /**
 * Constructor:  Part Product Configuration TREE View
 * ****************************************************
 *
 * @param model is the Data model
 */
    public partTreeView(partTreeSubModel model, ContextualMenuListener ctxtListener) {
    	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  constructor ++++++++++",5);
    	setSubModel(model);

    	this.ctxtListener = ctxtListener;

    	setLayout(new GridLayout(1,1));

    	setTitle(VpmLanguage.VPMPartEditorRB.getString("treeSubViewTitle") );

    	sp = new JScrollPane();
    	tree = new VpmJTree( model );
    	// Several unrelated nodes may be selected at once, but valueChanged forwards only the lead
    	// node.
    	tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    	navig = new JTreeKeyboardNavigator(tree);



        partRenderer renderer = new partRenderer();
        renderer.setFont(tree.getFont());

        tree.setCellRenderer( renderer );
        tree.setShowsRootHandles(true);

        tree.addTreeSelectionListener(this);
        tree.addTreeExpansionListener(this);
        tree.setRootVisible( true );

        // Listener for the tree
        // Used for tooltip display
      tree.addMouseMotionListener( new MouseMotionAdapter() {
         public void mouseMoved( MouseEvent me ) {
                 TreePath path = tree.getPathForLocation( me.getX(), me.getY() );
                 if ( path != null
                      && path.getLastPathComponent() instanceof partTreeNode ) {
                     partTreeNode ptn = (partTreeNode) path.getLastPathComponent();
                     // The root row never shows a lock tooltip, even if it reports a lock.
                     if ( !ptn.getNode().Type.trim().equals("PART_TREE_ROOT")
                          && ptn.isLockedbyother() ) {
						// The lock user must be non-null, because it is upper-cased before the
						// empty check. An empty user name clears the tooltip instead of showing
						// the message.
						String user = ptn.getLockUser();
						String message = MessageFormat.format( VpmLanguage.VPMPartEditorRB.getString("lock_message"), new Object[] { user.toUpperCase() } );
                        if ( !user.equals("") ) {
                            tree.setToolTipText( message );
                        }
                        else {
                            tree.setToolTipText( null );
                        }
                     }
                     else {
                        tree.setToolTipText( null );
                     }
                 }
                 else {
                     tree.setToolTipText( null );
                 }

         }
        });

        //  Listener for tree
        tree.addMouseListener( new MouseAdapter() {
         // Clears any lock tooltip left over from the last hovered row when the pointer leaves the
         // tree.
         public void mouseExited( MouseEvent me ) {
                 if ( tree.getToolTipText() != null )
                     tree.setToolTipText( null );
         }

        });

        //  Adapter for popup-pullright
        adp = new PartTreeMenuAdapter( tree );
        adp.setPopupManagement( true );


        sp.getViewport().add(tree);


        JPanel p = new JPanel(new java.awt.BorderLayout());

	    // The first icon slot is left empty and the second holds the part version icon. The banner
	    // stays hidden until updateBanner is called.
	    Icon[] before = {
	            null,
	            VpmUtilities.getPEIcon("ENOVIA_VPMPartVersion" )
	    		};

	    // The banner and the scroll pane share one BorderLayout panel, so the banner sits above
	    // the tree when it is visible.
	    myBanner = new CATJBanner("",before);
        myBanner.setVisible(false);

        p.add(myBanner,BorderLayout.NORTH);
    	p.add(sp,BorderLayout.CENTER);
    	this.add(p);
		this.validate();
    } // eo constructor

    public void unselectPath() {
    	 partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  unselectPath() ++++++++++",5);
        TreeSelectionModel model = tree.getSelectionModel();

        // getSelectionPaths gives null when nothing is selected, so the count check keeps null
        // from being passed on.
        if ( model.getSelectionCount() > 0 )
                    model.removeSelectionPaths( model.getSelectionPaths() );
    }

    private DragSource               ds                 = null;
    private DropTarget               dt                 = null;
    private PartTreeDropTargetListener  dropTargetListener = null;
    private PartTreeDragGestureListener dragGestureListener = null;
    /** Listener add to the context menu of the tree */
    private ContextualMenuListener				    ctxtListener = null;

    /**
     * Sets up both the drag source and the drop target. setPartTreeDraggable sets up only the drag
     * side.
     */
    public void implementDragAndDrop(partEditorCATlet catlet ){

    	     ds = new DragSource ();
			 dragGestureListener = new PartTreeDragGestureListener(tree);
     	     ds.createDefaultDragGestureRecognizer (tree, DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);

			   // Setup Drop Target for tree Drag and Drop
		    dropTargetListener = new PartTreeDropTargetListener(tree,catlet);
		    dt = new DropTarget (dropTargetListener);
		    dt.addTargetableComponent (tree );

    }

    /**
     * get the tree associated with the view.
     */
    public JTree getTree() {
    	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  getTree() ++++++++++",5);
    	return tree ;
    }

    /**
     * clear all selections in the tree.
     */
   public void clearTreeSelections() {
   	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  clearTreeSelections() ++++++++++",5);
    if( tree != null ) {
		tree.clearSelection();
		tree.setSelectionPath( null );
   	}
   } // eo clearTreeSelections


     /**
	 * Clean up the internal data model.
	 */
     public void cleanup() {
     	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  cleanup ++++++++++",5);
		clearTreeSelections();
        adp.removeContextualMenuListener( ctxtListener );
        adp.removeJTree( tree );
        adp.cleanMouseAdapter();
        cleanupDragNDrop();

        // Nulled only after it has been removed from the adapter above, which needs the reference.
        ctxtListener = null ;

    	if (tree != null) {

   	 		navig.dispose();
			// Only a VpmNode root is detached; a root of any other type is left linked when the
			// model is dropped.
			if (tree.getModel().getRoot() instanceof VpmNode){
				detachChildren((VpmNode) (tree.getModel().getRoot()));
			}
	   	 	// The listeners are removed before the model is set to null, so resetting the tree
	   	 	// does not call back into this view's handlers.
	   	 	tree.removeTreeExpansionListener(this);
	   	 	tree.removeTreeSelectionListener(this);
			tree.setModel(null);
			tree.setCellRenderer(null);

		}
		this.removeAll();
	} // eo cleanup


   	/**
   	 * Uses the drop target created in implementDragAndDrop, so that method must have run before
   	 * cleanup.
   	 */
   	private void cleanupDragNDrop() {

	    dragGestureListener = null ;
	    ds = null ;
        dt.removeTargetableComponent( tree );
        dt.setDropTargetListener(null);

    }


/**
 * Depth-first: each child's own subtree is emptied before the child is taken off its parent, so
 * the tree is detached from the leaves up.
 */
private void detachChildren(VpmNode node){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  detachChildren() ++++++++++",5);
	while(node.getChildCount() > 0){
		VpmNode child = (VpmNode) node.getChildAt(0);
		detachChildren(child);
		node.remove(child);
	}
}

  public void setPartTreeDraggable() {
	 ds = new DragSource ();
	 dragGestureListener = new PartTreeDragGestureListener(tree);
	 ds.createDefaultDragGestureRecognizer (tree, DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);
}

    /**
     * This method will look at the event that has been propagated by the model
     * and update accordingly.
     * <b>Example of handle property is:</b><br>
     * <code>
     * public void propertyChange( PropertyChangeEvent event )
     * {
     *   if ( event.getPropertyName().equals("NewNodes") )
     *   {
     *      // Cast the new value and managed this objects
     *   }
     * }
     * </code>
     * @param event the <code>PropertyChangeEvent</code> describing the event source
     *				and the property that has changed.
     */
    public void propertyChange( PropertyChangeEvent event )
    {
		partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  propertyChange ++++++++++",5);
    	// Property names other than these two are ignored.
    	if( event.getPropertyName().equals( PROPERTY_NEW_NODE ) ) {
            partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  PROPERTY_NEW_NODE ++++++++++",4);
    		DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
    		VpmNode insertedNode = (VpmNode) event.getNewValue();

      		/**
      		 * method nodesWereInserted order the array in ascending order and does not take in account changes of indices
      		 * occuring because of other insertion, so I call it separately for each one
      		 */
      		int indices[] = null;
   		indices = new int [1];
   		// The node must already have a parent, and the event's new value must be a VpmNode, or the
   		// cast or parent lookup fails.
   		indices[0] = insertedNode.getParent().getIndex(insertedNode);

   		// When the parent does not list the node (index -1), a one-index insert notice cannot be
   		// sent, so the parent's whole subtree is reloaded instead.
   		if(indices[0] != -1)
    		treeModel.nodesWereInserted(insertedNode.getParent(), indices);
		else
    		treeModel.nodeStructureChanged(insertedNode.getParent());


   		   tree.repaint();


    	}
    	else if( event.getPropertyName().equals( "Expand Depth" ) ) {
		    partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  Expand Depth ++++++++++",4);
			// The new value must be an Integer; null or another type fails here.
			myExpandDepth = ((Integer)(event.getNewValue())).intValue();
    	}
    } // eo propertyChange


	/*
	 * Update the 'banner' label
	 */
  public void updateBanner(String titleBarMessage,Icon [] titleBarIcons){
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  updateBanner ++++++++++",5);
   	myBanner.setText(titleBarMessage);
	myBanner.setIcons(titleBarIcons);
	// The banner is shown for any non-null message, or when at least one icon slot is given. A
	// null message with null or zero-length icons hides it.
	myBanner.setVisible(titleBarMessage != null || (titleBarIcons != null && titleBarIcons.length > 0));
  }

    /*
     * TreeExpansionListener: send the action when item collapsed
     */
  public void treeCollapsed(TreeExpansionEvent event) {
	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  treeCollapsed() ++++++++++",5);
        // Every expanded or collapsed path must end in a partTreeNode, the root included, or the
        // cast fails. The node's flag is updated before the submodel is told.
        partTreeNode node = (partTreeNode)event.getPath().getLastPathComponent();
        node.setExpanded( false );
        ((partTreeSubModel)myModelInstance).doCollapse(node);
  }

    /*
     * TreeExpansionListener: send the action when item expanded
     */
  public void treeExpanded(TreeExpansionEvent event) {
  	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  treeExpanded() ++++++++++",5);
        // The expanded flag is set on the node before doExpand is called.
        partTreeNode node = (partTreeNode)event.getPath().getLastPathComponent();
        node.setExpanded( true );
        ((partTreeSubModel)myModelInstance).doExpand(node);
  }

    /*
     * TreeSelectionListener: send the action when item is selected
     */
    public void valueChanged( TreeSelectionEvent event ) {
    	partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  valueChanged() ++++++++++",5);
        partTreeNode            node             = null;
        Vector<Object>          vectorOldPath    = null;
        Vector<Object>          vectorNewPath    = null;
        TreePath                treePathNew      = null;
        TreePath                treePathOld      = null;

        treePathNew = event.getNewLeadSelectionPath();

        // A cleared selection has a null lead path and sends nothing to the model. Only the lead
        // path is used, so in a multi-selection just the most recent lead node is forwarded.
        if( treePathNew != null ) {
        	partEditorModel.partEditorTrace.println("+++++ In valuechanged, path not null +++++");
            vectorNewPath   = new Vector<Object>();
            vectorOldPath   = new Vector<Object>();

            // Update the new paths (can be null)
            if ( treePathNew.getLastPathComponent() instanceof partTreeNode ) {
                node = (partTreeNode) treePathNew.getLastPathComponent();
                vectorNewPath.addElement(node);

            }




            // Action done in the model
            ((partTreeSubModel)myModelInstance).doSelect(vectorNewPath,vectorOldPath);


        }

    }


	/**
	 * Get the the TreeSubView is show
	 * @return true if the the TreeSubView is show, false otherwise
	 */
	public Boolean getShowView() {
		partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  getShowView() ++++++++++",5);
        return new Boolean(isVisible());
	}
	/**
	 * Set the the TreeSubView is show  or not
	 * @param newValue true or false
	 */
	public void setShowView(Boolean newValue) {
		partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  setShowView() ++++++++++",5);
        // newValue is unboxed here, so it must not be null.
        setVisible(newValue);
	}

// ------------------------------------------------
// 				Management of the listeners
// ------------------------------------------------

    /**
     * Add a listener for the double clicking
     * @param listener is the listener to add
     */
    public synchronized void addDblClickListener(DblClickListener listener) {
   	 partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  addDblClickListener() ++++++++++",5);
        adp.addDblClickListener( listener );
    }
    /**
     * Add a listener for the popup menu
     * @param listener is the listener to add
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
   	 partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  addContextualListener() ++++++++++",5);
        adp.addContextualMenuListener( listener );
    }

        /**
     * Remove the existing listener for the popup menu
     * @param listener is the listener to remove
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
   	 partEditorModel.partEditorTrace.println("++++++++++ partTreeView:  removeContextualListener() ++++++++++",5);
        adp.removeContextualMenuListener( listener );
    }

}
