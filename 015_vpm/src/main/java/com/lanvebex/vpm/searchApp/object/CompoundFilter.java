package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Composite node which embeds a compound filter.
 */
public class CompoundFilter extends filterTreeNode implements ListSelectionListener
{
    // For the view ...
    protected Trace cmdTrace = null;

    // For the PRC supervision ...
    protected JLabel labelPRC = null;
   
    // For the name ...
    private final String STR_COMPOUND = VpmLanguage.VPMGenericSaveRB.getString("Compound");
    private String compoundFilterName = null;
    /**
     * Display expression with filter names and operators, for example "F1", "AND", "F2"; rebuilt
     * on every child load.
     */
    private Vector vectorExpView = null;
    /**
     * Evaluation expression with each filter's GenericContainer and the operators, in the same
     * order as vectorExpView.
     */
    private Vector vectorExpFilter = null;
    
    /**
     * Set on the first call to getChildrenFilters, even when the compound is not found, so the
     * lookup and the tree children are never built twice.
     */
    private boolean addChildren = false;
    private CompoundFilterCATlet myRep = null;
    private CompoundFilterView myCFV = null;    
    
    // For the supervision and the Query dialog box according to a PRC
    private Frame myFrame = null;
    private SearchController qryCtrl = null;
    private OKCancelCommandDialog dialog = null;
    private String STR_SEARCH_ON = VpmLanguage.VPMGenericSaveRB.getString("SearchOn");
    private ProductContextModel contextModel = null;
    private XNode currentAction = null;
    /**
     * List model of the view, fetched just before executeQuery fills it with ResultElt entries.
     */
    private DefaultListModel myModelList = null;

    /**
     * Constructor
     */
    public CompoundFilter(String compoundFilterName)
    {
	// Initialization
	this.compoundFilterName = compoundFilterName;
	
	// Trace management ...
	cmdTrace = Trace.getInstance("GenericSave");
	
	cmdTrace.println("CompoundFilter::CompoundFilter",10);

	// Initialization of local data 
	vectorExpView = new Vector();
	// Both vectors stay empty until getChildrenFilters reads the stored compound definition.
	vectorExpFilter = new Vector();
    }

    /**
     * Constructor
     */
    public CompoundFilter(String compoundFilterName, Vector vectorExpFilter)
    {
	this (compoundFilterName);

	// Initialization
	this.vectorExpFilter = vectorExpFilter;	
    }

    /**
     * Initialize the current context for this filter
     */
    public void setCurrentConfigContext(VPMCurrentConfigContext vpmccc)
    {
	cmdTrace.println("CompoundFilter::setCurrentConfigContext",10);

	super.setCurrentConfigContext(vpmccc);
	// The current context is expected to be a ProductContextModel, otherwise this cast throws.
	contextModel = (ProductContextModel)vpmccc.getCurrentContext();
	currentAction = vpmccc.getAction();
    }
        
    // Cleanup 
    public void cleanup()
    {
	cmdTrace.println("\t CompoundFilter / cleanup()");
	// Nothing to unhook until getFilterRep has built the view.
	if ((myRep == null) || (myCFV == null))
	    return;
	
	myCFV.getQueryButton().removeActionListener(myCompoundViewListener);
	if (myCFV.getPRCButton() != null)
	    myCFV.getPRCButton().removeActionListener(mySearchPRCAction);

	// A later getFilterRep builds a fresh view, but the children are not reloaded because
	// addChildren stays true.
	myCFV = null;
	myRep = null;
    }

    /**
     * Get the GUI panel for this filter
     */
    public Component getFilterPanel()
    {
	// getFilterRep must have been called first; before that myRep is null.
	return ((JCATletAbstract) myRep).getView().getGUI();
    }

    /**
     * Get the GUI for this filter
     */
    public Component getFilterRep()
    {
	cmdTrace.println("===============> CompoundFilter::getFilterRep",10);

	// Creating the compound representation ...
	if (myRep == null)
	{
	    // Getting the different filter associated to the compound
	    if (addChildren == false)
	    {
		// Children and both expression vectors must be filled before the CATlet is built from
		// them.
		getChildrenFilters();
	    }
	    
	    // The evaluation vector becomes the CATlet's compound filters and the display vector its
	    // expression.
	    myRep = new CompoundFilterCATlet(compoundFilterName,vectorExpFilter,vectorExpView);
	    myCFV = myRep.getTheView();
	    myCompoundViewListener = new compoundViewListener();
	    myCFV.getQueryButton().addActionListener(myCompoundViewListener);
	    // The query stays disabled until a product has been chosen through the PRC search dialog.
	    myCFV.getQueryButton().setEnabled(false);
	    // The view may have no PRC button, in which case no product search can be started from it.
	    if (myCFV.getPRCButton() != null) {
		mySearchPRCAction = new searchPRCAction(this);
		myCFV.getPRCButton().addActionListener(mySearchPRCAction);
	    } 
	    labelPRC = myCFV.getPRCLabel(); 
	}
	
	cmdTrace.println("===============> CompoundFilter::getFilterRep",10);

	// Send back the compound filter view
	return (Component) myRep;
    }

    /**
     * Get the children associated to the compound filters.
     * Every child is a filterTreeNode and is added through the
     * regular "add" method dedicated to the JTree component.
     *
     */
    public void getChildrenFilters()
    {
	cmdTrace.println("===============> CompoundFilter::getChildrenFilters",10);

        if (addChildren == false)
	{
	    // Flag set before the lookup, so a missing compound is not looked up again.
	    addChildren = true;
	       
	    // Get the CompoundFilterServices handler
	    CompoundFilterServices cfs = new CompoundFilterServices();
	    
	    // Get the list of all the compound filters currently defined
	    cmdTrace.println("Get the list of all the Compound Filters, and retreive the associated GenericContainer",10);
	    cfs.getCompoundFilterList();
	    
	    // Get the dedicated data structure container retreive according to the compound filter name
	    GenericContainer genericContainer = cfs.getCompoundFilterInformations(compoundFilterName);
	    String [] myKeys = genericContainer.getKeyList();
	    boolean found = false;
	    Vector myCompoundFilterVector = null;
	    int iMaxParams = 0;

	    // No break: if the key appears more than once, the last match wins.
	    for (int in = 0; in < myKeys.length; in ++)
	    {			
		if (STR_COMPOUND.compareTo(myKeys[in]) == 0)
		{
		    // We have found the Hashtable associated to the current compound filter name
		    myCompoundFilterVector = (Vector) genericContainer.getInTheList(myKeys[in]);
		    // Only used for tracing.
		    iMaxParams = myCompoundFilterVector.size() / 3;
		    found = true;
		}		
	    }
	    
	    if (found == false) {
		cmdTrace.println(compoundFilterName + " Hashtable not found",10);
		return;
	    }
	    
	    cmdTrace.println(compoundFilterName + " Hashtable found",10);
	    
	    cmdTrace.println("Vector allocation of " + iMaxParams + " elements",10);

	    // The vector holds triplets : filter set, filter name, operator
	    GenericContainer myGenericContainer = null;
	    // Element 0 is skipped and each pass reads set, name and optional operator. With size 6:
	    // set 1, name 2, operator 3, set 4, name 5, and no trailing operator.
	    int in = 1;
	    String setName = null;
	    String filterName = null;
	    String operator = null;
	    String strFilterClass = null;
	    filterTreeNode filterObject = null;
	    
	    // Fill the evaluation vector only when the constructor did not supply one, so supplied
	    // entries are not duplicated.
	    boolean cVect = (vectorExpFilter.size() == 0);

	    for (in = 1; in < myCompoundFilterVector.size(); in++)
	    {
		setName = (String)myCompoundFilterVector.elementAt(in++);
		cmdTrace.println("Filter set : "+ setName,10);
		filterName = (String)myCompoundFilterVector.elementAt(in++);
		cmdTrace.println("Filter     : " + filterName,10);

		// Vector for the global features !
		vectorExpView.addElement(filterName);
		cmdTrace.println("updateVectorExpFilter     : " + cVect,10);

		// Get the filter object
		myGenericContainer = cfs.getFilterGenericContainer(setName,filterName);

		// Vector for global treatment ..
		if (cVect)
		{
		    vectorExpFilter.addElement(myGenericContainer);
		}

		// The last filter may have no operator after it.
		if (in < myCompoundFilterVector.size())
		{
		    operator = (String)myCompoundFilterVector.elementAt(in);
		    cmdTrace.println("Operator   : " + operator,10);
		    vectorExpView.addElement(operator);

		    // Vector for global treatment
		    if (cVect)
		    {
			vectorExpFilter.addElement(operator);
		    }
		}

		// Get the filter class
		strFilterClass = (String) myGenericContainer.getInTheList("ViewRep");
		
 		// The child class name comes from the "ViewRep" entry of the filter container and needs a
 		// public no-argument constructor.
 		try
		{
		    filterObject = (filterTreeNode) Class.forName(strFilterClass).newInstance();
		    // setCurrentConfigContext must have been called on this node first, or children
		    // receive a null context.
		    filterObject.setCurrentConfigContext(super.myCurrentConfigContext);
		    filterObject.setCurrentContainer(myGenericContainer);
		    // the string that will be displayed is filterName
		    filterObject.setDefaultName(filterName);
		    add(filterObject);
		}
		
 		catch (Exception n)
		{
		    // A failing class only skips the tree child; its name and container are already in the
		    // expression vectors.
		    System.out.println(" CompoundFilter / Unable to instanciate a class");
		    if (cmdTrace.getActive()) {
			n.printStackTrace();
		    }
		} 
		cmdTrace.println("Current add in the index : " + (in / 3),10);
            }
        }
	cmdTrace.println("===============> CompoundFilter::getChildrenFilters",10);	
    }

    /**
     * Did open method to know is the children are allocated
     */
    public boolean DidOpen()
    {
	return addChildren;
    }

    /**
     * Get the name associated to this compound filter
     */
    public String toString()
    {
        return compoundFilterName;
    }

    /**
     * Test if this filter is defined
     */
    public boolean isFilterDefined()
    {
	cmdTrace.println("CompoundFilter::isFilterDefined",10);

	return false;
    }

    /**
     * Trace the property changes
     */
    public void propertyChange(PropertyChangeEvent event)
    {
	System.out.println("CompoundFilter::propertyChange=");
	System.out.println("Event : " + event);
    }

    /**
     * Test if the current filter is a leaf
     */
    public boolean isLeaf()
    {
        // Always reported as a branch so the tree can expand it before the children are loaded.
        return false;
    }	
    
    /**
     * Management of the list change, and activate or desactivate the
     * OK button according to the current selection
     */
    public void valueChanged(ListSelectionEvent ev)
    {
	cmdTrace.println("CompoundFilter::exitDialog()",10);
	Vector v = qryCtrl.getSelection();
	// OK stays disabled while the result table has no selected row.
	if (v.size() == 0)
	    dialog.OKButton.setEnabled (false);
	else
	    dialog.OKButton.setEnabled (true);
    }

    /**
     * Quit the dialog box
     */
    protected void exitDialog()
    {
	// Hide, unlink, detach the search panel, then dispose, in that order.
	cmdTrace.println("CompoundFilter::exitDialog()",10);
	
	((CATletDialog)dialog).setVisible(false);

	((CATletDialog)dialog).unlinkToComponent(myFrame);

	((DialogBox)dialog).getContentPane().remove(qryCtrl.getGUI());
	
	dialog.dispose();

    }
    
    // OK Affect the results to the different filter as a selection
    protected void applySelection(String productName)
    {
	cmdTrace.println("CompoundFilter::applySelection",10);

	// retrieve search results
	if (productName.equals("ENOVIA_VPMProductRootClass"))
	{
	    // must have only one row here
	    Vector dataVector =  qryCtrl.getSelection();
	    // Only the first selected row is used; OK is enabled only when at least one row is
	    // selected.
	    XNode xNode = (XNode)dataVector.elementAt (0);
	    intProduct = new myProduct(xNode);
	    super.myCurrentConfigContext.setCurrentProduct(intProduct);
	    // The label shows the name of the last node of the product path.
	    labelPRC.setText(super.myCurrentConfigContext.getCurrentProduct().getNode().Name);
	}

 	exitDialog();
    }

    /**
     *  Search for an object according to the PRC selection 
     *  according to the query filter and the selection one
     */
    protected void searchObjectAction(String productName, Vector queryFilters)
    {
	cmdTrace.println("CompoundFilter::searchObjectAction",10);

	if (myFrame == null)
	{
	    // Walk up the parents to find the enclosing frame
	    Component temp = null;
	    // The walk continues to the top, so the outermost Frame is kept.
	    for (temp = getFilterRep().getParent(); temp != null; temp = temp.getParent())
	    {
		if (temp instanceof Frame)
		    myFrame = (Frame) temp;
	    }
	    
	    if (myFrame == null)
	    {
		System.out.println("Impossible my window is null");
		// Falls back to the application main frame when the filter view is not inside a frame.
		myFrame = CommonSupport.getMainFrame();
	    }
	}

	// Creation of a local arrayString for the use of the product management
	String [] allObjects = new String[1];
	allObjects[0] = productName;

	// A new search controller is built on each call and replaces the previous one.
	qryCtrl = new SearchController(allObjects);
	qryCtrl.setQueryTypesVisible(false);
	qryCtrl.setCurrentObjectType(allObjects[0]);
	qryCtrl.addSelectionListener(this);

	// AFLPS actions are queried directly
	boolean allResults = productName.equals ("ENOVIA_AFLPSAction") ? true : false;
        
        // inhibits simple mode for AFLPS
	qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, !allResults);
	qryCtrl.setCurrentObjectType(productName);
   
	// execute query in case of AFLPS selection
	if (allResults) {
	    // inhibits advanced mode for AFLPS
	    qryCtrl.setEnabledSearchMode(SearchController.ADVANCED, !allResults);
	    // For AFLPS actions both search modes are disabled and the query runs at once.
	    QueryStorage query = new QueryStorage(productName, null, null, queryFilters);
	    qryCtrl.executeQuery(productName, query);
	}
	else if (queryFilters != null) {
	    // store the supervised queries expressions
	    QueryStorage query = new QueryStorage(productName, null, null, queryFilters);
	    // Other types only preset the filters; the user still starts the search.
	    qryCtrl.setFilter(query);
	}
	
	// build up a dialog
	dialog = new OKCancelCommandDialog(myFrame, STR_SEARCH_ON + productName);
	ActionListener ll = new OKSearchAction(this);
	Action aa = (Action)ll;
	aa.putValue("QueryOn", productName);
	dialog.OKButton.addActionListener(ll);
	((AbstractButton)dialog.cancelButton).addActionListener(new CancelSearchAction(this));
	// Enabled later by valueChanged once a row is selected.
	dialog.OKButton.setEnabled(false);
	((DialogBox)dialog).getContentPane().add("Center",qryCtrl.getGUI());
	((CATletDialog)dialog).linkToComponent(myFrame);
	dialog.centerDialog();
        ((Component)dialog).setSize(new Dimension(750, 500));        
	((DialogBox)dialog).show();
    }


    // Control the Search query dialog box
    private static class OKSearchAction extends AbstractAction
    {
        private final CompoundFilter compoundFilter;

        private OKSearchAction(CompoundFilter compoundFilter)
        {
	    super();
	    this.compoundFilter = compoundFilter;
        } 

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
	    compoundFilter.cmdTrace.println("OKSearchAction::actionPerformed",10);
	    // The product name travels with the action as its "QueryOn" value.
	    compoundFilter.applySelection((String) getValue("QueryOn"));
	    // The compound query is enabled only once a product is set.
	    if (compoundFilter.intProduct != null)
	    {
		// Validation des actions ...
		compoundFilter.myCFV.getQueryButton().setEnabled(true);
	    }
	}	
    }

    // Action on the PRC first Search dialog box
    private static class searchPRCAction extends AbstractAction
    {
        private final CompoundFilter compoundFilter;

        private searchPRCAction(CompoundFilter compoundFilter)
        {
	    super();
	    this.compoundFilter = compoundFilter;
        } 

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
	    compoundFilter.cmdTrace.println("searchPRCAction::actionPerformed()",10);

	    compoundFilter.searchObjectAction("ENOVIA_VPMProductRootClass",null);
	}
    }

    // Cancel Command for the Query box on the PDR 
    private static class CancelSearchAction extends AbstractAction
    {
        private final CompoundFilter compoundFilter;

        private CancelSearchAction(CompoundFilter compoundFilter)
        {
	    super();
	    this.compoundFilter = compoundFilter;
        } 

      	public void actionPerformed(java.awt.event.ActionEvent e)
	{
	    compoundFilter.cmdTrace.println("CancelSearchAction::actionPerformed()",10);
	    compoundFilter.exitDialog();
	}	
    }
    
    /**
     * Internal model zone to manage the list for data model
     */
    private FilterModelZone filterModel = null;
    private ExpandModel expandModel = null;
    private myProduct intProduct = null;   
    
    private compoundViewListener myCompoundViewListener = null;
    private searchPRCAction mySearchPRCAction = null;

    // Action on the CompoundFilterView ...
    protected class compoundViewListener implements ActionListener
    {		
    	public void actionPerformed(ActionEvent ev)
	{
	    cmdTrace.println("compoundViewListener::actionPerformed()",10);

	    // Only the command sent by the compound view triggers the query.
	    if (ev.getActionCommand().equals("fire from CompoundView"))
	    {
		cmdTrace.println("Execute the query according to the filtre criteras",10);
    		myModelList = myCFV.getListModel();
    		executeQuery();
	    }
	}
    }
      
    /**
     * Recursively execute the compound filter(s)
     */
    protected void executeQuery()
    { 
	// Put the selected product into the current context
	super.myCurrentConfigContext.setCurrentProduct(intProduct);	
  
	// Every child filter is reset before evaluation.
	int iLen = getChildCount();
	DefaultMutableTreeNode tempChild;
	boolean anyProduct = false;
	
	for (int i = 0; i < iLen; i++)
	{
	    tempChild = (DefaultMutableTreeNode)getChildAt(i);
	    
	    ((filterTreeNode)tempChild).applyReset();

	    if ( ((anyProduct == false)) && 
		 ((tempChild instanceof QueryTypeFilter) == true) )
	    {
		// Once a product root search is found, the remaining children are only reset.
		anyProduct = "ENOVIA_VPMProductRootClass".equals(((QueryTypeFilter)tempChild).getObjectType());
	    }
	}
	    

	// If a child filter searches on product root classes, exit from the method
	if (anyProduct)
	{
  	    // Compound evaluation is refused when any child searches on product root classes.
  	    CATJOvalButtonPane.showMessageDialog(null,VpmLanguage.VPMInstanceEditorRB.getString("no_product_search"));
	    return;
	}

	// Create the data model object and compute the results
	{
	    if (filterModel == null)
	    {
		// Models are created on first use and reused for later queries.
		filterModel = new FilterModelZone(super.myCurrentConfigContext.getClientID(), 
						  super.myCurrentConfigContext.getServerHost());
	    }
	    
	    // Send the filter expression and the product
	    filterModel.setFilters(vectorExpFilter,intProduct.getXNode());
	    
	    if (expandModel == null)
	    {
		expandModel =  new ExpandModel( super.myCurrentConfigContext.getClientID(), 
						super.myCurrentConfigContext.getServerHost());
	    }
	    
	    // Needs a product chosen through the PRC dialog; intProduct is null before that.
	    XNode []res = expandModel.expand(super.myCurrentConfigContext.getCurrentProduct().getXNode(),0,
		16);
	    
	    // Integration of the results field
 	    myModelList.clear();
	    for (int res_ii = 0; res_ii < res.length; res_ii++)
	    {
		// The list is cleared first, so it holds only the results of this run.
		myModelList.addElement(new ResultElt (res[res_ii]));	
	    }			
	}  	
    }

    private class myProduct implements VpmXNodeInterface
    {
	private XNode xProduct;
	
	public myProduct(XNode x)
	{
	    xProduct = x;
	}

	public XNode getXNode()
	{
	    return xProduct;
	}
	
	public Node getNode()
	{
	    if (xProduct == null)
		return null;

	    // The last node of the path is the product itself; a non null XNode must carry at least
	    // one node.
	    return xProduct.Nodes[xProduct.Nodes.length-1];
	}
    }

}
