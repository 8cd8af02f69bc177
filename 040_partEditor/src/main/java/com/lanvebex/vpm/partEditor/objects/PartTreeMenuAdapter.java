package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse adapter of a part tree: contextual menu and double click handling.
 */

public class PartTreeMenuAdapter extends MouseAdapter {
    
    private JTree adaptedTree; //the JTree that it is 'adapted'
    private CATJPopupMenu popupMenu;
    private String popupTitle; 
    private Vector CtxtMenuListeners;
    private Vector DblClickListeners;
    /**
     * When true, the menu is emptied and refilled by the listeners on every right click. When
     * false, it is filled only while it has no items.
     */
    private boolean askPopupEachTime = true;
    
    private static String RootPopupTitle = "PartRootPopup";
    private static String PartPopupTitle = "PartPopup";
    private static String ARPopupTitle = "ARPopup";
    
    /**
     * <b>Role:</b> construction of a PartTreeMenuAdapter.
     */
    
    public PartTreeMenuAdapter(String DlgTitle) {
    	popupMenu = new CATJPopupMenu();
        popupTitle = DlgTitle;
    }

    /**
     * <b>Role:</b> construction of a PartTreeMenuAdapter.
     * @param tree The tree to be adapted.
     */
    
    public PartTreeMenuAdapter(JTree tree) {
        // This constructor leaves popupTitle null. showContextualMenu always recomputes it from
        // the selection before firing.
        popupMenu = new CATJPopupMenu();
        setJTree(tree);
    }
    
    /**
     * <b>Role:</b> construction of a PartTreeMenuAdapter.
     * @param tree The tree to be adapted.
     * @param popupTitle The string to choose the popup.
     */

    public PartTreeMenuAdapter(JTree tree, String popupTitle) {
        this(popupTitle);
        setJTree(tree);
    }

    public void setPopupManagement(boolean _mode) {
        askPopupEachTime = _mode;
    }

    /**
     * <b>Role:</b> removes the adapter from its tree.
     * This method should be called everytime the adapter is no more
     * needed.
     * @param tree The involved tree.
     */
    
    public void removeJTree(JTree tree) {
        if (tree != null) { 
            tree.removeMouseListener(this);
        }	
    }

    /**
    * <b>Role:</b> set the JTree to be adapted by the Adapter.
    * A null tree detaches the adapter and the popup from the current one.
    * @param tree The JTree to be adapted.
    */
    
    public void setJTree(JTree tree) {
        // A non-null tree gains this listener; a previous tree loses it. A null tree
        // detaches the listener and the popup from the current tree and drops the popup. This
        // requires a tree to be set, and afterwards no menu can be shown.
        if (tree != null) {
            if (adaptedTree != null) {
                adaptedTree.removeMouseListener(this);
            }
            tree.addMouseListener(this);
        }
        else {
            adaptedTree.removeMouseListener(this);
            adaptedTree.remove(popupMenu);
            popupMenu.setInvoker(null);
            popupMenu = null;
        }
        adaptedTree = tree;    
    }
        
    /**
     * <b>Role:</b> shows the contextual menu, raises a double click event
     * on a left double click and, on a right click over a node, selects
     * that node unless it is already selected.
     */
    
    public void mouseClicked(MouseEvent e) {
    	// The menu is handled before the double-click and selection steps, so listeners see the
    	// selection as it was before this click.
    	showContextualMenu(e);
    	// The modifiers must equal BUTTON1_MASK exactly, so a double click with a modifier key
    	// held raises no event.
    	if ((adaptedTree.isEnabled()) && (e.getClickCount() == 2) && (e.getModifiers() == MouseEvent.BUTTON1_MASK)) {            
             fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
    	}
        if ((adaptedTree.isEnabled()) && (adaptedTree instanceof JTree)) {
            JTree aTree = adaptedTree;
            // This is an exact comparison, so a right click with Shift or Ctrl held skips the
            // selection change.
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                Point p = e.getPoint();
                TreePath tp = aTree.getPathForLocation(p.x, p.y);
                if (tp != null) {
                    // A right click on an unselected node replaces the selection with that node.
                    // On a node already in the selection, the multiple selection is kept. With
                    // nothing selected at all, the selection is left unchanged.
                    TreePath[] tpList = aTree.getSelectionPaths();
                    boolean bStatus = false;
                    if (tpList != null) {
                        for (int i = 0; i < tpList.length && bStatus == false; i++) {
                            if (tp.equals(tpList[i]))
                                bStatus = true;
                        }
                        if (bStatus == false) {
                            aTree.setSelectionPath(tp);
                        }
                    }
                    TreePath[] tp2 = aTree.getSelectionPaths();
                    aTree.setSelectionPaths(tp2);
                }
            }
        }       
    }

    /**
    * <b>Role:</b> on a right press over a node, re-applies the current
    * selection of the tree.
    */
    
    public void mousePressed(MouseEvent e) {
            
        if ((adaptedTree.isEnabled()) && (adaptedTree instanceof JTree)) {
            JTree aTree = adaptedTree;
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                Point p = e.getPoint();
                TreePath tp = aTree.getPathForLocation(p.x, p.y);
                if (tp != null){
                    TreePath[] tp2 = aTree.getSelectionPaths();
                    aTree.setSelectionPaths(tp2);
                }
            }
        }
    }
    
    /**
    * <b>Role:</b> does nothing
    */

    public void mouseReleased(MouseEvent e) {
    }
       

    private void showContextualMenu(MouseEvent e) {
        // The menu opens on either the platform popup trigger or a plain right-button click.
        if ((e.isPopupTrigger()) || (e.getModifiers() == MouseEvent.BUTTON3_MASK)) {
            int clickX = e.getX();
            int clickY = e.getY();
            Point pt = new Point(e.getX(), e.getY());
            int numberOfPopupElements = popupMenu.getSubElements().length;                
            if ((numberOfPopupElements == 0) || (askPopupEachTime)) {
                popupMenu.removeAll();   	
                // The title is recomputed from the selection before the listeners fill the menu,
                // so they receive the title of the last selected node.
                selectPopupTitle();
                if (popupTitle == null )
                    fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
                else
                    fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));    			
                // The popup is added as a child of the tree so that setJTree(null) can remove it
                // again.
                adaptedTree.add(popupMenu);
            }
            Point popupLocation = VpmUtilities.popUpMenuDisplayLocation(popupMenu, (Component)e.getSource(), clickX, clickY);
            popupMenu.show(adaptedTree, popupLocation.x, popupLocation.y);
                
            // This is set after show, so the lightweight setting applies from the next show.
            popupMenu.setLightWeightPopupEnabled (false);
            popupMenu.setBorderPainted(true);
        }
    }
    
    /**
     * <b>Role:</b> Hides the popupMenu.
     */

    public void removePopup() {
        popupMenu.setVisible(false);
    }

    /**
     * The title defaults to the root popup. Only the last selected path decides it, and any node
     * type other than the three named keeps the root title. The cast requires every selected node
     * to be a partTreeNode.
     */
    private void selectPopupTitle() {
        
        popupTitle = RootPopupTitle;
        TreePath [] tpList = null;
        TreePath tp = null;
        
        if (adaptedTree != null)
        if (adaptedTree.isEnabled()) { 
        
            tpList = adaptedTree.getSelectionPaths();
            if (tpList != null)
                tp = tpList[tpList.length - 1];
                
            if (tp != null)
            if (tp.getLastPathComponent() != null) {
	            partTreeNode N1 = (partTreeNode) tp.getLastPathComponent();
	            if (N1.getType().equals(partTreeNode.ROOT))
	                popupTitle = RootPopupTitle;
	            else if (N1.getType().equals("ENOVIA_VPMPartVersion"))
	                popupTitle = PartPopupTitle;
	            else if (N1.getType().equals("ENOVIA_VPMAssemblyRelation"))
	                popupTitle = ARPopupTitle;
            }
        }
    }

    /* 
     * The next methods implements the contextual menu managment
     */
    
    /**
     * <b>Role:</b> Adds the ContextualMenuListener to object listener's list.
     * @param l The ContextualMenuListener to be added.
     */
    
    public synchronized void addContextualMenuListener(ContextualMenuListener l) {    
        if (CtxtMenuListeners == null)
            CtxtMenuListeners = new Vector();
        CtxtMenuListeners.addElement(l);  
    }

    /**
     * <b>Role:</b> Removes the ContextualMenuListener from object listener's list.
     * @param l The ContextualMenuListener to be removed.
     */
    
    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        if (CtxtMenuListeners != null)
            CtxtMenuListeners.removeElement(l);
    }

    /**
     * <b>Role:</b> Raises a contextual menu event.
     * @param CMenuEvent The ContectualMenuEvent.
     */
    
    public void fireContextualEvent(ContextualMenuEvent CMenuEvent) {
        Vector targets;
        if (CtxtMenuListeners != null) {
            synchronized (this){
                // Listeners are called on a copy taken under the lock, so a listener may add or
                // remove listeners while the event is being dispatched.
                targets = (Vector) CtxtMenuListeners.clone();
            }   
            for (int i = 0; i < targets.size(); i++) {
                ((ContextualMenuListener) targets.elementAt(i)).contextualMenuCreationAsked(CMenuEvent);
            }           
        }
    }

    /**
     * <b>Role:</b> Adds the DblClickListener listener to object listener's list.
     * @param l The DblClickListener listener to be added.
     */
    
    public void addDblClickListener(DblClickListener l) {
        // Unlike the contextual menu listener methods, these are not synchronized, and
        // fireDblClickEvent iterates the live list.
        if (DblClickListeners == null)
            DblClickListeners = new Vector();
        DblClickListeners.addElement(l);    	
    }
    
    /**
     * <b>Role:</b> Removes the DblClickListener listener from object listener's list.
     * @param l The DblClickListener listener to be removed.
     */
    
    public void removeDblClickListener(DblClickListener l) {
        if (DblClickListeners != null)
            DblClickListeners.removeElement(l);
    }

    /**
     * <b>Role:</b> Raises a double click event.
     * @param e The ActionEvent.
     */
    
    public void fireDblClickEvent(ActionEvent e) {
        if (DblClickListeners != null) {
            for (int i=0; i <DblClickListeners.size(); i++) {		
                ((DblClickListener) DblClickListeners.elementAt(i)).doubleClickPerformed(e);
            }           
        }
    }

    /**
     * <b>Role:</b> Cleaning method, cleans all listeners registered.
     */
    
    public void cleanMouseAdapter() {
        // This only empties the listener lists. The adapter stays attached to its tree until
        // removeJTree or setJTree(null) is called.
        if (CtxtMenuListeners != null)
            CtxtMenuListeners.removeAllElements();
        if (DblClickListeners != null)
            DblClickListeners.removeAllElements();    
    }  
    
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
}
