/*
 * Shows the configuration history tree of one selected object in a CATlet panel and tracks which
 * modification node the user picks in it. The constructor wires a single CfgModel to a single
 * ConfigCATletView as its property-change listener, then subscribes to BOListener events and to
 * the view's contextual menu. When a BOInitialized event names this CATlet, setObject copies the
 * object's UID, fetches its history tree and fires "fillView" so the view builds a new JTree, and
 * then listens to that tree's selection. valueChanged stores the selected OperationTreeNode, which
 * the contextual menu, getModXNode and getSelectedModificationUid read; cleanup removes the
 * subscriptions.
 */
package com.lanvebex.vpm.ConfigTree;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.ConfigTree.view.ConfigCATletView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngHistory;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ConfigCATlet extends JCATlet implements VPMIdentityCardInterface, BOListener, ContextualMenuListener, TreeSelectionListener{
    
    /**
     * Cfg traces.
     */
    static transient private CfgTraces cfgTraces = CfgTraces.getInstance("ConfigCATlet");  
    
    /**
     * Main object info. 
     */ 
    private byte[] ObjectUid     = null;
    /**
     * ObjectName and ObjectUid both come from the last node of the XNode given to setObject.
     */
    private String ObjectName    = null;
    
    private ConfigCATletView cfgView = null;
    
    private CfgModel cfgModel = null;
    
    /**
     * Last non-null XNode passed to setObject, returned unchanged by getXNode.
     */
    private XNode selectedXNode = null;
    
    /**
     * Config tree model
     */
    private ConfigTreeModel treeModel = null;
    
    /**
     * Tree read from the view after "fillView"; it stays null until a history tree has been found.
     */
    private JTree configTree = null;
    
    /**
     * Current selected node
     */
    private OperationTreeNode currentSelectedNode = null;
    
    /**
     * The model and the view must exist before the GUI is added, the view is registered as
     * listener and subscribeView runs.
     */
    public ConfigCATlet(){
        super(false);
       
        cfgTraces.trace_in("ConfigCATlet");
        
        // Initialize models
        super.models = new Model[1];
        cfgModel = new CfgModel();
        super.models[0] = cfgModel;
               
        //  Creation of ConfigCATletView		 
        super.views = new ViewInterface[1];
        cfgView = new ConfigCATletView();
        super.views[0] = cfgView;
            
        // Add panel in the container
        add(super.views[0].getGUI());
    
        // Listening of model's events  => views
        ((ModelAbstract)super.models[0]).addPropertyChangeListener(super.views[0]);
                
        // Workshop definition is in "VPMCfgCATlet.workshop" 
        setWorkshopFilename("VPMCfgCATlet.workshop");

        // Runs last because it registers this CATlet on cfgView, which must already be assigned.
        subscribeView();
        
        cfgTraces.trace_out();
         
    }
    
    /*
     * Test for the activation of JCATlet.
     */
    public static boolean canEnabled( XNode _xnode, VPMCurrentConfigContext _currentConfigContext ){
    
        // Returns true for the five listed types whatever their attributes, and for a product root
        // class only when its first node's CONFIGURED attribute is "TRUE"; a null node or any
        // other type gives false.
        cfgTraces.trace_in("canEnabled");
        
        if ( _xnode != null ){
             
            cfgTraces.println("Object type is "+_xnode.Type);
        
            // Supported object types
            if ( _xnode.Type.equals("VPMBOPartInstance") 
                    || _xnode.Type.equals("VPMBOProductInstance") 
                    || _xnode.Type.equals("ENOVIA_VPMMfgInstance") 
                    || _xnode.Type.equals("ENOVIA_PRODUCTTYPE")
                    || _xnode.Type.equals("ENOVIA_VPMAssemblyRelation") ){ 
                cfgTraces.trace_out();
                
                return true;
            }
             
            else if (_xnode.Type.equals("ENOVIA_VPMProductRootClass") ){  // only when configured
                
                // Reads the first node of the path, whereas setObject works on the last one.
                String str = AppliUtilities.getStringValue(_xnode.Nodes[0], "CONFIGURED");
              
                // A missing attribute gives null and so counts as not configured.
                if ( str!=null && str.equals("TRUE") ){ 
                    cfgTraces.trace_out();
                    return true;
                }
            }
         
        }

        cfgTraces.trace_out();
        
        return false;

    }
   
    public void setServerParameters( String _vpmProductServerURL, String _PLMSpacesPath ){
        
        // Nothing to do
    }

    /*
     * @implements VPMIdentityCardInterface.
     */
    public void setObject(XNode _xnode, VPMCurrentConfigContext _currentConfigContext) {
       
        cfgTraces.trace_in("setObject");
       
        // A null node leaves the previous object, tree and selection in place.
        if ( _xnode != null ){

            // Save xnode for get access if required.
            selectedXNode = _xnode;
            // Clears the selection so the menu and getModXNode cannot refer to a node of the
            // previous tree.
            currentSelectedNode = null;
           
            // Get last node name.
            ObjectName = selectedXNode.Nodes[selectedXNode.Nodes.length-1].Name; 
           
            cfgTraces.println("object name : "+ObjectName);
         
            // Copy last node UUID.
            int length = selectedXNode.Nodes[selectedXNode.Nodes.length-1].UUID.length;
            // A new array is filled, so ObjectUid does not share storage with the node's UUID.
            ObjectUid = new byte[length];
            System.arraycopy(selectedXNode.Nodes[selectedXNode.Nodes.length-1].UUID, 0, ObjectUid, 0, length );
         
            cfgTraces.println("Call to fillView =================================> !");
         
            // Get the config history tree.
            treeModel = CfgMngHistory.getConfigTree(ObjectUid);
         
            // Without a history tree the view keeps its old tree, but treeModel is now null and no
            // new selection listener is added.
            if ( treeModel != null ){
             
                // Call to fillView() of ConfigView.
                cfgModel.firePropertyChange("fillView", null, treeModel);
             
                // The view builds a new JTree on each "fillView", so the listener is attached to
                // the tree that view currently holds.
                configTree = cfgView.getCfgTree();
             
                configTree.addTreeSelectionListener(this);

            }
        }
            
        cfgTraces.trace_out();
    }
      
    /*
     * @implements VPMIdentityCardInterface.
     */
    public boolean isEnabled( XNode _xnode, VPMCurrentConfigContext _currentConfigContext ) {
    
        return canEnabled(_xnode, _currentConfigContext );
    }
 
    /*
     * Intialization of view.
     */
    public void BOInitialized(BOEvent _event){

        // Every BOListener subscriber receives the event, so only events carrying this CATlet's
        // instance name are handled.
        if ( ((BusEvent)_event).getInstanceName().equals(getCATletName()) )  {

            setObject(_event.getBO(), _event.getCurrentConfigContext());
         
            // When the panel sits in an internal frame, that frame is resized to 360 by 400;
            // otherwise the panel only lays itself out again.
            Component comp =  this.getInternalFrame(this);
         
            if ( comp!=null ){
             
                comp.setSize(new Dimension(360,400));
            }    
            else{
                validate();                
                revalidate();
            }
            repaint();
        }
    }
      
    /*
     * Internal Frame get method 
     */
    private JInternalFrame getInternalFrame(JComponent aCompo)
    {
        // The loop climbs to the root and keeps overwriting the result, so with nested internal
        // frames the outermost one is returned; with none it returns null.
        JInternalFrame InternalFrame = null;
        
        Component parent = aCompo.getParent();
        while (parent != null)
        {
            if (parent instanceof JInternalFrame)
                InternalFrame = (JInternalFrame)parent;
            parent = parent.getParent();
        }
        return InternalFrame;
    }

    private void subscribeView() {    
        
        // add the catlet as a user of the event listener
        Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
            
        cfgView.addContextualMenuListener(this);
    }
     
    private void unsubscribeView() {
        
        // Undoes subscribeView and the model-to-view listener added in the constructor.
        Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
         
        // Removal of the view as model listener
        ((CfgModel)super.models[0]).removePropertyChangeListener(views[0]);
            
        cfgView.removeContextualMenuListener(this);
    }
    
    
    // ----------- ContextualMenuListener methods --------------
    
    public void contextualMenuCreationAsked(ContextualMenuEvent _e) {
    
        if ( cfgView != null ){
         
            // A menu is built only when the tree has a selection and that selection was recorded
            // as an OperationTreeNode by valueChanged.
            if ( (cfgView.getCfgTree().getSelectionModel().isSelectionEmpty() == false) && (currentSelectedNode!=null)){
                
                 if ( _e.getPopupMenu() != null ){
                     // Without a menu name the default fillContextualMenu overload fills the
                     // popup.
                     if ( _e.getCtxMenuName() == null ){                     
                         fillContextualMenu(_e.getPopupMenu());
                     }    
                     else{
                         fillContextualMenu(_e.getPopupMenu(),
                                            _e.getCtxMenuName());
                     }                                                         
                 }    
            }
        }   
    }
    
    public void contextualMenuDisplayAsked(ContextualMenuEvent _e) {
    } 
    
    public void contextualMenuSelected(ContextualMenuEvent _e) {
    }
    
    public XNode getXNode(){
        return selectedXNode;
    }
    
    public XNode getModXNode(){
        
        XNode modXNode = null;
        
        if ( currentSelectedNode!=null ){            

            // Builds a one-node XNode of type ENOVIA_EFF_MOD from the selected modification's name
            // and UID; with no selection the method returns null.
            Node node = AppliUtilities.createNode(currentSelectedNode.getModificationName(), "ENOVIA_EFF_MOD");
            node.UUID = getSelectedModificationUid();
            modXNode = AppliUtilities.createXNode( node );
        }    
    
        return modXNode;
    
    }    
    
    /*
     * Tree selection listener method.
     */
    public void valueChanged(TreeSelectionEvent e){
        
        cfgTraces.trace_in("valueChanged");
        
        // The lead path is null when the selection is cleared; currentSelectedNode then keeps its
        // earlier value.
        TreePath currSel = e.getNewLeadSelectionPath();
        if ( currSel != null ){
            
           // Get current selected node
          Object currSelObj = currSel.getLastPathComponent();
          // Selecting a node that is not an OperationTreeNode, such as a different node type, sets
          // the selection to null and sends no event.
          currentSelectedNode = (currSelObj instanceof OperationTreeNode ? (OperationTreeNode)currSelObj :  null);
         
          if ( currentSelectedNode != null ){
            
              // notify the model of the selected node
              cfgModel.fireGenericEvent(1, currentSelectedNode);
          }
        }    
        
        if ( currentSelectedNode == null ){
            cfgTraces.println("The selection is null.");
        }
        
        cfgTraces.trace_out();
    }
    
    public OperationTreeNode getSelectedNode(){
        return (currentSelectedNode);
    }
       
    public byte[] getSelectedModificationUid(){
        
        byte[] modUid = null;
        
        if ( currentSelectedNode != null ){
            
            // Null when nothing is selected.
            modUid = currentSelectedNode.getModificationUid();
        }    
        
        return modUid;
    }
    
    public ConfigTreeModel getCfgTreeModel(){
        return (treeModel);
    }
    
    public CfgModel getCfgModel(){
        // The same object as the cfgModel field, set in the constructor.
        return ((CfgModel)super.models[0]);
    }
    
    
    /*
     * -----------------------------------------------------
     * Override of JCATlet.
     * -----------------------------------------------------
     */

    /**
     * Unsubscribes the listeners.
     */
    public void cleanup(){

        // Called by the JCATlet framework when the CATlet is closed, it removes the event and menu
        // subscriptions.
        unsubscribeView();
    }

    public void activate(){ 
    }

    public void deactivate(){
    }

    public byte[] getObjectUid(){
       return ObjectUid;
    }
     
    /**
     * User asks for save. 
     */ 
    public void save() {
    }

    public boolean isDirty() {
         
        // The view is read-only, so nothing is ever unsaved and save does nothing.
        return false;
    }
    
}
