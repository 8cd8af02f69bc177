/*
 * Displays a configuration tree model as a JTree inside a scroll pane. The panel starts empty;
 * each "fillView" property change builds a new JTree with the shared renderer, hands it to the
 * mouse adapter that manages the "ConfigCATletPopupMenu" popup, swaps the old scroll pane for a
 * new one and expands every node. Contextual menu listeners are registered on the mouse adapter,
 * which outlives each tree.
 */
package com.lanvebex.vpm.ConfigTree.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ConfigCATletView extends JPanel implements ViewInterface{
    
    /**
     * CfgTraces
     */
    private CfgTraces cfgTraces = CfgTraces.getInstance("ConfigCATletView");

    /**
     * Null until the first "fillView"; replaced by a new tree on each one.
     */
    private JTree cfgTree = null;
    
    private ConfigTreeCellRenderer ConfigRenderer = null;
    
    /**
     * Scroll pane
     */
    private CATJScrollPane ScrollPane = null;
    
    private VpmAppTreeMouseAdapter cfgMouseAdapter = null;
    
    
    public ConfigCATletView(){
        
        cfgTraces.trace_in("ConfigCATletView");
        
        setLayout(new BorderLayout());
        
        ConfigRenderer = new ConfigTreeCellRenderer();
        
        cfgMouseAdapter = new VpmAppTreeMouseAdapter("ConfigCATletPopupMenu");
        cfgMouseAdapter.setPopupManagement(true);
        
        cfgTraces.trace_out();
    }
    
    public Component getGUI() {
        return this;
    }

    public void propertyChange(PropertyChangeEvent _evt){
        
        // Property changes with any other name are ignored.
        if ( _evt.getPropertyName().equals("fillView") ) {

            cfgTraces.trace_in("ConfigCATletView::propertyChange");
            
            ConfigTreeModel model = (ConfigTreeModel) _evt.getNewValue();
            
            cfgTree = new JTree(model);
            cfgTree.setCellRenderer(ConfigRenderer);
            cfgTree.setRootVisible(true);
            // The adapter is pointed at the new tree so popups follow the tree on screen.
            cfgMouseAdapter.setJTree(cfgTree);
            
            // The scroll pane of the previous tree is removed, so that only the new tree shows.
            if (ScrollPane != null) remove(ScrollPane);
            ScrollPane = new CATJScrollPane(cfgTree);
            
            add(ScrollPane, BorderLayout.CENTER); 
            revalidate();
            repaint();
            
            // Expansion runs after the tree is placed in the scroll pane.
            expandAll((DefaultMutableTreeNode)model.getRoot());
            
            cfgTraces.trace_out();
        }
     }
    
    public void expandAll(DefaultMutableTreeNode parent){
    
         // Expands the parent, then each child and recurses into it, so each inner node is
         // expanded twice; for root R with child A holding B, it expands R, A, A again, then B, B
         // again. Expanding a leaf has no effect.
         TreePath parentPath = new TreePath(parent.getPath());
         
         cfgTree.expandPath(parentPath);
         
         for ( Enumeration e = parent.children(); e.hasMoreElements(); ){
           
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
          
            TreePath path = new TreePath(node.getPath());
          
            cfgTree.expandPath(path);
            
            expandAll(node);
         }
    }
    
    public JTree getCfgTree(){
        return (cfgTree);
    }
    
    /**
     * The listener is stored by the mouse adapter, which raises the menu events for whichever tree
     * it currently holds.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener _listener) {
        cfgMouseAdapter.addContextualMenuListener(_listener);
    }
 
    public synchronized void removeContextualMenuListener(ContextualMenuListener _listener) {
        cfgMouseAdapter.removeContextualMenuListener(_listener);
    }

}
