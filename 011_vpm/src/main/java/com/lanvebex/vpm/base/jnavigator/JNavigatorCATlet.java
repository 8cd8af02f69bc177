/*
 * Hosts a navigator tree as a CATlet and turns node selections into navigator events aimed at a
 * SEARCH CATlet. The constructor builds the single view from root filter classes named in a
 * properties file, each given this object as its config context. It then registers itself with the
 * global Hookup as an event publisher. When the view reports a selected node, the handler finds or
 * creates a SEARCH instance and sends a NavigatorEvent to every registered NavigatorListener.
 * updateViews relays Add or Delete compound lists as property changes on both the tree root and
 * this CATlet.
 */
package com.lanvebex.vpm.base.jnavigator;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.event.NavigatorListener;
import com.lanvebex.vpm.base.event.NavigatorViewListener;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Vector;

/**
 * Search Tree CATlet.
 * 
 */
public class JNavigatorCATlet extends JCATlet implements NavigatorViewListener, VPMCurrentConfigContext, WebTreeInterface {

	/**
	 * Root filter nodes built in buildTreeView; a slot stays null when its class cannot be loaded
	 * or instantiated, and the array stays empty if the properties file cannot be read.
	 */
	protected filterTreeNode[] masterFilters;
	protected VpmXNodeInterface  myProduct=null;
    protected VpmXNodeInterface myConfigurableObject=null;
	protected XNode                      myAction = null;
    public     Trace     trace=Trace.getInstance("JNavigatorCATlet");
	
	/**
	 * Receivers of NavigatorEvent, filled through addNavigatorListener and notified in insertion
	 * order.
	 */
	private Vector  navigatorListeners;

	public JNavigatorCATlet() {
		super(false);
		// views must hold the tree view before its GUI is added, since updateViews later casts
		// views[0] to JNavigatorView.
		views = new ViewInterface[1];
		views[0] = buildTreeView(); //Build the Tree Node
		setLayout(new BorderLayout());
		this.add("Center", views[0].getGUI());
		
		navigatorListeners = new Vector();

		// Creates a Global Hookup to which this CATlet will be a published event source.
		Hookup.getGlobalHookup();

		// Registers this CATlet as a publisher on the global Hookup obtained just above.
		Hookup.addPublisher(this);
	}
	
	/**
	 * Always returns null; no context ID is kept here.
	 */
	public byte[] getCurrentContextID( ) {
		return null;
	}

	/**
	 * Reads nbRoots from searchcatlet.properties, then loads the classes named by root_1 up to
	 * root_nbRoots; for nbRoots=2 it instantiates root_1 into slot 0 and root_2 into slot 1.
	 * Errors are printed and the view is built with whatever array results.
	 */
	protected ViewInterface buildTreeView() {
		masterFilters = new filterTreeNode[0];
		try {
			ExtendedProperties search_properties = new ExtendedProperties("searchcatlet.properties");
			int   bc_max = search_properties.getIntProperty("nbRoots");

			trace.println("bc_max=" + bc_max);

			masterFilters = new filterTreeNode[bc_max];

			for (int nb = 0; nb < bc_max; nb++) {
				try {
					    String root_component = search_properties.getProperty("root_" + (nb + 1));
					    trace.println("root_component=" + root_component);
					    Class theclass = Class.forName(root_component);
					    
					    masterFilters[nb] = (filterTreeNode) theclass.newInstance();
					    // Each root filter gets this CATlet as its current config context, so it
					    // can query the product and configurable object held here.
					    masterFilters[nb].setCurrentConfigContext(this);				    
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {  //process ExtendedProperties Exception
			e.printStackTrace();
		}
		return new JNavigatorView(this, masterFilters);
	}

	public void activate() {
	}

	public void deactivate() {
	}

	public void cleanup() {
	}

	/**
	 * Wraps the single value in a one-element vector and always forwards it as an Add.
	 */
	public void updateViews(String action) {

		Vector vec = new Vector(1);

		vec.addElement(action);

		updateViews(vec, "Add");

	}

	/**
	 * Fires the change first on the tree root and then on this CATlet, with the view as old value
	 * and the vector as new value; action must equal Add or Delete exactly, any other value does
	 * nothing, and a null root only prints a message.
	 */
	public void updateViews(Vector vec, String action) {

		filterTreeNode root = ((JNavigatorView) views[0]).getRoot();

		if (root != null) {

			if (action.equals("Add")) {
				root.firePropertyChange("Add Compounds", (JNavigatorView) views[0],(Object)vec);
				firePropertyChange("Add Compounds", (JNavigatorView) views[0], (Object) vec);
			}

			else if (action.equals("Delete")) {
				root.firePropertyChange("Delete Compounds", (JNavigatorView) views[0], (Object) vec);

				firePropertyChange("Delete Compounds", (JNavigatorView) views[0], (Object) vec);
			}
		}

		else {

			System.out.println("The root is null");
		}

	}

	/** 
	 * handleNavigatorSelectedNodeChange
	 * Route the navigator nodes to a SEARCH CATlet.
	 * 
	 * @param node
	 */
	public void handleNavigatorSelectedNodeChange(filterTreeNode node) {
		trace.println("JNavigatorCATlet.handleNavigatorSelectedNodeChange(): IN -> " + node);

		String searchCATletName = null;

		// First Get an Instance Name of the SEARCH CATlet, if available
		String [] instances = CommonSupport.getInstanceNamesforType("SEARCH");
		trace.println("  --> Instances = " + instances);

		// If any instance is available, take the first one, otherwise create a new SEARCH CATlet instance
		if (instances != null && instances.length != 0) {
			// When several SEARCH CATlets exist, the first listed instance is reused.
			searchCATletName = instances[0];
		}
		else {
			searchCATletName =  CommonSupport.createActionwithType("SEARCH");	
		}
		trace.println("  --> Search Catlet Instance Name = " + searchCATletName);

		// The event carries the node, the fixed type ANY and the target CATlet name for the
		// listeners.
		fireNavigatorEvent(new NavigatorEvent(node, "ANY", searchCATletName) );
	}

	public void addNavigatorListener(NavigatorListener l) {

		navigatorListeners.addElement(l);
	}

	public void removeNavigatorListener(NavigatorListener l) {

		navigatorListeners.removeElement(l);
	}

	/**
	 * Copies the list under the CATlet's lock and iterates the copy, so listeners added or removed
	 * during dispatch take effect only on the next event.
	 */
	public void fireNavigatorEvent(NavigatorEvent e) {
		Vector targetListeners = new Vector();

		synchronized (this) {

			targetListeners = (Vector) navigatorListeners.clone();

		}

		for (int i = 0; i < targetListeners.size(); i++) {

			((NavigatorListener) targetListeners.elementAt(i)).handleNavigatorNodeSelected(e);

		}
	}

	public filterTreeNode[] getMasterFilters() {
		return masterFilters;
	}

	public void setStatusBar(com.lanvebex.catweb.tools.awt.StatusBar stBar) {

	}

	public XNode getAction() {
	    return myAction;
	}
	public void setAction(XNode act) {
	    myAction=act;
	}
	public com.lanvebex.vpm.util.VpmXNodeInterface getConfigurableObject() {
	    return myConfigurableObject;
	}
	public void setConfigurableObject(com.lanvebex.vpm.util.VpmXNodeInterface configObj) {
	    myConfigurableObject=configObj;
	}

	/** (non-Javadoc)
	 * @see com.lanvebex.vpm.base.link.VPMCurrentConfigContext#getCurrentConfig()
	 */
	public Object getCurrentConfig() {
		return null;
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.vpm.base.link.VPMCurrentConfigContext#getCurrentContext()
	 */
	public Object getCurrentContext() {
		return null;
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.vpm.base.link.VPMCurrentConfigContext#getCurrentProduct()
	 */
	public VpmXNodeInterface getCurrentProduct() {
		return myProduct;
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.vpm.base.link.VPMCurrentConfigContext#setCurrentProduct(com.lanvebex.vpm.util.VpmXNodeInterface)
	 */
	public void setCurrentProduct(VpmXNodeInterface product) {
		myProduct = product;
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.WebTreeInterface#getCHName()
	 */
	public String getCHName() {
		return null;
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.WebTreeInterface#setCHName(java.lang.String)
	 */
	public void setCHName(String name) {
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.WebTreeInterface#getIsCopsLoaded()
	 */
	public boolean getIsCopsLoaded() {
		return false;
	}
	/** (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.WebTreeInterface#setIsCopsLoaded(boolean)
	 */
	public void setIsCopsLoaded(boolean loaded) {
	}
}
