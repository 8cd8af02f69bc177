package com.lanvebex.vpm.ZoneTree.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.event.ZoneEvent;
import com.lanvebex.vpm.ZoneTree.event.ZoneEventListener;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.ZoneTreeCellRenderer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The class which define the Zone view. The Zone View displays the product in a tree format
 */

public class ZoneView implements ViewInterface, ZoneEventListener
{
    private VpmJTree        jt = null;

    private JPanel          myPanel = null;

    private Trace           cmdTrace = null;

    private VpmAppTreeMouseAdapter theMouseAdapter;
    /**
     * The default constructor. Creates the trace used by the view.
     */
    public ZoneView()
    {
        cmdTrace = Trace.getInstance("Zone");    
        cmdTrace.println("ZoneView::ZoneView", 10);
    }
  

    /**
     * Defines the root node for the Zone tree
     *
     * @param productName The name of the root ZoneNode 
     */
    public void setTheView(String productName, Node[] links)
    {
        cmdTrace.println("ZoneView::setTheView", 10);
        
        DefaultTreeModel model = new DefaultTreeModel(Zone.createZoneTree(links, productName));

        // jt exists only after getGUI() has run, so getGUI() must be called before setTheView();
        // the same holds for unselectPath() and zoneActionPerformed().
        jt.setModel(model);  
        jt.setRootVisible(true);
        jt.setShowsRootHandles(true);

        // The root is visible, so a fully expanded tree has one row per node. Expanding rows in
        // order adds the rows below each one as the loop reaches them, which opens the whole tree.
        int leaf_nb = getNumberOfLeaf((TreeNode) model.getRoot());
        for ( int i = 0; i < leaf_nb; i++ )
        {
            jt.expandPath(jt.getPathForRow(i));
        }
    }
    


    public Component getGUI()
    {
        cmdTrace.println("ZoneView::getGUI", 10);

        // The panel and tree are built once; later calls return the same panel.
        if (myPanel == null)
        {
            // A 1x1 grid makes the scroll pane fill the whole panel.
            myPanel = new JPanel(new GridLayout(1,1));

            // Setting up the tree part
            jt = new VpmJTree();
            theMouseAdapter = new VpmAppTreeMouseAdapter(jt, "ZonePopup");
            jt.setCellRenderer(new ZoneTreeCellRenderer());
            jt.setShowsRootHandles(true);

            // Setting up scrolling and sizing
            JScrollPane scrollTree = new JScrollPane();
            scrollTree.getViewport().add(jt);
            // 32767 in both directions leaves the scroll pane effectively without a maximum size.
            scrollTree.setMaximumSize(new Dimension(32767,32767));

            myPanel.add(scrollTree);
        }
        
        return myPanel;
    }

    /*
     * Unselect all paths
     */
    public void unselectPath()
    {
        cmdTrace.println("ZoneView::unselectPath", 10);

        TreeSelectionModel treeSelectionModel = jt.getSelectionModel();
        // Removal is attempted only when something is selected.
        if ( treeSelectionModel.getSelectionCount() > 0 )
        {
            treeSelectionModel.removeSelectionPaths(treeSelectionModel.getSelectionPaths());  
        }
    }
  
    /*
     * Returns the number of nodes in the subtree of n, n included
     */
    private int getNumberOfLeaf(TreeNode n)
    {
        cmdTrace.println("ZoneView::getNumberOfLeaf", 10);
        // Starts at 1 so that n itself is counted; a lone leaf returns 1, and a root with two leaf
        // children returns 3.
        int numberOfLeaf = 1;
        if (!n.isLeaf())
        {
            int childCount = n.getChildCount();
            for ( int i = 0; i < childCount; i++ )
            {
                numberOfLeaf += getNumberOfLeaf(n.getChildAt(i));  
            }
        }
        return numberOfLeaf;
    }
  
    /**
     * Adds a listener on the Zone tree
     */
    public void addTreeSelectionListener(TreeSelectionListener tsl) 
    {
        cmdTrace.println("ZoneView::addTreeSelectionListener", 10);
        // Before getGUI() there is no tree, so the listener is silently dropped.
        if (jt != null)
        {
            cmdTrace.println("Adding a Zone listener", 10);
            jt.addTreeSelectionListener(tsl);   
        }   
    }
  
    /**
     * Removes a listener from the Zone tree
     */
    public void removeTreeSelectionListener(TreeSelectionListener tsl) 
    {
        cmdTrace.println("ZoneView::removeTreeSelectionListener", 10);
        if (jt != null)
        {
            cmdTrace.println("Removing a zone listener", 10);
            jt.removeTreeSelectionListener(tsl);
        }
    }

    /**
     * This method is actioned for each zone event. 
     * The model is refreshed only for add (2) and remove (4) actions.
     */
    public void zoneActionPerformed (ZoneEvent evt)
    {
        cmdTrace.println("ZoneView::zoneActionPerformed", 10);
        cmdTrace.println("zoneActionPerformed / evt.getType() = " + evt.getType());

        // only add and remove events refresh the model
        if ( evt.getType() == 2 || evt.getType() == 4 )
        {
            DefaultTreeModel model = (DefaultTreeModel) jt.getModel();
    
            // Add and remove events expect a current selection in the tree.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)jt.getSelectionPath().getLastPathComponent();

            switch ( evt.getType() )
            {
                case 2:
                if ( model != null )
                {
                    // notify the model of the node inserted under the selected node
                    int[] indices  = new int[1];
                    // A result of -1 means the zone is not a child of the selected node, and then
                    // no insertion is reported. The zone must already be attached under the
                    // selected node when the event arrives.
                    indices[0] = model.getIndexOfChild(selectedNode, evt.getZone());    
                    if ( indices[0] >= 0 ) 
                    {
                        model.nodesWereInserted(selectedNode, indices);
                    }
                }  
                break;
                
                case 4:
                if ( model != null )
                {                    
                    // notify the model of the removed node and detach it from its parent
                    int[] indices  = new int[1];
                    DefaultMutableTreeNode removedNode = evt.getZone();
                    // The parent of a removed zone must be a Zone, or this cast throws.
                    Zone parentNode = (Zone)removedNode.getParent();
                    // The index is read while the node is still attached; once parentNode.remove()
                    // has run, getIndexOfChild would return -1.
                    indices[0] = model.getIndexOfChild(parentNode, removedNode);
                    Object[] nodesRemoved = new Object[1];
                    nodesRemoved[0] = evt.getZone();
                    model.nodesWereRemoved(parentNode, indices, nodesRemoved);  
                    parentNode.remove(evt.getZone());
                }  
                break;
            }
        }
    }
    /**
     * This method is actioned for each property change event in the Zone. It only traces the call.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        cmdTrace.println("ZoneView::propertyChange", 10);
    }

    public synchronized void addContextualMenuListener(ContextualMenuListener l) 
    {
        // theMouseAdapter is created in getGUI(), so this needs getGUI() to have run.
        theMouseAdapter.addContextualMenuListener(l);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener l) 
    {
        theMouseAdapter.removeContextualMenuListener(l);
    }
}
