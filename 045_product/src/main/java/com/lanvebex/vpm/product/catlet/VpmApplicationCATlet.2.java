package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeMaster;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import java.awt.Image;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Contains the objects and methods of the ENOVIA Product editor
 */

public class VpmApplicationCATlet extends EnovJCATlet implements
DocumentEditorListener, ProductEditorListener,
InstanceEventListener, productComponentEventListener, PersistentState,
ContextualMenuListener, PersistentCATlet,
VPMCurrentConfigContext, BOListener,BeanAggregateInterface, ComponentListener,VpmApplicationCATletInterface, IConfig,
PortalURLHandler, ENOVIReplaceObject , ENOVIPECATlet, PropertyChangeListener,ENOVIPESession,custoListener,custoSource
{

	private IdentificationPanel myIdPanel_ = null;

	private ImageIcon filterSymbol;

	private productClass			PRC;				// Current product Root Class

	private String actionName;
	private String CHName;
	private String myECName;
	private String displayActionName; 

	private XNode newReference ;

	/** This is the PS node to be put on the context (if needed) */
	private Node PSNode;

	/** This identifies the current context on the server */
	private byte[] currentContextID = null;

	CompoundFilter PECompoundFilter = null;

	/**
	 * The view of the specification tree
	 */
	protected instanceClassView myView;

	// Set once the product editor has been initialized
	private boolean alreadyOpened = false;

	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

	// Setting that activates the product component view
	private boolean isPCoViewSettingOn = true;

	
	/**
	 * Reset variables and instance class view
	 */
	public void clearCATlet(){
		// Any exception stops the reset part way; the fields after the failing step are left
		// unchanged.
		try {
			actionName = null;
			displayActionName = null;
			myECName = null;
			CHName = null;
			PSNode = null;
			// This reads PRC before it is set to null below, so it must stay ahead of that step.
			// If PRC is null, the exception is caught and the remaining fields keep their old
			// values.
			getFilterModel().resetFilter(PRC.getXNode());
			setFilter(false);
			PECompoundFilter = null;
			setDMUFilterContainer(null);

			getProductComponentModel().setProductRootClass(null);

			if (getSubView(instanceClassView.class) != null) {
				((instanceClassView)getSubView(instanceClassView.class)).cleanInstanceClassView();
			}

			PRC = null;
			getProductContextModel().resetCurrent();

			currentContextID = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the new newReference
	 */
	public XNode getNewReference() {
		return newReference;
	}

	/**
	 * Sets the newReference
	 * @param newReference The newReference to set
	 */
	public void setNewReference(XNode newReference) {
		this.newReference = newReference;
	}

	/** Returns the current Configuration Hierarchy name */
	public String getCurrentCHName() {
		return CHName;
	}

	/** Set the Configuration Hierarchy name */
	public void setCurrentCHName(String m_chName) {
		CHName = m_chName;
	}

	/**
	 * Does nothing in this editor.
	 */
	public void sendToCV5() {
	}

	/**
	 * Does nothing in this editor.
	 */
	public void setObjectsForCV5(Vector vector) {
	}

	/** 
	 * sets the view name to be combined with the icon
	 * @param viewName the name shown in the identification panel
	 */
	public void setInstanceViewTitle(String viewName){
		if (myIdPanel_ != null) {
			myIdPanel_.setAFLId(viewName);
		}
	}

	/**
	 * This needs myIdPanel_ and the instanceClassView sub-view to exist; neither is checked here.
	 */
	public void changeIdentification() {
		myIdPanel_.updateIdentification();
		validate();
		String text = myIdPanel_.getProductId().getText();		
		Icon icons[] = { myIdPanel_.getProductId().getIcon(), VpmUtilities.getPEIcon("ENOVIA_VPMProductRootClass")};

		((instanceClassView)getSubView(instanceClassView.class)).updateBanner(text,icons);
	}

	private final ImageIcon getFilterIcon() {
		if (filterSymbol == null) {
			// The icon is loaded once and cached in filterSymbol.
			Image image = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMConfigFilter"));
			filterSymbol = new ImageIcon(image);
		}
		return filterSymbol;
	}

	/**
	 * Sets the filter
	 */
	public void setFilter(boolean boolfilter) {
		if (getItemInstanceModel() != null) {
			CellTreeMaster.listOfRootTree.setFilterMode(getItemInstanceModel(),boolfilter);
		}

		// This assumes myIdPanel_ is set, unlike setInstanceViewTitle, which checks it.
		myIdPanel_.setFilter(boolfilter);
		validate();
	}

	/**
	 * Returns the filter
	 */
	public boolean getFilter() {
		return myIdPanel_.getFilter();
	}

	/**
	 * This method sets on the server the current CH and PS.
	 */
	private void setConfigOnServer() {

		// Only non-null values are sent, so a null CH or PS leaves the server's current setting as
		// it is.
		if (CHName != null) {
			getProductContextModel().setCurrentCH(CHName);
		}
		if (PSNode != null) {
			getProductContextModel().setCurrentPS(PSNode);
		}
	}

	public productClass getPRC() {
		return PRC;
	}


	public void propertyChange(PropertyChangeEvent event) {

		VPMAppCATletTrace.println("---->VpmApplicationCATlet: propertyChange " + event.getPropertyName(),5);

		if (event.getPropertyName().equals("Product Initialisation")){
			VPMAppCATletTrace.println("caught Product Initialisation");

			if (PRC != null)
				firePEEvent(new PEEvent(this, getBaseCATletName(), getCurrentProductRootClass().getXNode(),null, 3));

		} 
	}

	public void productEditorInitialized(ProductEditorEvent CATE)
	{

		// This is set before the instance name check, so it becomes true even for events aimed at
		// another instance.
		alreadyOpened = true;
		VPMAppCATletTrace.println(" ==> productEditorInitialized : Instance Name = " + CATE.getInstanceName()+ ", CATlet Name = " + getCATletName());


		// In case of multiple instance in the same editor area, if this
		// is not my GO that is concerned let's leave.
		if (!CATE.getInstanceName().equals(getCATletName()))
			return;
		// clear previous CATlet infos
		if (PRC != null)
			clearCATlet();

		if (CATE.getProductRootClass() != null) {

			Node NPRC = CATE.getProductRootClass();
			// With a CV the product root class is built from the event's CV, CH and PS. Without a
			// CV, putCurrentPRC loads the children from the config model instead.
			if (CATE.getCV() != null) {

				PRC = new productClass(NPRC);
				getProductContextModel().setCurrentPRC(NPRC);

				Node CVNode = CATE.getCV();
				PRC.setCO(new ConfigurableObject(CVNode));

				if (CATE.getCH() != null) {
					CHName = CATE.getCH();
					// Activate this CH
					if (getConfigModel() != null)
						getConfigModel().activateCH(PRC.getNode(),CATE.getCV(), CATE.getCH());

					// Check filter checkbox
					setFilter(true);

				}
				if (CATE.getPS() != null) {
					PSNode = CATE.getPS();
					// Activate this PS
					if (getConfigModel() != null)
						getConfigModel().activatePS(PRC.getNode(),CATE.getCV(), CATE.getPS());

					// Check filter checkbox
					setFilter(true);
				}

				// Send configuration settings to Server
				setConfigOnServer();

				// The component model gets the PRC only after the CH and PS have been activated
				// and sent.
				getProductComponentModel().setProductRootClass(PRC);

			} else {
				putCurrentPRC(NPRC, true);
			}
			actionName=null;
			displayActionName=null;
			try {
				setCATletName(getCATletName());
			} catch (PropertyVetoException pve) {}

			changeIdentification();

			// Set specific view depending on existence of PCO(s)
			productComponentView subView = (productComponentView)getSubView(productComponentView.class);
			// The component view is shown only when the setting is on and more than one PCO
			// exists.
			if (isPCoViewSettingOn()) {
				if (arePCOsDefined()) 
					subView.setShowView(new Boolean(true));
				else
					subView.setShowView(new Boolean(false));
			}
			else
				subView.setShowView(new Boolean(false));

			// Returning here skips refreshActionsName and the final property change below.
			// loadCurrentPRC fires "Product Initialisation" itself, except on the DMU filter path.
			loadCurrentPRC();
			return;
		} else if (CATE.getContextUUID() != null) {

			loadContext(CATE.getContextUUID());
			if (CATE.getAction() != null && CATE.getAction().length() != 0) {				
				// The action node is built with an empty parent array.
				Node[] Cath = new Node[0];							
				XNode ActionXNode = new XNode(CATE.getAction(), "ENOVIA_AFLAction", Cath);					
				getItemInstanceModel().setCurrentAction(ActionXNode);
			}

		}

		refreshActionsName();

		// Notify all Listeners of Initialisation from Context
		firePropertyChange("Product Initialisation", null, PRC);
		changeIdentification();

	}

	private void loadCurrentPRC() {

		if (getPropertiesUserActionSelect()) {
			// Ask user an action

			actionName=null;
			displayActionName=null;
			setCurrentActionXNode(null);
			promptForAction();
		}
		// With the DMU filter enabled and no CH or PS, the display is left to the filter
		// listeners, and displayPRC is not called.
		if (getPropertiesShowDMUFilter() && CHName==null && PSNode==null ) {
			firePropertyChange("Product Filter Initialisation", PRC,null);
			// Sort View Button in toolbar
			setSortView(Boolean.FALSE);
			return;
		}
		// DMU Filter is not to be displayed

		displayPRC(PRC.getXNode());
		firePropertyChange("Product Initialisation", null, PRC);

	}

	/**
	 * Method to know if current product contains PCO(s)
	 * @return boolean  
	 */
	public boolean arePCOsDefined() {
		XNode listOfPCO[] = getProductComponentModel().getListOfPCo();	
		// Only a list with more than one PCO counts as defined, so a single PCO is treated like
		// none. A null list gives false.
		return (listOfPCO!=null?listOfPCO.length>1:false);	
	}

	/**
	 * Display the xnode
	 * @param EF the node to display
	 */
	public void displayPRC(XNode EF) {

		displayPRC(EF,false);

	}

	/**
	 * Display the xnode
	 * @param EF the node to display
	 * @param expandingBLABLA true to skip expanding the node when there is no PCO
	 */
	public void displayPRC(XNode EF, boolean expandingBLABLA)
	{
		checkPCoViewVisibility(EF,expandingBLABLA);


		// The tree is sorted only when sort view is on and the component view setting is off.
		if(getSortView() && !isPCoViewSettingOn()) {


			myView = (instanceClassView)getSubView(instanceClassView.class);
			myView.sortTree(true);
		}

	}

	/**
	 * Check viewer Visibility
	 * @param EF the node to expand
	 */
	private void checkPCoViewVisibility(XNode EF) {

		checkPCoViewVisibility(EF,false);
	}

	/**
	 * With no PCOs the node is expanded unless expandingBLABLA is true. With PCOs and a hidden
	 * component view it is always expanded.
	 */
	private void checkPCoViewVisibility(XNode EF, boolean expandingBLABLA) {
		int cptPRC = 0;
		int cptPCO = 0;

		productComponentView subView = (productComponentView) getSubView(productComponentView.class);

		if (!arePCOsDefined()) {
			if (subView != null) {
				subView.setShowView(new Boolean(false));// empty the product
														// component

				if (EF != null && !expandingBLABLA) {
					getItemInstanceModel().expand(EF);
				}
			}
		}
		else if (!subView.isVisible()) {
			if (EF != null) {
				getItemInstanceModel().expand(EF);
			}
		}
	}


	public boolean isPCoViewSettingOn() {
		return this.isPCoViewSettingOn;
	}

	/**
	 * Loads the configurable object of the current PRC when it is not known yet
	 */
	public void refreshCurrentPRC() {
		VPMAppCATletTrace.println("Inside VpmApplicationCATlet::refreshCurrentPRC()");		
		if (PRC != null) {
			// Children are fetched only when the CO is still unknown, and the CO may still be null
			// afterwards.
			if (PRC.getCO() == null) {
				getConfigModel().getPRCChildren(PRC);
				if (PRC.getCO() != null)
					getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
			}
		}
	}

	/**
	 * Load currently selected product
	 *  */
	public void putCurrentPRC(Node PRCNode, boolean expand) {

		// This replaces PRC without clearing the previous one; the loadFromPRC callers clear it
		// first.
		PRC = new productClass(PRCNode);

		if (expand)
			getConfigModel().getPRCChildren(PRC);

		// Tell server to activate this PRC
		getProductContextModel().setCurrentPRC(PRC.getNode());
		if (getFilterModel() != null)
			getFilterModel().resetFilter(PRC.getXNode());

		// Check filter checkbox
		setFilter(false);

		// Send the configuration when the PRC has a configurable object
		if (PRC.getCO() != null)
		{
			setConfigOnServer();
		}

		// Update the component view.
		getProductComponentModel().setProductRootClass(PRC);

	}

	/**
	 * Load the PRC referenced by XNode Node
	 *  */
	public void loadFromPRC(XNode Node) {

		if (PRC != null)
			clearCATlet();

		boolean expand = true;

		// Only this variant resets the cops loaded flag; the variant with an action leaves it as
		// it is.
		if (getIsCopsLoaded()) {
			setIsCopsLoaded(false);
		}

		// Uses the last node of the path as the product root class, so Node.Nodes must not be
		// empty.
		putCurrentPRC(Node.Nodes[Node.Nodes.length-1],expand);
		loadCurrentPRC();
		changeIdentification();

	}

	/** Called to load PRC referenced by XNode Node, and set xnode Action on Root Node
	 * @param Node
	 * @param Action
	 */
	public void loadFromPRC(XNode Node, XNode Action) {

		if (PRC != null)
			clearCATlet();

		boolean expand = true;

		putCurrentPRC(Node.Nodes[Node.Nodes.length-1],expand);
		loadCurrentPRC();
		// The action is set after loadCurrentPRC, which clears it when user action selection is
		// enabled.
		setCurrentAction(Action);
		changeIdentification();

	}

	protected void loadFromContext(XNode Node) {


		VPMAppCATletTrace.println("In loadFromContext()");

		if (PRC != null)
			clearCATlet();

		// Loads the context by the UUID of the last node in the path, so Node.Nodes must not be
		// empty.
		loadContext(Node.Nodes[Node.Nodes.length-1].UUID);

		if (getIsCopsLoaded()) {
			setIsCopsLoaded(false);
		}

		refreshActionsName();
		// The old value "isContext" tells listeners the load came from a context. The other paths
		// pass null or the PRC as the old value.
		firePropertyChange("Product Initialisation", "isContext", PRC);
		changeIdentification();

	}

}
