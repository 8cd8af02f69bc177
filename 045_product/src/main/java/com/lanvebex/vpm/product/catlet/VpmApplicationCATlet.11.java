package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.extendedAttributes.catlet.view.ExtendedAttributesView;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.ImageView;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QueryStorage;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Product editor CATlet. Most display settings are not kept here but read from and written to its
 * instanceClassView or ImageView sub-views.
 */
public class VpmApplicationCATlet extends EnovJCATlet implements
        DocumentEditorListener, ProductEditorListener,
        InstanceEventListener,productComponentEventListener,
        PersistentState, ContextualMenuListener, PersistentCATlet,
        VPMCurrentConfigContext, BOListener, BeanAggregateInterface,
        ComponentListener, VpmApplicationCATletInterface, IConfig,
        PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet,
        PropertyChangeListener, ENOVIPESession, custoListener, custoSource{

	private String lastStatusBarMsg = "";
	  
	private productClass   PRC;
    private String         CHName;

    /**
     * Starts false. Read and written only through getSortView and setSortView.
     */
    private Boolean presort = new Boolean(false);
    
    /**
     * Trace object
     */
    static final Trace VPMAppCATletTrace = Trace
            .getInstance("VPMApplicationCATlet");

    
    public Boolean getShowInstanceView() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getShowView();
    }

    public void setShowInstanceView(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setShowView(value);
    }

    public Integer getPropertiesItemInstance() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesItemInstance();
    }

    public void setPropertiesItemInstance(Integer value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesItemInstance(value);
    }

    public Boolean getPropertiesSubstitute() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesSubstitute();
    }

    public void setPropertiesSubstitute(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesSubstitute(value);
    }

    public Boolean getExpandTechPackMode() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getExpandTechPackMode();
    }

    public void setExpandTechPackMode(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setExpandTechPackMode(value);
    }

    public Integer getExpandDocMode() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getExpandDocMode();
    }

    public void setExpandDocMode(Integer value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setExpandDocMode(value);
    }

    public Integer getPropertiesDatasView() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesDatasView();
    }

    /**
     * Each call also registers this CATlet as a contextual menu listener on the instance view.
     */
    public void setPropertiesDatasView(Integer value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesDatasView(value);
        ((instanceClassView) (getSubView(instanceClassView.class))).addContextualMenuListener(this);
    }

    public Boolean getPropertiesRefreshLock() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getPropertiesRefreshLock();
    }

    public void setPropertiesRefreshLock(Boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setPropertiesRefreshLock(value);
    }

    public void setModifRenderer(ModifRenderer props) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setModifRenderer(props);
    }

    public ModifRenderer getModifRenderer() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getModifRenderer();
    }
    
    public Boolean getShowImageView() {
        return ((ImageView) (getSubView(ImageView.class))).getShowView();
    }

    public void setShowImageView(Boolean value) {
        ((ImageView) (getSubView(ImageView.class))).setShowView(value);
    }

    /**
     * Only this sort setting is held in the CATlet itself and does not reach any sub-view.
     */
    public Boolean getSortView() {
        return presort;
    }

    public void setSortView(Boolean value) {
        presort = value;
    }

    public boolean getShowStandardPart() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getShowStandardPart();
    }

    public void setShowStandardPart(boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setShowStandardPart(value);
    }

    public boolean getInstIDMode() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getInstIDMode();
    }

    public void setInstIDMode(boolean value) {
        ((instanceClassView) (getSubView(instanceClassView.class))).setInstIDMode(value);
    }
    public boolean getExpandExtMode() {
        // Expand-extended mode is static on ExtendedAttributesView, so it is shared by every
        // instance, not set per CATlet.
        return ExtendedAttributesView.getExpandExtMode();    }

    public void setExpandExtMode(boolean value) {
        ExtendedAttributesView.setExpandExtMode(value);    }
    public int getTreeRepresentation() {
        return ((instanceClassView) (getSubView(instanceClassView.class))).getTreeRepresentation();
    }  
   

    /**
     * Passes straight through to the superclass with the same arguments.
     */
    public void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
 
    ///////////////////////////////////////////////
    //                                           //
    //  Filter & Search Controller               //
    //                                           //
    ///////////////////////////////////////////////
  		
    /**
     * Applies the config, attribute and predicate filters stored in the given container.
     */
    protected void applyFiltersFromGC(GenericContainer gco) {
    	if (gco == null) {
    		VPMAppCATletTrace.println("No filter to apply");
    		return;
    	}
        PredicatServices pservice = new PredicatServices(null);
        GeneralPredicate aPredicate = null;
        Vector v = null;
        
        // Null entries in the children array are dropped from the reduced list, and the full list
        // is put back at the end.
        GenericContainer[] children = (GenericContainer[]) gco.getInTheList("Children");
        if(children != null) {      
            // Copy of the original children, restored after the predicate is read. The reduced
            // list set below is only temporary.
            GenericContainer[] childrenBack = new GenericContainer[children.length];
            System.arraycopy(children, 0, childrenBack, 0, children.length);
            int len = children.length;
            // Collects the children not used as a config or attribute filter. Only these stay
            // visible while the general predicate is built.
            v = new Vector();
            for(int i = 0; i < len; i++) {
            	GenericContainer gc = children[i];
            	if(gc != null) {
            		if(pservice.checkForConfigFilter(gc)) {
            			VPMAppCATletTrace.println("Setting Config Filter");
            			// This reads the config filter from the parent container, not from the
            			// child that matched the check.
            			FilterValue[] fValue = pservice.getConfigFilterFromGC(gco);

                        // Set Config Filter
                        if (fValue != null) 
                        {
                            // PRC must be non-null wherever a filter is set on its XNode.
                            this.getFilterModel().setFilterOnPRC(PRC.getXNode(), fValue);
                        }                            
            		}
            		else if(pservice.checkForAttributeFilter(gc)) {
            			VPMAppCATletTrace.println("Setting Attribute Filter");
                                        //Set AttributeFilter before Predicate filter
                                        QueryStorage qs = (QueryStorage) gc.getInTheList("QueryStorage");
                                        if (qs == null) {
                    		    	v.addElement(gc);
                                    	continue;
                                        }
                                        CompoundQueryObject cqo = qs.myCompound;
                                        if (cqo == null) {
                    		    	v.addElement(gc);
                                    	continue;
                                        }

                                        DescriptionFilterIDL[] attrFilter = 
                                                pservice.getAttrFilterDesc(gc);
                                        if (attrFilter == null) {
		            				    	v.addElement(gc);
		        			    	continue;
                                        }
                                        // The header type is worked out from the filter
                                        // descriptions and passed along with them.
                                        int header = SearchController.getTypeFilterIDL(attrFilter);
                                        this.getFilterModel().setAttributeFilter(PRC.getXNode(), attrFilter, header, cqo);
            		}
            		else {
            			VPMAppCATletTrace.println("It is neither ConfigFilter nor Attribute filter");
                        	v.addElement(gc);
            		}
            	}
            }           
            GenericContainer[] newChildren =
                    new GenericContainer[v.size()];
            v.copyInto(newChildren);
        	// For a moment the container holds only the leftover children, so the predicate read
        	// next does not repeat filters already applied above.
        	gco.setInTheList("Children", newChildren);
        	
        	
            if ((aPredicate = pservice.getCurrentGeneralPredicate(gco)) != null) {
        	VPMAppCATletTrace.println("$$$$$$$$aPredicate = "+aPredicate.toString());
        	this.getFilterModel().setPredicateFilter(aPredicate,PRC.getXNode());
            }
        	
            // Restoring the original contents
            gco.setInTheList("Children", childrenBack);  
        }               
        
        else {
        	// With no children, the predicate is applied first and the config filter second, both
        	// read from the container itself.
        	if ((aPredicate = pservice.getCurrentGeneralPredicate(gco)) != null) {
	        	VPMAppCATletTrace.println("$$$$$$$$aPredicate1 = "+aPredicate.toString());
	        	this.getFilterModel().setPredicateFilter(aPredicate,PRC.getXNode());
	        }
        	FilterValue[] fValue = pservice.getConfigFilterFromGC(gco);
            // Set Config Filter
            if (fValue != null) {
            	this.getFilterModel().setFilterOnPRC(PRC.getXNode(), fValue);
            }
        }
    	
    	
    }
 		    
    public String getCHName() {
        return CHName;
    }
    public void setCHName(String value) {
        CHName = value;
    }

    /* 
     * Accessor for Product view of current action   
     */
    public Node GetProductViewOfAction(){

        VPMAppCATletTrace.println("VpmApplicationCATlet::GetProductViewOfAction");

        // The action stays null when there is no current action or it is empty. The model is then
        // asked with a null action.
        XNode action = null;
        Node leaf = null;
        // Throws if there is no current product root class.
        XNode root = this.getCurrentProductRootClass().getXNode();
        String currentAction = this.getCurrentAction();

        if (currentAction != null && !currentAction.equals("")){
            //get action XNode
            action = this.getItemInstanceModel().getActionXNode(this.getCurrentAction());
        }

        //get product of action view from ItemInstanceModel      
        leaf =this.getItemInstanceModel().getProductViewOfAction(root,action);
        return leaf;
    }
    
    /* 
     * Accessor for list of Nodes selected in the GCO or Instance Views
     */
    public Node[] GetPESelections(){

        VPMAppCATletTrace.println("VpmApplicationCATlet::GetPESelections");
        Node[] nodes = null;
        // Instance-view selections take precedence. GCO selections are used only when the instance
        // view has none.
        CellTree[] instances = this.getItemInstanceModel().getCurrentSelection();
        productComponent[] gcos = this.getProductComponentModel().getAllSelection();

        // instance view selections take precedence over the gco view
        if (instances != null && instances.length > 0){
            int count = instances.length;
            int index = 0;
            if (count > 0){
                nodes = new Node[count];
                while( index < count){
                    // Takes the last Node of each XNode path, the selected leaf. An XNode with an
                    // empty Nodes array would throw here.
                    nodes[index] = instances[index].getXNode().Nodes[instances[index].getXNode().Nodes.length - 1];
                    index++;
                } // end while
                VPMAppCATletTrace.println("# of selections in the Instance View is " + nodes.length);
            } // end if count
        } // end instances

        // gco view
        else if (gcos != null && gcos.length > 0){
            int count = gcos.length;
            int index = 0;
            if (count > 0){
                nodes = new Node[count];
                while( index < count){
                    nodes[index] = gcos[index].getNode();
                    index++;
                } // end while
                VPMAppCATletTrace.println("# of selections in the Instance View is " + nodes.length);
            } // end if count
            if (nodes == null){
                VPMAppCATletTrace.println("Nothing selected in Instance or GCO View");
            }
        } // end gcos
        // Null when nothing is selected in either view, never an empty array.
        return nodes;
    }
    
    /*
     * Accessor to update Status bar
     */
    public void displayStatusBarMessage(String msg){
		// The last non-empty message is hidden before a new one is shown.
		if (!this.lastStatusBarMsg.equals("")){
			this.hideStatusBarMessage(this.lastStatusBarMsg);
		}
		// A null message only hides the previous one. lastStatusBarMsg is kept, so the next call
		// hides it again.
		if (null != msg) {
			this.lastStatusBarMsg = msg;
			super.displayStatusBarMessage(msg);
		}
    }

    /*
     * clear the status bar
     */
	public void clearStatusBarMessage() {
		// Stores and shows an empty message, so the next call skips the hide step.
		this.displayStatusBarMessage("");
	}

}
