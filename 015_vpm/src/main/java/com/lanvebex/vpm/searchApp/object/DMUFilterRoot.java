/*
 * Holds a set of DMU filters under one tree node, lets the user pick a product root and a
 * configurable object, and runs an expand query on that product with the active filters, showing
 * either a count or the result rows. getFilterRep builds the child filters and the DMUFilterCATlet
 * view on first use, restores the product, configurable object and action from the generic
 * container or the saved environment, and wires the buttons to the nested action classes. Those
 * actions call executeDMUQueryWithCount, which applies setFilter and sends the limited expand
 * command, then may confirm and fall back to executeDMUQuery. The product is chosen through a
 * SearchController dialog: searchObjectAction, then OKSearchAction, then applySelection, then
 * updateListOfCO. All of these share the children array, the inherited current config context, the
 * filter CATlet and the result CATlet, so getFilterRep has to run before anything that reads the
 * view.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.ZoneTree.util.ZoneFilter;
import com.lanvebex.vpm.ZoneTree.view.ZoneFilterView;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.command.view.AttributeFilter;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.product.command.view.DisciplineFilterView;
import com.lanvebex.vpm.product.command.view.GCOFilter;
import com.lanvebex.vpm.product.command.view.VolumeFilterView;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InvalidClassException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.SystemException;

/**
 * Root node of the filter tree; it is a ListSelectionListener so the search dialog can turn its OK
 * button on and off, and an ItemListener so picking an entry in the configurable-object combo box
 * updates the shared context.
 */
public class DMUFilterRoot extends filterTreeNode
                   implements ListSelectionListener,ItemListener{
    /**
     * One trace channel shared by every instance; most methods log their entry and exit to it, and
     * a few guard extra output with getActive.
     */
    public static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");
    boolean addChildren = false;
    /**
     * When built by buildChildren the slots are 0 attribute, 1 configuration, 2 discipline, 3
     * volume, 4 zone and 5 GCO, the last only when withFilterOnly is false. The view's per-filter
     * methods take these same indexes. setCurrentContainer may refill the array in container
     * order.
     */
    public filterTreeNode[] children;
    
    /**
     * Set by setCurrentConfigContext and read only by resetCH, which clears its current CH value.
     */
    ProductContextModel contextModel;
    XNode currentAction;
    /**
     * Search dialog created by searchObjectAction; valueChanged and exitDialog use it, so they
     * must not run before a search has been opened.
     */
    OKCancelCommandDialog dialog;
    /**
     * Enclosing Frame, found by walking up the parents of the filter panel and then cached; the
     * search dialog and the query methods need it.
     */
    protected Frame myFrame = null;
    protected DMUFilterCATlet myFilterCATlet = null; 
    /**
     * Assigned only in getFilterRep, and only when the current product is null or is a product
     * root; updateListOfCO and applySelection read it without a null check.
     */
    protected JComboBox myCOList;
    protected JLabel labelPRC, labelCO;
    protected ConfigServer configRef;
    private SearchResultCATlet myResultCATlet = null;    
    /**
     * Created lazily by the query methods and updateListOfCO; building it launches the server
     * connection in myModel's constructor.
     */
    protected myModel connectModel;
    private boolean NewZoneFilter = true;
    /**
     * Static, so every instance shares it; it starts true and is overwritten from the settings
     * repository on the first real configurable-object selection.
     */
    private static boolean isUserActionSelection_ =	true; 
    private SettingRepository EBOMSettings_ = null;
    private SearchController myQryCtrl;
    /**
     * Slot that buildChildren gives the configuration filter; the same index is passed to
     * changeDefineStatus to enable or disable that filter's define control.
     */
    private static int myIndexConfigFilter = 1;
    /**
     * When true, the array has no GCO slot and the flag is passed on to the filter CATlet.
     */
    private boolean withFilterOnly = false;
    /**
     * Set only in setFilter, from an activated AttributeFilter, and null otherwise; when set it
     * chooses how results are displayed and overrides the item type and modeler sent with the
     * count query.
     */
    private CompoundQueryObject myQueriedObject;
    /**
     * Passed to the filter CATlet; when true, getFilterRep attaches no count listener and the
     * count button follows whether any filter is activated.
     */
    private boolean withCount = false;
    
    /**
     * Sets the display name from the resource bundle and registers with the global hookup as a
     * property change listener; cleanup removes that registration.
     */
    public DMUFilterRoot()
    {  
    	final String sMethodName = "DMUFilterRoot::DMUFilterRoot - ";

        DMUFilterTrace.println(sMethodName+"--- start ---");
        
        setDefaultName(VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersRoot.DialogItem"));
        
        Hookup.getGlobalHookup().subscribe(this, PropertyChangeListener.class.getName());

        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }
    
    /**
     * The flag can be set after this() because the children are built lazily, so buildChildren has
     * not yet read it.
     */
    public DMUFilterRoot(boolean filterOnly)
    {  
    	this();
    	final String sMethodName = "DMUFilterRoot::DMUFilterRoot - ";

        DMUFilterTrace.println(sMethodName+"--- start --- filterOnly");
        
        withFilterOnly = filterOnly;
        
        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }    
 
    /**
     * Chains through the filterOnly constructor, so the name, the subscription and withFilterOnly
     * are all in place before withCount is set.
     */
    public DMUFilterRoot(boolean filterOnly, boolean countWanted)
    {  
    	this(filterOnly);
    	final String sMethodName = "DMUFilterRoot::DMUFilterRoot - ";
    	
        DMUFilterTrace.println(sMethodName+"--- start --- filterOnly and withCount");
        withCount = countWanted;
        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }       
    
    
     /**
      * Releases the CATlets and clears the product in the shared context. Children are kept only
      * when the view reports a saved DMU filter. That test must stay before myFilterCATlet is
      * nulled, because getDMUFilterView returns null once it is.
      */
     public void cleanup() {
     final String sMethodName = "DMUFilterRoot::cleanup - ";

    Hookup.getGlobalHookup().unsubscribe(this,PropertyChangeListener.class.getName());

         if(myResultCATlet != null){
        	 myResultCATlet.cleanup();
         }
         if(myFilterCATlet != null)
             myFilterCATlet.cleanup();

         super.myCurrentConfigContext.setCurrentProduct(null);
         if (getDMUFilterView() == null || !getDMUFilterView().getIsSavedDMUFilter())
           children = null;

         myResultCATlet = null;
         myFilterCATlet = null;
         DMUFilterTrace.println(sMethodName+"--- exit ---");
     }
    
    
     /**
      * Present only to satisfy the hookup subscription made in the constructor; events are
      * ignored.
      */
     public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
         //nop
     }  
     
    /**
     * The context must return a ProductContextModel from getCurrentContext, or the cast throws
     * ClassCastException; the action is cached alongside it.
     */
    public void setCurrentConfigContext(VPMCurrentConfigContext vppmCurrentConfigContext)
    {
        super.setCurrentConfigContext(vppmCurrentConfigContext);
        contextModel=(ProductContextModel)vppmCurrentConfigContext.getCurrentContext();
        
        currentAction = vppmCurrentConfigContext.getAction();
    }
   
	// apply filter for each filter activated, reset the others
    public void setFilter()
    {
        final String sMethodName = "DMUFilterRoot::setFilter - ";
        
        DMUFilterTrace.println(sMethodName+"--- start ---");

        // Cleared first so a query object from an earlier run cannot leak into this one; if more
        // than one activated AttributeFilter were present, the last one would win.
        myQueriedObject = null; // Note: only the AttributeFilter may provide such an object
        for (int i=0; i<children.length; i++) {
        	if (children[i] instanceof AttributeFilter)
        		DMUFilterTrace.println(sMethodName+"children["+i+"] is a AttributeFilter");
        	else if (children[i] instanceof ConfigFilter)
        		DMUFilterTrace.println(sMethodName+"children["+i+"] is a ConfigFilter");
        	else if (children[i] instanceof DisciplineFilterView )
         		DMUFilterTrace.println(sMethodName+"children["+i+"] is a DisciplineFilterView");
         	else if (children[i] instanceof VolumeFilterView)
         		DMUFilterTrace.println(sMethodName+"children["+i+"] is a VolumeFilterView");
        	else if (children[i] instanceof ZoneFilterView)
        		DMUFilterTrace.println(sMethodName+"children["+i+"] is a ZoneFilterView");
         	else
         		DMUFilterTrace.println(sMethodName+"children["+i+"] is a ... I don't know!... may be a GCO Filter?!?");
        	
         	if (children[i].isFilterActivated())
        	    DMUFilterTrace.println(sMethodName+"children["+i+"] is activated");
         	else
         	    DMUFilterTrace.println(sMethodName+"children["+i+"] is NOT activated");
         	if (children[i].isFilterDefined())
        	    DMUFilterTrace.println(sMethodName+"children["+i+"] is defined");
         	else
         	    DMUFilterTrace.println(sMethodName+"children["+i+"] is NOT defined");
        }
        // An activated child builds its representation, applies its filter and is marked activated
        // again; an inactive child is reset, so only the activated filters shape the next query.
        for(int i1 = 0; i1 < children.length; i1++)
        {  
            // apply the filter
        	boolean filter_activated = children[i1].isFilterActivated();
            if (filter_activated) {
            	// The returned component is discarded; the call is made only so the child's
            	// representation exists before setFilter runs on it.
            	children[i1].getFilterRep();
                children[i1].setFilter();
                if (children[i1] instanceof AttributeFilter) {
                	myQueriedObject = ((AttributeFilter)children[i1]).getQueryObject();
                	DMUFilterTrace.println(sMethodName+"myQueried name= "+myQueriedObject.name);
                	DMUFilterTrace.println(sMethodName+"myQueried env= "+myQueriedObject.NameOfModeler);
                	for (int i2=0; i2<myQueriedObject.simpleObjects.length; i2++)
                	    DMUFilterTrace.println(sMethodName+"myQueried simple object ["+i2+"]= "+myQueriedObject.simpleObjects[i2]);
                }
    	 		children[i1].activateFilter(filter_activated);
            }
            else
                children[i1].applyReset();
        } 
        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }

    /**
     * Unlike setFilter, this resets only the children that are currently activated and leaves the
     * others untouched.
     */
    public void applyReset()
    {
        for(int i = 0; i < children.length; i++)
        	if (children[i].isFilterActivated())  
        		children[i].applyReset();
    }

    // Name of the DMU shown in the product tree
    public String toString() {
       	// Returns the name set in the constructor from the resource bundle; getTitle reuses it.
       	return ((filterTreeNode)this).defaultName;
    }
    
    /**
     * Builds the children at most once; later calls leave the existing array and its state alone.
     */
    public void getChildrenFilters()
    {
        if (children == null)
            children = buildChildren();
        if (!addChildren)
            addChildren = true;
    }

    /**
     * Always reports a leaf, even though the node holds its filters in the children array rather
     * than as tree children.
     */
    public boolean isLeaf()
    {
    	return true;
    }
    
    /**
     * Null until getFilterRep has created the filter CATlet, and null again after cleanup.
     */
    public DMUFilterView getDMUFilterView() 
    {
    	DMUFilterView dfv = null;
    	if (myFilterCATlet != null) 
           dfv = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView());
        return dfv;	
    }
    
    public String getSelectedExpandOption(){
    	String expandOption = null;
    	if (myFilterCATlet != null)
    	    expandOption = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).getSelectedExpandOption();
    	return expandOption;
    }
         
    /**
     * Five base slots, one each for attribute, configuration, discipline, volume and zone, plus
     * one for GCO when withFilterOnly is false; for example, the default constructor gives 6.
     */
    private int getNbMaxFilter(){
    	int maxFilter = 5;
    	if(!withFilterOnly)
    		maxFilter = maxFilter + 1;
    	return maxFilter;
    }

    /**
     * Creates a fresh filter in every slot, then links each one back to this root and to the
     * shared context. Initial activation comes from the filter model when a product is set, and is
     * false otherwise.
     */
    private filterTreeNode[] buildChildren()
    {
        final String sMethodName = "DMUFilterRoot::buildChildren - ";
        
        DMUFilterTrace.println(sMethodName+"--- start ---");
    	
        filterTreeNode result[] = new filterTreeNode[getNbMaxFilter()];
        result[0] = new AttributeFilter();
        DMUFilterTrace.println(sMethodName+"AttributeFilter was added in array, at index 0");
        result[myIndexConfigFilter] = new ConfigFilter();
        DMUFilterTrace.println(sMethodName+"ConfigFilter was added in array, at index myIndexConfigFilter="+myIndexConfigFilter);
        result[2] = new DisciplineFilterView();
        DMUFilterTrace.println(sMethodName+"DisciplineFilterView was added in array, at index 2");
        result[3] = new VolumeFilterView();
        DMUFilterTrace.println(sMethodName+"VolumeFilterView was added in array, at index 3");
        // The GCO slot is written only when the array has six entries; this test has to stay in
        // step with getNbMaxFilter, or index 5 would be out of bounds.
        if (!withFilterOnly) {
        	result[5] = new GCOFilter(); 
        DMUFilterTrace.println(sMethodName+"GCOFilter was added in array, at index 5");
        }
        // NewZoneFilter picks the view-based zone filter when true and ZoneFilter otherwise; both
        // go into slot 4.
        if(NewZoneFilter)
        {
        result[4] = new ZoneFilterView();
        DMUFilterTrace.println(sMethodName+"ZoneFilterView was added in array, at index 4");
        }
        else
        {
        result[4] = new ZoneFilter();
        DMUFilterTrace.println(sMethodName+"ZoneFilter was added in array, at index 4");
        }
        // getFilterModel is called first so that super.filterModel exists before each child's
        // activation is looked up by product and filter type.
        VpmXNodeInterface currentProduct = super.myCurrentConfigContext.getCurrentProduct();
        if (currentProduct != null) {
        	((filterTreeNode)this).getFilterModel(); // to initialise filterModel
            for(int i2 = 0; i2 < result.length; i2++)
                {
                    ((DefaultMutableTreeNode)result[i2]).setUserObject(this);
                    result[i2].setCurrentConfigContext(super.myCurrentConfigContext);
                    result[i2].filter_activated = super.filterModel.isFilterActived(currentProduct,result[i2].getFilterType());
                }
        }
        else
            for(int i2 = 0; i2 < result.length; i2++)
            {
                ((DefaultMutableTreeNode)result[i2]).setUserObject(this);
                result[i2].setCurrentConfigContext(super.myCurrentConfigContext);
                result[i2].filter_activated = false;
            }   
        
        DMUFilterTrace.println(sMethodName+"--- exit ---");
        return result;
    }

    /**
     * Needs getFilterRep to have run, since getDMUFilterView is dereferenced directly.
     */
    public Component getFilterPanel()
    {    
        return(getDMUFilterView().getDefinePanel());
    }

    public Component getFilterRep() {
         return getFilterRep(true);
    }

    /**
     * The first call builds everything and wires the listeners; every call then syncs the view
     * with each child's state. Because the listeners are added only inside the null check,
     * repeated calls do not attach duplicates.
     */
    public Component getFilterRep(boolean expandable) {
        final String sMethodName = "DMUFilterRoot::getFilterRep - ";
        
        DMUFilterTrace.println(sMethodName+"--- start ---");

        if (myFilterCATlet == null) {
            DMUFilterTrace.println(sMethodName+"myFilterCATlet == null");
            if (children == null)
            children = buildChildren();
            // Restores state saved by getGenericContainer. setCurrentContainer rebuilds the
            // children from the container, replacing the array built just above. Each ID and type
            // pair is applied only when both halves are present.
            if (super.myGenericContainer != null) {
            DMUFilterTrace.println(sMethodName+"myGenericContainer != null");
                setCurrentContainer(super.myGenericContainer);
                // restore root, configurable object and action from the container
                ((filterTreeNode)this).getFilterModel(); 
                byte[] uuid = (byte[]) super.myGenericContainer.getInTheList("rootID");
		String type = (String) super.myGenericContainer.getInTheList("rootType");
		if ((uuid != null)&&(type != null))
		    super.myCurrentConfigContext.setCurrentProduct(new DefaultVpmXNode(
                    		super.filterModel.getXNode(uuid,type)));
                uuid = (byte[]) super.myGenericContainer.getInTheList("coID");
		type = (String) super.myGenericContainer.getInTheList("coType");
		if ((uuid != null)&&(type != null))
		    super.myCurrentConfigContext.setConfigurableObject(new DefaultVpmXNode(
                    		super.filterModel.getXNode(uuid,type)));
                uuid = (byte[]) super.myGenericContainer.getInTheList("actionID");
		type = (String) super.myGenericContainer.getInTheList("actionType");
		if ((uuid != null)&&(type != null))
		    super.myCurrentConfigContext.setAction(
                    		super.filterModel.getXNode(uuid,type));
            }                   
            
            // create filter CATlet panel
            DMUFilterTrace.println(sMethodName+"calling myFilterCATlet = new DMUFilterCATlet... ");
            myFilterCATlet = new DMUFilterCATlet(super.myCurrentConfigContext,children,withFilterOnly,withCount,expandable);
            DMUFilterView theDMUView = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView());
            theDMUView.getResetAllButton().addActionListener(new ResetAllAction(this));
            if(theDMUView.getPRCButton()!=null){
            	DMUFilterTrace.println(sMethodName+"theDMUView.getPRCButton().addActionListener... ");
                theDMUView.getPRCButton().addActionListener(new searchPRCAction(this));
                DMUFilterTrace.println(sMethodName+"... done!");
            }

            // The product saved by applySelection in the environment overrides any product
            // restored from the container. It is used only when both the name and the UUID string
            // are non-empty.
            labelPRC = theDMUView.getPRCLabel();
            EnvironmentModel penvModel = new EnvironmentModel();
        	String persisting_product_name = penvModel.getSavedEnvironment("PersistentDMUProduct");
        	String persisting_product_uuid = penvModel.getSavedEnvironment("PersistentDMUProductUUID");
        	DMUFilterTrace.println(sMethodName + "Product = " + persisting_product_name + ".");
        	DMUFilterTrace.println(sMethodName + "Product uuid = " + persisting_product_uuid + ".");
            if (persisting_product_name.length()>0 && persisting_product_uuid.length()>0) {
            	labelPRC.setText(persisting_product_name);
            	XNode xprod = null;
            	byte[] myProduct_uuid = UUIDObject.stringToSeq(persisting_product_uuid);
                // The command looks up the product by its UUID bytes as a product root. Any
                // exception is only printed, which leaves xprod null, so the label is cleared and
                // the context loses its product.
                try {
                	ENOVIAppCommand vdpGetXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");
                	((ENOVIBaseCommand)vdpGetXNode).setParameter("Param0", new CATOctetList(myProduct_uuid));
                	((ENOVIBaseCommand)vdpGetXNode).setParameter("Param1", "ENOVIA_VPMProductRootClass");
                	if(vdpGetXNode.execute()){
                		xprod = vdpGetXNode.getXNodeResult("Result");
                	}
                }
                catch (Exception e) {
                	e.printStackTrace();
                }
            	if (DMUFilterTrace.getActive()) {
            		if (xprod==null)
            			DMUFilterTrace.println("Saved product is null");
            		else
            			DMUFilterTrace.println("Product name  = " + xprod.Nodes[0].Name);
            	}
                
            	if (xprod==null) {
                	labelPRC.setText("");
                    super.myCurrentConfigContext.setCurrentProduct(null);
                }
                else {
                	VpmXNodeInterface myproduct = new myProduct(xprod);
                	super.myCurrentConfigContext.setCurrentProduct(myproduct);
                }
            }
            // isPRC is true when there is no product, or when the product's XNode can no longer be
            // found (the product is then cleared); otherwise it is true only when the last node in
            // the path is of the product-root type. Only then is the combo box fetched and
            // listened to.
            boolean isPRC;
            if (super.myCurrentConfigContext.getCurrentProduct() == null){
                DMUFilterTrace.println("getCurrentProduct() = null && isPRC = true");
            	isPRC = true;
            }
            else{
            	DMUFilterTrace.println("Saved product is null");
                XNode xn = super.myCurrentConfigContext.getCurrentProduct().getXNode();
                if (xn==null) {
                    super.myCurrentConfigContext.setCurrentProduct(null);
                    DMUFilterTrace.println("the saved product was deleted -- set PRC in context to NULL");
            		isPRC = true;
            	}
            	else {
            		isPRC = xn.Nodes[xn.Nodes.length-1].Type.equals("ENOVIA_VPMProductRootClass");
            	}
            }	
            if (isPRC) {
                myCOList = theDMUView.getCOComboBox();
                myCOList.addItemListener(this);
            }
            labelCO = theDMUView.getCOName();
            theDMUView.getDMUQueryButton().addActionListener(new ExecuteDMUAction(this));
            DMUFilterTrace.println(sMethodName+"610 - theDMUView.getCountDMUButton().addActionListener(new CountDMUAction())... ");
            // With withCount set, no CountDMUAction is attached here; the count button's enabled
            // state is instead driven at the end of this method.
            if (!withCount)
            theDMUView.getCountDMUButton().addActionListener(new CountDMUAction(this));
            DMUFilterTrace.println(sMethodName+"... done");
        }    
        // This part runs on every call: each slot's activated checkbox is set and enabled from its
        // child, and Reset All is enabled only if at least one child is activated.
        DMUFilterView theDMUView = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView());
        boolean anyFilterActivated = false;
        DMUFilterTrace.println(sMethodName+"init: oneFilterActived="+anyFilterActivated);

        for(int i = 0; i < children.length; i++)
        {  
        	boolean filter_activated = children[i].isFilterActivated();
        	boolean filter_defined = children[i].isFilterDefined();
        DMUFilterTrace.println(sMethodName+"children["+i+"] ("+children[i].getFilterType()+") is activated: "+filter_activated+", is defined: "+filter_defined);

            theDMUView.changeActivatedStatus(i,filter_activated);
            theDMUView.setEnabledActivated(i,filter_activated);
	    anyFilterActivated = (anyFilterActivated || filter_activated);
	}           
        DMUFilterTrace.println(sMethodName+"donc: oneFilterActived="+anyFilterActivated);
        theDMUView.getResetAllButton().setEnabled(anyFilterActivated);
        
        // With a product set, every define control is enabled except the configuration slot, which
        // stays off until a configurable object is known; the query and count buttons are enabled
        // too.
        boolean isProductRoot;
    	if (super.myCurrentConfigContext.getCurrentProduct() == null)
    		isProductRoot = true;
    	else {
    		XNode xn = super.myCurrentConfigContext.getCurrentProduct().getXNode();
    		isProductRoot = xn.Nodes[xn.Nodes.length-1].Type.equals("ENOVIA_VPMProductRootClass");
    		labelPRC.setText(super.myCurrentConfigContext.getCurrentProduct().getNode().Name);
    		theDMUView.changeDefineStatus(true);
            theDMUView.changeDefineStatus(myIndexConfigFilter,false);
            theDMUView.getDMUQueryButton().setEnabled(true);
            theDMUView.getCountDMUButton().setEnabled(true);
    	}
    	// For a product root, updateListOfCO refills the combo box. A configurable object already
    	// in the context is then reselected; myCO.equals compares display text, so the match is by
    	// name. The configuration define control is enabled only when a product is set.
    	if (isProductRoot) { 
    		if (super.myCurrentConfigContext.getCurrentProduct() != null) 
    		    updateListOfCO();
            if (super.myCurrentConfigContext.getConfigurableObject() != null) {
                myCO aNewCO = new myCO(super.myCurrentConfigContext.getConfigurableObject().getNode());
                myCOList.setSelectedItem(aNewCO); 
    		    theDMUView.changeDefineStatus(myIndexConfigFilter,super.myCurrentConfigContext.getCurrentProduct() != null);
            }
            else{
                super.myCurrentConfigContext.setConfigurableObject(null);
            }
        }
        else{
            // For a product that is not a root there is no combo box, so the configurable object's
            // name is shown in a label instead.
            if (super.myCurrentConfigContext.getConfigurableObject() != null) {
                String coName = super.myCurrentConfigContext.getConfigurableObject().toString();
                labelCO.setText(coName);
                theDMUView.changeDefineStatus(myIndexConfigFilter,true);
            }
        }

        // Runs after the enabling above, so in count mode the count button is enabled only when
        // some filter is activated, and a stale count is cleared when none is.
        if (withCount) {
        		theDMUView.getCountDMUButton().setEnabled(anyFilterActivated);
        		if (!anyFilterActivated) {
        			JLabel countResultLabel = getDMUFilterView().getCountResultLabel();
        			if (countResultLabel != null)
        				countResultLabel.setText("");
        		}
        }
        DMUFilterTrace.println(sMethodName+"--- exit ---");
        return (Component) myFilterCATlet;
    }
    
    public String getTitle()
    {
        return toString();
    }
    
    /**
     * True as soon as one non-null child reports a defined filter; false when the children are not
     * built.
     */
    public boolean isFilterDefined() {
        if (children == null) return false;
        
        boolean isDefined = false;
        for (int i=0; (i<children.length && !isDefined); i++) {
            if (children[i] != null)
            isDefined = children[i].isFilterDefined();
        }
        return isDefined;
    }       
    
    /**
     * True only when some child is both defined and activated; stops at the first such child.
     */
    public boolean isFilterActivated() {
        if (children == null) return false;
        
        boolean result = false;
        for(int i = 0; (i < children.length && !result); i++) {
            result = children[i].isFilterDefined() && children[i].isFilterActivated();
        }
        return result;
    }       

    public void resetCH() {
        if (contextModel != null)
            contextModel.setCurrentCH("");
    }

    /**
     * When children exist, myFilterCATlet must exist too, since its view is dereferenced. Each
     * child and its view slot are reset, Reset All (and the count button in count mode) is
     * disabled, and any shown results are cleared and hidden.
     */
    public void resetAllFilters() {
        final String sMethodName = "DMUFilterRoot::resetAllFilters - ";
        
        DMUFilterTrace.println(sMethodName+"--- start ---");

        if (children != null) {
            DMUFilterView theDMUView = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView());
            for(int i = 0; i < children.length; i++) {  
                children[i].resetFilterView();
                theDMUView.resetFilter(i); // restore filter views
            }
            theDMUView.getResetAllButton().setEnabled(false);
            if (withCount)
            theDMUView.getCountDMUButton().setEnabled(false);

            if (myResultCATlet != null) {
                myResultCATlet.setCurrentContainer(getGenericContainer());
            	myResultCATlet.clearAllResults();
            	((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).setVisibleResultPanel(false);
            }
        }
        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }
    
    /**
     * Static nested action that holds the root explicitly. The configuration filter is found by
     * its display text; if its values fail checkValues, the query is not started.
     */
    protected static class ExecuteDMUAction extends AbstractAction {
        private final DMUFilterRoot outer;

        protected ExecuteDMUAction(DMUFilterRoot root) {
          this.outer = root;
        }
        
        public void actionPerformed(ActionEvent evt) {
            final String sMethodName = "DMUFilterRoot::ExecuteDMUAction::actionPerformed - ";
            
            DMUFilterTrace.println(sMethodName+"--- start ---");
            DMUFilterTrace.println(sMethodName+"evt.getActionCommand()="+evt.getActionCommand()+".");
        	
        	if(outer.children != null){
	        	for (int i=0; i<outer.children.length; i++) {
	        		filterTreeNode tree = outer.children[i];
	        		if(tree.toString().equals("Configuration Filter")){
	               		if(!((ConfigFilter)tree).checkValues()) return;
	        		 }
	            }
        	}
    
            // Passing 0 asks executeDMUQueryWithCount for a full query, still subject to the count
            // and retrieve limits.
            final boolean countOnly = false;
            outer.executeDMUQueryWithCount(countOnly?1:0);
            
            DMUFilterTrace.println(sMethodName+"--- exit ---");
        }
    };
    
    /**
     * Same validation as ExecuteDMUAction, but passes 1, so only the count is computed and shown.
     */
    protected static class CountDMUAction extends AbstractAction {
        private final DMUFilterRoot outer;
        
        protected CountDMUAction(DMUFilterRoot root) {
            this.outer = root;
        }
        
        public void actionPerformed(ActionEvent evt) {
            final String sMethodName = "DMUFilterRoot::CountDMUAction::actionPerformed - ";
            
            DMUFilterTrace.println(sMethodName+"--- start ---");
            DMUFilterTrace.println(sMethodName+"evt.getActionCommand()="+evt.getActionCommand()+".");
        	
        	if(outer.children != null){
	        	for (int i=0; i<outer.children.length; i++) {
	        		filterTreeNode tree = outer.children[i];
	        		if(tree.toString().equals("Configuration Filter")){
	               		if(!((ConfigFilter)tree).checkValues()) return;
	        		 }
	            }
        	}
    
            final boolean countOnly = true;
            outer.executeDMUQueryWithCount(countOnly?1:0);
            
            DMUFilterTrace.println(sMethodName+"--- exit ---");
        }
    };
    

    
    private static class ResetAllAction extends AbstractAction {
        private final DMUFilterRoot outer;
        
        private ResetAllAction(DMUFilterRoot root) {
          this.outer = root;
        }
        public void actionPerformed(ActionEvent evt) {
            final String sMethodName = "DMUFilterRoot::ResetAllAction::actionPerformed - ";
            
            DMUFilterTrace.println(sMethodName+"--- start ---");
            DMUFilterTrace.println(sMethodName+"evt.getActionCommand()="+evt.getActionCommand()+".");
            
            outer.resetAllFilters();
 		    // Needs the view to exist and to provide a count label; clearing it keeps an old count
 		    // from showing after the reset.
 		    outer.getDMUFilterView().getCountResultLabel().setText("");

            DMUFilterTrace.println(sMethodName+"--- exit ---");
        }
    };
    
    /**
     * The PRC button is disabled before the dialog opens, so it cannot be pressed again while a
     * search is running; OK, cancel and exitDialog turn it back on.
     */
    private static class searchPRCAction extends AbstractAction {
        private final DMUFilterRoot outer;
        
        private searchPRCAction(DMUFilterRoot root) {
          this.outer = root;
        }
        public void actionPerformed(ActionEvent evt) {
            final String sMethodName = "DMUFilterRoot::searchPRCAction::actionPerformed - ";
            
            outer.getDMUFilterView().getPRCButton().setEnabled(false);
            
            DMUFilterTrace.println(sMethodName+"--- start ---");
            DMUFilterTrace.println(sMethodName+"evt.getActionCommand()="+evt.getActionCommand()+".");
            
            outer.searchObjectAction("ENOVIA_VPMProductRootClass", null);

            DMUFilterTrace.println(sMethodName+"--- exit ---");
        }
    };

    // Opens a search dialog on the given object type
    protected void searchObjectAction(String typeObject, Vector whereClause_stmt)
    {
        String[] objectTypes = new String[1];
            objectTypes[0] = typeObject;
        
        if(myFrame == null)
        {
            // The loop does not stop at the first Frame, so myFrame ends up as the outermost Frame
            // among the panel's ancestors. Calling getFilterRep here also re-syncs the filter
            // view.
            for(Component rawWindow = getFilterRep().getParent(); rawWindow != null; rawWindow = rawWindow.getParent())
                if(rawWindow instanceof Frame)
                    myFrame = (Frame)rawWindow;
            if(myFrame == null)
            {
                System.out.println("Impossible my window is null");
                return;
            }
        }

        
        // A new controller is made for each search, and this root listens to its selection so
        // valueChanged can toggle OK.
        myQryCtrl = new SearchController(objectTypes);
        myQryCtrl.setQueryTypesVisible(false);
        myQryCtrl.setCurrentObjectType(objectTypes[0]);
        myQryCtrl.addSelectionListener(this);
        
        // For the action type tested here, both search modes are disabled and the query runs at
        // once with the where-clause in the fourth constructor slot. Any other type keeps simple
        // mode, and a non-null where-clause becomes the controller's filter through the second
        // slot instead.
        boolean test = typeObject.equals("ENOVIA_AFLPSAction");
        myQryCtrl.setEnabledSearchMode(SearchController.SIMPLE,!test);
        if (test) 
        myQryCtrl.setEnabledSearchMode(SearchController.ADVANCED,!test);
        
        if (test ) {
            QueryStorage myQS = new QueryStorage(
                typeObject,
                null,
                null,
                whereClause_stmt);
            myQryCtrl.executeQuery(typeObject,myQS);
        } else {
            if(whereClause_stmt!=null) {
                QueryStorage myQS = new QueryStorage(
                    typeObject,
                    whereClause_stmt,
                    null,
                    null);      
                myQryCtrl.setFilter(myQS);
            }
        }
        StringBuffer sbDlgTitle = new StringBuffer(
                                VpmLanguage.VPMInstanceEditorRB.getString("DMUFilterSerchOnType.DialogTitle")
                                ).append(" ").append(typeObject);
        dialog = new OKCancelCommandDialog(myFrame,sbDlgTitle.toString());
        // The searched type travels with the action as its QueryOn value and is read back when OK
        // is pressed.
        AbstractAction okSearchAction = new OKSearchAction(this);
        okSearchAction.putValue("QueryOn",typeObject);
        dialog.OKButton.addActionListener(okSearchAction);
            ((AbstractButton) dialog.cancelButton).addActionListener(new CancelSearchAction(this));

            // OK starts disabled; valueChanged enables it once the selection is non-empty.
            dialog.OKButton.setEnabled(false);

        ((DialogBox) dialog).getContentPane().add("Center",myQryCtrl.getGUI());

        ((CATletDialog) dialog).linkToComponent(myFrame);
        dialog.centerDialog();
        
        
        (dialog).setSize(new Dimension(800,500)); 
            ((DialogBox) dialog).show();
    }
    
    /**
     * Applies the first selected XNode, if any, under the stored type, then always closes the
     * dialog and re-enables the PRC button.
     */
    private static class OKSearchAction extends AbstractAction {
        private final DMUFilterRoot outer;
        
        private OKSearchAction(DMUFilterRoot root) {
          this.outer = root;
        }

        // Action listener when OK is pressed
        public void actionPerformed(ActionEvent evt) {
            final String sMethodName = "DMUFilterRoot::OKSearchAction::actionPerformed - ";
            
            DMUFilterTrace.println(sMethodName+"--- start ---");
            DMUFilterTrace.println(sMethodName+"evt.getActionCommand()="+evt.getActionCommand()+".");
            
            // test if something is selected
            if( outer.myQryCtrl.getSelection().size() > 0 )
            {
                XNode finalObjectXNode = (XNode)outer.myQryCtrl.getSelection().elementAt(0);
                outer.applySelection((String)getValue("QueryOn"),finalObjectXNode);
            }
        
            outer.exitDialog();
            outer.getDMUFilterView().getPRCButton().setEnabled(true);
            
            DMUFilterTrace.println(sMethodName+"--- exit ---");
        }
    };

    /**
     * Closes the dialog without changing the context; the PRC button is re-enabled both by
     * exitDialog and here.
     */
    private static class CancelSearchAction extends AbstractAction {
        private final DMUFilterRoot outer;
        
        private CancelSearchAction(DMUFilterRoot root) {
          this.outer = root;
        }
    
        public void actionPerformed(ActionEvent evt) {
            final String sMethodName = "DMUFilterRoot::CancelSearchAction::actionPerformed - ";
            
            DMUFilterTrace.println(sMethodName+"--- start ---");
            DMUFilterTrace.println(sMethodName+"evt.getActionCommand()="+evt.getActionCommand()+".");
            
            System.out.println("\n cancel action in DMURoot\n"); 
            outer.exitDialog();
            outer.getDMUFilterView().getPRCButton().setEnabled(true);
            
            DMUFilterTrace.println(sMethodName+"--- exit ---");
        }
    };

    /**
     * Reacts only to SELECTED events. The placeholder entry, whose node is null, clears the
     * configurable object. A real entry is stored in the context, and on the first such selection
     * the EBOM setting is read once; a SettingException leaves the shared flag at its current
     * value.
     */
    public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
            if(((myCO)e.getItem()).getNode() == null) {
                super.myCurrentConfigContext.setConfigurableObject(null); 
            }else
            {
                super.myCurrentConfigContext.setConfigurableObject((myCO)e.getItem());
                if (EBOMSettings_ == null) { 

                    EBOMSettings_ = SettingRepository.getRepository("EBOMRepository");

                    if (EBOMSettings_ != null) {

                        try {
                            isUserActionSelection_= ((Boolean)EBOMSettings_.readSetting("UserActionSelectionSettings")).booleanValue();
                        }
                        catch (SettingException exc) {
                            //nop
                        }
						catch(InvalidClassException exc){
						    exc.printStackTrace();
	  				    }
                    }
                }
            }
        }
    }           

    // Applies the first object selected in the search dialog, then closes it
    protected void applySelection(String type)
    {
        if(type.equals("ENOVIA_VPMProductRootClass"))
        {
            if( myQryCtrl.getSelection().size() > 0 )
            {
                applySelection(type,(XNode)myQryCtrl.getSelection().elementAt(0));
            }
        }
        else if(type.equals("ENOVIA_AFLPSAction")){
                                           
            if( myQryCtrl.getSelection().size() > 0 )
            {
                applySelection(type,(XNode)myQryCtrl.getSelection().elementAt(0));
            }
		}
        
        exitDialog();
    }

    // Stores a selected product root in the context and the saved environment, then refreshes the view
    private void applySelection(String type,XNode selectedXNode)
    {
        if (DMUFilterTrace.getActive()) {
        DMUFilterTrace.println("$$$$$$DMUFilterRoot::applySelection$$$$$$");
        DMUFilterTrace.println("$$$$$$type is: "+type);
        if (selectedXNode != null) DMUFilterTrace.println("$$$$$$selectedXNode is: "+selectedXNode.Name);
        }
        
        if(type.equals("ENOVIA_VPMProductRootClass")) {
            resetAllFilters();
            applyReset();
            myProduct myproduct = new myProduct(selectedXNode);
            super.myCurrentConfigContext.setCurrentProduct(myproduct);
    
            if (labelPRC != null && super.myCurrentConfigContext != null) {
    	    if (super.myCurrentConfigContext.getCurrentProduct() != null && super.myCurrentConfigContext.getCurrentProduct().getNode()  != null ) {      
            	labelPRC.setText(super.myCurrentConfigContext.getCurrentProduct().getNode().Name);
            	Object uuidObj = null;      
            	byte[] myProduct_uuid = super.myCurrentConfigContext.getCurrentProduct().getNode().UUID;
            	String id = new String (UUIDObject.seqToString(myProduct_uuid));
		
            	DMUFilterTrace.println("Product name = " + super.myCurrentConfigContext.getCurrentProduct().getNode().Name);
                DMUFilterTrace.println("UUID = " + id);
            	EnvironmentModel penvModel = new EnvironmentModel();
            	penvModel.setSavedEnvironment("PersistentDMUProduct",super.myCurrentConfigContext.getCurrentProduct().getNode().Name);        	
            	penvModel.setSavedEnvironment("PersistentDMUProductUUID",id);
            	for (int i=0; i<children.length; i++) 
                    if (children[i] instanceof GCOFilter) {
            		DMUFilterTrace.println(" It is a GCOFilter");
                        ((GCOFilter)children[i]).resetCurrentConfigContext(super.myCurrentConfigContext);
            	    }  
            }
            }
    
    	    // The configuration define control is enabled only when the combo box holds more than
    	    // its placeholder entry; for example, a count of 1 means no configurable object was
    	    // found, so it stays off.
    	    getDMUFilterView().changeDefineStatus(true);
	    updateListOfCO();
            getDMUFilterView().changeDefineStatus(myIndexConfigFilter, myCOList.getItemCount()>1);	
	    getDMUFilterView().getDMUQueryButton().setEnabled(true);
	    getDMUFilterView().getCountDMUButton().setEnabled(true);
        }
    }
    // closes the search dialog
    protected void exitDialog(){
        ((CATletDialog) dialog).setVisible(false);
    
        ((CATletDialog) dialog).unlinkToComponent(myFrame);
        ((DialogBox) dialog).getContentPane().remove(myQryCtrl.getGUI());
        dialog.dispose();
        getDMUFilterView().getPRCButton().setEnabled(true);
    }

    // OK is only enabled while something is selected
    public void valueChanged(ListSelectionEvent e)
    {
            if(myQryCtrl.getSelection().size() == 0)
            {
                dialog.OKButton.setEnabled(false);
            }
            else
            {
                dialog.OKButton.setEnabled(true);
            }
    }

    
    /**
     * Wraps a product XNode; getNode returns the last node of its path, or null when no XNode was
     * given.
     */
    private class myProduct implements VpmXNodeInterface{
    	private XNode xProduct;
    	public myProduct(XNode xNode) {
    		xProduct = xNode;
    	}
        public XNode getXNode() {
        	return xProduct;
        }
        public Node getNode() {
        	if (xProduct==null)
        		return null;
        	return xProduct.Nodes[xProduct.Nodes.length-1];
        }
    } 

    
    /**
     * Wraps one configurable-object Node, or null for the placeholder entry. getXNode builds a
     * one-node XNode from it on first use and caches it.
     */
    private class myCO implements VpmXNodeInterface{
    	private XNode xCO;
    	private Node nCO;
    	public myCO(Node co) {
    		nCO = co;
    	}
        public XNode getXNode(){
    		if (nCO == null) {
    			return null;
    		}
    		if (xCO==null) {
    			xCO = new XNode();
    			xCO.Name = this.getNode().Name;
    			xCO.Type = this.getNode().Type;
    			xCO.Nodes = new Node[1];
    			xCO.Nodes[0] = this.getNode();
    		}
    		return xCO;
    	}
        public Node getNode(){
            return nCO;
        }
        public String toString(){
            if(nCO == null)	{
                return "No Configurable View";
            }
            return nCO.Name;
        }
        
        /**
         * Equality is by display text, so any object whose toString matches the node name, or the
         * placeholder text, counts as equal; JComboBox.setSelectedItem depends on this.
         */
        public boolean equals(Object obj){
            if (obj == null)
                return false;
            return obj.toString().equals(this.toString());
        }
    }
    
    /**
     * Runs the expand query without count limits, after the user has confirmed a large result. All
     * depth values stay at 0 because the expand option is not read here. A current product is
     * required.
     */
    protected void executeDMUQuery()
    {
        final String sMethodName = "DMUFilterRoot::executeDMUQuery - ";
        
        DMUFilterTrace.println(sMethodName+"--- start ---");
        
        if(connectModel==null)
            connectModel = new myModel(this, super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost());

        // The frame lookup runs only when children exist; if no Frame is found, the query is
        // abandoned before any filter is applied.
        if (children != null && myFrame == null)
	    {
	        for(Component rawWindow = getFilterRep().getParent(); rawWindow != null; rawWindow = rawWindow.getParent())
	            if(rawWindow instanceof Frame)
	                myFrame = (Frame)rawWindow;
	        if(myFrame == null)
	        {
	            System.out.println(sMethodName+"Impossible my window is null");
	            return;
	        }
	    }
        
        setFilter();
        
        // Default values
        int expandAllLevels = 0;
        int expandLevels = 0;                 
        int structureType = 0;
  
        XNode currentProduct = super.myCurrentConfigContext.getCurrentProduct().getXNode(); // for a product root, an XNode is the same than a Node

        // The result CATlet is created once and attached to the view; later calls only point it at
        // the current container. It is then shown empty, with the product type, before the query
        // runs.
        if(myResultCATlet == null)
        {
            myResultCATlet = new SearchResultCATlet(super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost());
            ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).setResultRep(
                (Component)myResultCATlet.getRep());
            myResultCATlet.setCurrentObject(currentProduct.Type);
            myResultCATlet.setCurrentContainer(getGenericContainer());
        }
        else
            myResultCATlet.setCurrentContainer(getGenericContainer());
            
        myResultCATlet.display(currentProduct.Type, null);

                XNode[] resultQuery = null;
                Node[] gcos = null;
                // If there were several GCOFilter slots, the GCOs of the last one would be used; a
                // non-empty list switches to the GCO variant of the expand command with the list
                // as Param4.
                if (children != null)
                for (int i=0; i<children.length; i++) 
                if (children[i] instanceof GCOFilter) {
                    gcos = ((GCOFilter)children[i]).getGCOs();
                }
        if ((gcos != null)&&(gcos.length>0)) {
            ENOVIAppCommand vdpExpandDMUtreeGCOFilter = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeGCOFilter");
            vdpExpandDMUtreeGCOFilter.setXNodeParameter("Param0",currentProduct);
        	// expandAllLevels is 0 in this method, so param1 is always 0.
        	int param1 = (expandAllLevels==1) ? 1 : 0;
        	try {
                ((ENOVIBaseCommand)vdpExpandDMUtreeGCOFilter).setParameter("Param1",param1);
                ((ENOVIBaseCommand)vdpExpandDMUtreeGCOFilter).setParameter("Param2",expandLevels);
                ((ENOVIBaseCommand)vdpExpandDMUtreeGCOFilter).setParameter("Param3",structureType);
                vdpExpandDMUtreeGCOFilter.setNodeSeqParameter("Param4",gcos);
            }
        	catch (ENOVDefinitionAlreadyExistsException ex1) {
            		CommonSupport.hideWaitingCursor();
                    // The command's definition error is turned into an Error once the waiting
                    // cursor is hidden; a failed execute shows the server messages and returns.
                    throw new Error(((Throwable)ex1).getMessage());
           	}	
        	if (!vdpExpandDMUtreeGCOFilter.execute()) {
        		VpmUtilities.displayVPMErrorDialog(vdpExpandDMUtreeGCOFilter.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
          	}
        	resultQuery = vdpExpandDMUtreeGCOFilter.getXNodeSeqResult("result");
        }
        else {
            ENOVIAppCommand vdpExpandDMUtree = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTree");
        	vdpExpandDMUtree.setXNodeParameter("Param0",currentProduct);
        	int param1 = (expandAllLevels==1) ? 1 : 0;
        	try {
		    ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param1",param1);
                ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param2",expandLevels);
                ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param3",structureType);
            }
        	catch (ENOVDefinitionAlreadyExistsException ex1) {
            		CommonSupport.hideWaitingCursor();
                    throw new Error(((Throwable)ex1).getMessage());
            }	
        	if (!vdpExpandDMUtree.execute()) {
                VpmUtilities.displayVPMErrorDialog(vdpExpandDMUtree.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }
        	resultQuery = vdpExpandDMUtree.getXNodeSeqResult("result");
        }

        // A null or empty result leaves the empty display in place. Otherwise the rows are wrapped
        // as query results and shown under the attribute filter's query object, the first row's
        // compound object, or the first row's type, in that order of preference.
        if ((resultQuery != null)&&(resultQuery.length>0)) {
           	DMUFilterTrace.println(sMethodName+"resultQuery.length="+resultQuery.length);
            Vector viewNode = new Vector(resultQuery.length);
            for(int i = 0;i < resultQuery.length; i++) {
                viewNode.addElement(resultQuery[i]);
            }
            Vector QLT = QueryResultLT.getQueryResultFromXNode(viewNode);
            if (myQueriedObject != null) {
                myResultCATlet.setCompoundObject(myQueriedObject);
                myResultCATlet.display(myQueriedObject,QLT);
            } else {
                CompoundQueryObject compoundQueryObject;
                  compoundQueryObject = resultQuery[0].convertToCompoundQueryObject();
                  if (compoundQueryObject != null) {
                    myResultCATlet.setCompoundObject(compoundQueryObject);
                    myResultCATlet.display(compoundQueryObject,QLT);
                  } else {
                    myResultCATlet.setCurrentObject(resultQuery[0].Type);
                    myResultCATlet.display(resultQuery[0].Type,QLT);
                  }
                }
        }
        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }
  
    /**
     * countOnly is 1 for a count only and 0 for a full query. The waiting cursor is shown here and
     * hidden on every exit path, including before the Errors that are thrown.
     */
    protected void executeDMUQueryWithCount(int countOnly) {
        final String sMethodName = "DMUFilterRoot::executeDMUQueryWithCount - ";
        
        DMUFilterTrace.println(sMethodName+"--- start --- countOnly="+countOnly+".");
        CommonSupport.showWaitingCursor();  
        
        // Show that counting is in progress
        JLabel myResultCount = getDMUFilterView().getCountResultLabel();
        // The in-progress text is set and the panel revalidated before the long-running command
        // starts.
        myResultCount.setText(VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.ResultLabel.InProgress"));
        ((JComponent)myFilterCATlet).revalidate();
        
        int countNumber = 0;
        
        if(connectModel==null)
            connectModel = new myModel(this, super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost());

        if (children != null && myFrame == null)
	    {
	        for(Component rawWindow = getFilterRep().getParent(); rawWindow != null; rawWindow = rawWindow.getParent())
	            if(rawWindow instanceof Frame)
	                myFrame = (Frame)rawWindow;
	        if(myFrame == null)
	        {
	            System.out.println(sMethodName+"Impossible my window is null");
	            CommonSupport.hideWaitingCursor();
	            return;
	        }
	    }

        setFilter();  // activation filter

        String selectedOption = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).getSelectedExpandOption();
        
        // Default values
        int expandAllLevels = 0;
        int expandLevels = 0;                 
        int structureType = 0;
        
        // The expand option maps to (expandAllLevels, expandLevels): "All" gives (1, -1), "DMU"
        // gives (0, -1), a number such as "3" gives (1, 3), any other text gives (1, 1), and null
        // keeps (0, 0).
        if (selectedOption!=null) {
        	int is = 0;
        	int ie = is;
        	if (selectedOption.equals("All")) {
               	expandAllLevels = 1;
               	expandLevels = -1;
            }
        	else if (selectedOption.equals("DMU")) {
      	        expandAllLevels = 0;
               	expandLevels = -1;
            }
        	else {
		       	try {
                   expandAllLevels = 1;
		           expandLevels = Integer.parseInt(selectedOption, 10);
		        }
		        catch (NumberFormatException e1) {
		        	expandAllLevels= 1;
		        	expandLevels = 1;
		        }
            }
        }
  
        XNode currentProduct = super.myCurrentConfigContext.getCurrentProduct().getXNode(); // for a product root, an XNode is the same than a Node
 
        if(myResultCATlet == null)
        {
            myResultCATlet = new SearchResultCATlet(super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost());
            ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).setResultRep(
                (Component)myResultCATlet.getRep());
            myResultCATlet.setCurrentObject(currentProduct.Type);
            myResultCATlet.setCurrentContainer(getGenericContainer());
        }
        else
            myResultCATlet.setCurrentContainer(getGenericContainer());
            
        myResultCATlet.display(currentProduct.Type, null);

                XNode[] resultQuery = null;
                Node[] gcos = null;
                if (children != null)
                for (int i=0; i<children.length; i++) 
                if (children[i] instanceof GCOFilter) {
                    gcos = ((GCOFilter)children[i]).getGCOs();
                }

            DMUFilterTrace.println(sMethodName+"Creating command VDPInstanceExpandTreeForDMU...");
            ENOVIAppCommand vdpExpandDMUtree = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeForDMU");
        	vdpExpandDMUtree.setXNodeParameter("Param0",currentProduct);
        	int param1 = (expandAllLevels==1) ? 1 : 0;
        	int maxCountInt = myFilterCATlet.getMaxCountNumber();
          	DMUFilterTrace.println(sMethodName+"MaxCount="+maxCountInt+".");
        	int maxRetrieveInt = myFilterCATlet.getMaxRetrieveNumber();
          	DMUFilterTrace.println(sMethodName+"MaxRetrieve="+maxRetrieveInt+".");
        	// The smaller of the two limits; for example, a count limit of 500 and a retrieve
        	// limit of 2000 give 500.
        	int maxToProcess = (maxCountInt < maxRetrieveInt) ? maxCountInt : maxRetrieveInt;

        	boolean execute_ok;
        	try {
		        	  DMUFilterTrace.println(sMethodName+"Defining parameters for command VDPInstanceExpandTreeForDMU...");
                ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param1",param1);
                ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param2",expandLevels);
                ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param3",structureType);
          	    ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param4",countOnly);		    		    
          	    ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param5",maxToProcess);	
          	    // The defaults describe item instances in the product modeler; an attribute
          	    // filter's query object replaces them with its last simple type and its modeler
          	    // name.
          	    String latestTypeName = "ENOVIA_VPMItemInstance";
          	    String modelerEnv = "PRODUCT";
          	    if (myQueriedObject != null) {
          	    	DMUFilterTrace.println(sMethodName+"Overiding LateTypeName and ModelerName !!! ");
            		latestTypeName = myQueriedObject.simpleObjects[myQueriedObject.simpleObjects.length-1];
            		modelerEnv = myQueriedObject.NameOfModeler;
            	}
          	  	DMUFilterTrace.println(sMethodName+"LateTypeName="+latestTypeName+", ModelerName="+modelerEnv);
          	  			
          	    ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param6",latestTypeName);
          	    ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param7",modelerEnv);	
          	    // An empty array is sent when there is no GCO filter, so Param8 is always set.
          	    if (gcos==null)
                    gcos = new Node[0];
          	    vdpExpandDMUtree.setNodeSeqParameter("Param8",gcos);
          	    boolean showStandardParts = myFilterCATlet.getShowStandardParts();
           	    // Sends 16 when standard parts are shown and -15 otherwise.
           	    int myShowStd = 16;
           	    if (!showStandardParts)
           	        myShowStd = -15;
                ((ENOVIBaseCommand)vdpExpandDMUtree).setParameter("Param9",myShowStd);
          	    DMUFilterTrace.println(sMethodName+"setParameter showstandardparts.."+myShowStd);
          	    
          	  DMUFilterTrace.println(sMethodName+"Executing command VDPInstanceExpandTreeForDMU...");
        	    execute_ok = vdpExpandDMUtree.execute();
          	  DMUFilterTrace.println(sMethodName+"execute_ok="+execute_ok+".");
        	}
        	catch (ENOVDefinitionAlreadyExistsException ex1) {
        	    CommonSupport.hideWaitingCursor();
                throw new Error(((Throwable)ex1).getMessage());
            }
        	catch (SingleIDLRuntimeException ex1) {
        	    CommonSupport.hideWaitingCursor();
                throw new Error(((Throwable)ex1).getMessage());
            }
            
            if (execute_ok) {
            	try { 
            		countNumber = ((ENOVIBaseCommand)vdpExpandDMUtree).getIntResult("Result0");	
              	    DMUFilterTrace.println(sMethodName+"NbCount="+countNumber+".");
    
              	    // with a configuration or GCO filter the count is only an estimate
              	    boolean hasConfigFilter = false;
              	    boolean hasGCOFilter = false;
              	    for (int i=0; i<children.length; i++) {
			          boolean filter_activated = children[i].isFilterActivated();
			          boolean filter_defined = children[i].isFilterDefined();
					  DMUFilterTrace.println(sMethodName+"children["+i+"] ("+children[i].getFilterType()+") is activated: "+filter_activated+", is defined: "+filter_defined);
            		  if (children[i] instanceof ConfigFilter && filter_defined)
            		  		hasConfigFilter = true;
                      DMUFilterTrace.println(sMethodName+"config_filter_defined="+hasConfigFilter+".");
            		  if (children[i] instanceof GCOFilter && filter_defined)
            		  		hasGCOFilter = true;
                      DMUFilterTrace.println(sMethodName+"gco_filter_defined="+hasGCOFilter+".");
            		}
            		
              	    // In count mode the results panel is hidden and the count is formatted into
              	    // the completed or estimated message.
              	    if (countOnly == 1) {
              	    	((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).setVisibleResultPanel(false);
                        Integer iVal = new Integer(countNumber);
                        Object[] args = { iVal };
                        String countBundle = "DMUCountFilter.ResultLabel.Completed";
                        if (hasConfigFilter || hasGCOFilter)
                        countBundle = "DMUCountFilter.ResultLabel.Estimated";
                        myResultCount.setText(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(countBundle),args));
              	    } else {
              	    	myResultCount.setText("");
              	    	((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).setVisibleResultPanel(true);
              	    	
              	    	// For a full query with limits 500 and 2000, a count of 300 is displayed
              	    	// from Result1, 1200 asks for confirmation and reruns through
              	    	// executeDMUQuery, and 2500 is refused. When the count limit is larger
              	    	// than the retrieve limit, maxToProcess equals the retrieve limit, so the
              	    	// confirmation branch cannot be reached.
              	    	if (countNumber<=maxToProcess) {
                            // Display query result
                            XNode[] resultQuery2;
                            resultQuery2 = vdpExpandDMUtree.getXNodeSeqResult("Result1");
                            if ((resultQuery2 != null)&&(resultQuery2.length>0)) {
        	                    DMUFilterTrace.println(sMethodName+"resultQuery.length="+resultQuery2.length);
                                Vector viewNode = new Vector(resultQuery2.length);
                                for(int i = 0;i < resultQuery2.length; i++) {
                                    viewNode.addElement(resultQuery2[i]);
                                }
                                Vector QLT = QueryResultLT.getQueryResultFromXNode(viewNode);
                                if (myQueriedObject != null) {
                                    myResultCATlet.setCompoundObject(myQueriedObject);
                                    myResultCATlet.display(myQueriedObject,QLT);
                                } else {
                                  CompoundQueryObject compoundQueryObject = resultQuery2[0].convertToCompoundQueryObject();
                                  if (compoundQueryObject != null) {
                                    myResultCATlet.setCompoundObject(compoundQueryObject);
                                    myResultCATlet.display(compoundQueryObject,QLT);
                                  } else {
                                    myResultCATlet.setCurrentObject(resultQuery2[0].Type);
                                    myResultCATlet.display(resultQuery2[0].Type,QLT);
                                  }
                                }
                            }
                        } 
              	    	
                        else if (countNumber<=maxRetrieveInt) {
                            Object[] args = new Object[2];
                            Integer iVal1 = new Integer(countNumber);	
           	             	args[0] = iVal1;
                            Integer iVal2 = new Integer(maxCountInt);	
           	             	args[1] = iVal2;
                            String confirmMessageBundle = "DMUApplyFilter.Confirmation.MaxCountNumberReached";
                            if (hasConfigFilter || hasGCOFilter)
                            confirmMessageBundle = "DMUApplyFilter.Confirmation.EstimatedMaxCountNumberReached";
			            	String confirmMessage = 
                                        MessageFormat.format(
                                            VpmLanguage.VPMInstanceEditorRB.getString(confirmMessageBundle),
                                            args);
			             	
			             	int option =
                                        CATJOvalButtonPane.showConfirmDialog(
                                            myFilterCATlet,
                                            confirmMessage,
                                            VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.Confirmation.Title"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
                            
                            if (option == JOptionPane.YES_OPTION) {
                                executeDMUQuery();
                            }
                        } else {
                            Object[] args = new Object[2];
                            Integer iVal1 = new Integer(countNumber);	
           	             	args[0] = iVal1;
                            Integer iVal2 = new Integer(maxRetrieveInt);	
           	             	args[1] = iVal2;
                            String confirmMessageBundle = "DMUApplyFilter.Prohibit.MaxRetrieveNumberReached";
                            if (hasConfigFilter || hasGCOFilter)
                            confirmMessageBundle = "DMUApplyFilter.Prohibit.EstimatedMaxRetrieveNumberReached";
			            	String confirmMessage = 
                                        MessageFormat.format(
                                            VpmLanguage.VPMInstanceEditorRB.getString(confirmMessageBundle),
                                            args);
                            CATJOvalButtonPane.showMessageDialog(
                                myFilterCATlet,
                                confirmMessage,
                                VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.Prohibit.Title"),
                                JOptionPane.PLAIN_MESSAGE);
				
                        }
                    }
            	} catch(ENOVNoSuchDefinitionException ex1){
                    CommonSupport.hideWaitingCursor();
                    throw new Error(((Throwable)ex1).getMessage());
           	    }	
        	} else {	    
                VpmUtilities.displayVPMErrorDialog(vdpExpandDMUtree.getMessages());
          	}
        

        CommonSupport.hideWaitingCursor();  
        
        DMUFilterTrace.println(sMethodName+"--- exit ---");
    }
   
	
/**
 * Works on the array passed in, not the field. It lists every filter that is defined but not
 * activated and offers to activate them. The view is updated by each filter's position in that
 * array, so the array must follow the view's slot order and the filter CATlet must exist.
 */
public void checkActiveFilters(Component component, filterTreeNode[] children)
{

    boolean inactives = false;

    StringBuffer sbInactive = new StringBuffer("");
    sbInactive.append(VpmLanguage.VPMInstanceEditorRB.getString("warning_inactive_filters_part1"));
    sbInactive.append("\n"); 
        
    // build list of unactivated filters
    for(int i = 0; i < children.length; i++) {
    	if( children[i].isFilterDefined() && !children[i].isFilterActivated() ) {
           inactives = true;
           sbInactive.append("\n"); 
           sbInactive.append("   > " + children[i].toString());
    	}
    }    
    if (inactives)
    {
        sbInactive.append("\n\n"); 
        sbInactive.append(VpmLanguage.VPMInstanceEditorRB.getString("warning_inactive_filters_part2"));

        String title = new String(VpmLanguage.VPMInstanceEditorRB.getString("warning_inactive_filters_title"));

        int option = CATJOptionPane.showConfirmDialog(
              component,   
              sbInactive.toString(),
              title,
              JOptionPane.YES_NO_OPTION);
	    
        // YES 
        if ( option == JOptionPane.YES_OPTION ) 
		{
    	     for(int i = 0; i < children.length; i++) 
                if( children[i].isFilterDefined() && !children[i].isFilterActivated() ) {
                    children[i].activateFilter(true);
                    ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView()).changeActivatedStatus(i, true);
                }
		}
    }
}
    
    // Return the XNode which corresponds to a node with the given UUID and Type
    public XNode getXNode(byte[] UUID, String Type){
    
        XNode result = null;

        try {
    	    ENOVIAppCommand vdpGetXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");
    	    ((ENOVIBaseCommand)vdpGetXNode).setParameter("Param0",new CATOctetList(UUID));
    	    ((ENOVIBaseCommand)vdpGetXNode).setParameter("Param1",Type);
    	
    	    if(vdpGetXNode.execute()){
        	    result = vdpGetXNode.getXNodeResult("Result");
        	}
    	    else{
        	    VpmUtilities.displayVPMErrorDialog(vdpGetXNode.getMessages());
    	    }
        }
        catch(Exception e)
        {
            e.printStackTrace();
    	}
    	return result;
    }

    /**
     * Loads the configuration tree of the current product's node. The item listener is removed
     * while the combo box is refilled, so clearing and adding items do not fire itemStateChanged
     * and overwrite the context; it is added back at the end of the try block.
     */
    protected void updateListOfCO()
    {   
        if(connectModel == null)
            connectModel = new myModel(this, super.myCurrentConfigContext.getClientID(),super.myCurrentConfigContext.getServerHost());

        if(configRef == null)
            configRef = new ConfigServer();

        try{    
            Node[] cos = null; 

            if(super.myCurrentConfigContext != null && super.myCurrentConfigContext.getCurrentProduct() != null && 
                super.myCurrentConfigContext.getCurrentProduct().getNode()  != null ){          
                Node currentNode = super.myCurrentConfigContext.getCurrentProduct().getNode();
                cos = configRef.getConfigTree(currentNode);
            }
            int co_length = 0;
            if (cos !=null)
                    co_length = cos.length;

            myCO searchCOObject;
            myCOList.removeItemListener(this);
            myCOList.removeAllItems(); 
            // The placeholder entry always comes first, so an item count of 1 means no
            // configurable object was found.
            myCOList.addItem(new myCO(null));

          	// select the first node of the list if it is a configurable object
          	int co_for_cfg = 0;
          	myCO toSel = null;
          	for(int i = 0; i < co_length ; i++) {
                Node currentNode = cos[i];
                // Only nodes of the configurable-object type are listed. toSel is taken only when
                // position 0 of the tree qualifies, and it is both selected and stored in the
                // context.
                if(currentNode.Type.equals("ENOVIA_CFGABLE_OBJECT")) {
                    searchCOObject = new myCO(currentNode);
                    if (i==0) toSel = searchCOObject;
                    myCOList.addItem(searchCOObject);
                    co_for_cfg = co_for_cfg + 1;
                }
            }
            
            if (co_for_cfg >= 1) {
                myCOList.setSelectedItem(toSel);
                super.myCurrentConfigContext.setConfigurableObject(toSel); 
            }
            else if (super.myCurrentConfigContext != null){
                super.myCurrentConfigContext.setConfigurableObject(null);
            }
            myCOList.addItemListener(this);
        }catch(ENOVGeneralException e){
            VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        }catch(SystemException e){
            CommonSupport.sendNonAckMessage(1,
                VpmLanguage.VPMConfigRB.getString("ConfigError")); 
        }
    }
    
    /**
     * Model that starts a server session in its constructor and keeps the marker string the launch
     * returns.
     */
    public static class myModel extends VpmModel
    {
        String markerServer;
        public myModel (DMUFilterRoot outer, String clientID, String serverName)
        {
            super(clientID,serverName);
            this.outer = outer;
            markerServer = launchVPMServer();
        }
        private final DMUFilterRoot outer;
        
        public String getMarkerServer() {
            return markerServer;
        }       

    };
    
    /**
     * A saved filter from the view returns its own container. Otherwise a new one is built with
     * the class names, the containers of defined children only, and the IDs and types of the root,
     * configurable object and action. For example, six children with two defined give a Children
     * array of two, and restoring from it goes through initOtherChildren.
     */
    public GenericContainer getGenericContainer() {
        if (myFilterCATlet != null) {
            DMUFilterView theView = ((DMUFilterView)((JCATletAbstract)myFilterCATlet).getView());
            if (theView != null)
                if (theView.getCurrentFilter() != null)
                    return (theView.getCurrentFilter().getGenericContainer());
        }
    
        GenericContainer myContainer = new GenericContainer();
        myContainer.setInTheList("ViewRep",new String("com.lanvebex.vpm.searchApp.object.DMUFilterRoot"));
        myContainer.setInTheList("Extended",new String("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended"));
   
        if (children != null) {
            int numberOfChildren = 0;
            for(int i = 0; i < children.length; i++)
            {  
                if (children[i].isFilterDefined())
                    numberOfChildren++;
            }
            GenericContainer[] gcontainer = new GenericContainer[numberOfChildren];
            int j = 0;
            for(int i = 0; i < children.length; i++)
            {  
                if (children[i].isFilterDefined()) {
                    gcontainer[j] = children[i].getGenericContainer();
                    j++;
                }
            }
            myContainer.setInTheList("Children",gcontainer);
        }

        if (super.myCurrentConfigContext.getCurrentProduct() != null) {
            XNode xn = super.myCurrentConfigContext.getCurrentProduct().getXNode();
            if (xn != null) {
		        myContainer.setInTheList("rootID",xn.Nodes[xn.Nodes.length-1].UUID);
		        myContainer.setInTheList("rootType",xn.Type);
            }
			
        }
        
        // Save configurable object & action
        if (super.myCurrentConfigContext.getConfigurableObject() != null)
        {
        	Node n = super.myCurrentConfigContext.getConfigurableObject().getNode();
			if(n!=null){
                myContainer.setInTheList("coID", n.UUID);
                myContainer.setInTheList("coType", n.Type);
            }
        }
        XNode action = super.myCurrentConfigContext.getAction();
        if (action != null && action.Nodes.length > 0){
            myContainer.setInTheList("actionID",action.Nodes[action.Nodes.length-1].UUID);
            myContainer.setInTheList("actionType",action.Type);     
        }
        
        return myContainer;
    }
    
    /**
     * setCurrentContainer must run before the loop, because the loop compares against the children
     * rebuilt from newContainer. For each fresh slot, a restored child of the same filter type
     * takes its place; if the fresh one was not activated, the kept one is marked not activated.
     */
    public void mergeGenericContainerWithFilter(GenericContainer newContainer) {
        filterTreeNode[] newChildren = buildChildren();
        setCurrentContainer(newContainer);
        
        for (int i=0; i<newChildren.length; i++) {
            for (int j=0; j<children.length; j++) {
                if (newChildren[i].getFilterType().equals(children[j].getFilterType())) {
                    if (newChildren[i].filter_activated)
                        newChildren[i] = children[j];
                    else { 
                        newChildren[i] = children[j];
                        newChildren[i].filter_activated = false;
                    }
                }
            }
            ((DefaultMutableTreeNode)newChildren[i]).setUserObject(this);
        }
        children = newChildren;
    }
    
    /**
     * Each saved child is recreated by reflection from its ViewRep class name using the
     * no-argument constructor, then given the context and its own container. A failure is printed
     * and leaves that slot null. Fewer children than the full layout triggers initOtherChildren.
     */
    public void setCurrentContainer(GenericContainer container) {
        super.setCurrentContainer(container);
        GenericContainer[] cont = (GenericContainer[]) container.getInTheList("Children");
        if (cont != null) {
            int numberOfChildren = cont.length;
            children = new filterTreeNode[numberOfChildren];      
            for (int i=0; i<numberOfChildren; i++) {
                try {
                    String im = (String)cont[i].getInTheList("ViewRep");
                    if( im != null ) {
                        Class J = Class.forName(im);
                        children[i] = (filterTreeNode)J.newInstance();
                        children[i].setCurrentConfigContext(super.myCurrentConfigContext);
                        children[i].setCurrentContainer(cont[i]);
                    }
                 } catch(InstantiationException e1) {
                    e1.printStackTrace();
                 } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
        	    } catch (java.lang.ClassNotFoundException e3) {
        		    e3.printStackTrace();
        	    }             
            }
            if (numberOfChildren < getNbMaxFilter())
                initOtherChildren ();
        }
    }
    
    /**
     * Rebuilds the full slot layout and puts each restored child into the slot of its filter type;
     * for example, a restored volume and attribute pair end up in slots 3 and 0 of a six-slot
     * array, with fresh filters elsewhere.
     */
    private void initOtherChildren () {
        int nbPreviousChildren = children.length;
        filterTreeNode[] nextChildren = buildChildren();
        int nbChildren = nextChildren.length;
        
        for(int i = 0; i < nbChildren; i++)
        {
            for (int j=0; j<nbPreviousChildren; j++)
                if (nextChildren[i].getFilterType().equals(children[j].getFilterType()))
                    nextChildren[i] = children[j];
            ((DefaultMutableTreeNode)nextChildren[i]).setUserObject(this);
        }
        children = nextChildren;
    }
    
}
