/*
 * Shows the results of a VPM query in a Swing panel and passes paging, selection and status
 * information between the query model and the view. The view and the VPMQueryModel are built once,
 * either by the four-argument constructor or lazily by getRep. getRep or getRepForPCE then adds
 * the view to this panel, makes this object the model's property-change listener and subscribes it
 * to global action events. Model events named by string, such as "XNodeResults" and "Page Info",
 * drive the view. Action commands track query start and end, save the sort preference and forward
 * fetch-button clicks as property changes, and cleanup undoes the registrations.
 */
package com.lanvebex.vpm.Search.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModelBase;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.QueryFiltersEvent;
import com.lanvebex.vpm.event.QueryFiltersListener;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public class SearchResultCATlet
  extends JCATlet
  implements ActionListener, ContextualMenuListener, SearchResultInterface, QueryFiltersListener
{

  /**
   * Trace channel "Query_Trace", which receives every diagnostic line this class prints.
   */
  private Trace           VPMQueryModelVPMQueryTrace = Trace.getInstance("Query_Trace");
  private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
  /**
   * Localized prefix for the status-bar result count; showResultMessages appends the number of
   * rows to it.
   */
  private final String    strqryRes = VpmLanguage.VPMQueryRB.getString("qry_res");
  /**
   * Set true by the "Query Started" action and false after "Query Over", so a result count is
   * shown only for a query whose start this panel saw.
   */
  private boolean running;
  private Vector  advActFilters = new Vector(0);
  
  
  /**
   * Client id and server host are passed to each VPMQueryModel this class creates. They are filled
   * by the constructor, by setCurrentConfigContext, or by setCATletName when still null.
   */
  private String    myClientID;
  private String    myServerHost;
  private SearchResultView       myView;
  private VPMQueryModel          myModel;
  /**
   * Starts empty and gives the panel name "SearchResult(...)"; "XNodeResults" compares it with the
   * compound object's name to pick the display form.
   */
  private String                 myCurrentObjectType = "";
  /**
   * Compound query whose name, when equal to myCurrentObjectType, makes "XNodeResults" display
   * with the compound object instead of the plain type name.
   */
  private CompoundQueryObject    myCompoundObject;
  private Vector                 mySearchResult = new Vector();
  /**
   * Attribute descriptions passed to the view on every "XNodeResults" event; refreshed by display,
   * queryFiltersPerformed or setObjectAttributes.
   */
  private DescriptionIDL[]     objectAttributes;
  /**
   * When this context is also a JCATlet, status-bar messages are shown on its bar instead of this
   * panel's.
   */
  private VPMCurrentConfigContext   myConfigContext;
  private GenericContainer          myGenericContainer;
  /**
   * Assigned by getSetSettings; the "sortSearchResults" action writes the view's sort choice back
   * to it and saves it.
   */
  protected SettingRepository   myRepos;
  /**
   * Listeners notified in insertion order by fireActionEvent; a Vector allows the same listener to
   * be added twice.
   */
  private Vector  actionListeners = new Vector();
  private int     totalNumberOfResults = 0;
  
  private XNode[] product_cache;
  private String[] people_cache;

  /**
   * Message currently shown, kept so the next displayStatusBarMessage call can hide it first.
   */
  private String lastStatusBarMsg = "";
  /**
   * Limits the single deleted-object warning in getSelection to one showing until a "Row Selected"
   * action resets it.
   */
  private boolean hasShownErrorMsg = false;

  public SearchResultCATlet() {

    super(false);

	// models would be assigned in getRep()
    this.models = new Model[2];
    // Only models[0] is filled later, by getRep or getRepForPCE; every method that reads models[0]
    // needs one of them to have run.
    this.setLayout(new BorderLayout());
    setWorkshopFilename("VPMSearchResultCATlet.workshop");
  }

  /**
   * Chains to the default constructor, then keeps the ids so the model built later connects with
   * them.
   */
  public SearchResultCATlet(String platformString, String modelerBase) {

    this();
    myClientID = platformString;
    myServerHost = modelerBase;
  }
  
  /**
   * Builds the view and model right away and shows the given results. Because myView is then
   * non-null, getRep skips its setup block, so only getRepForPCE adds the view and registers the
   * listeners for an object made this way.
   */
  public SearchResultCATlet(String platformString, String modelerBase, String curObject, Vector result) {

    this(platformString, modelerBase);
    
    mySearchResult = result;

	myView = new SearchResultView();
	myView.addActionListener(this);


	myModel = new VPMQueryModel(myClientID, myServerHost);
	((VPMQueryModelBase)myModel).getObjectType();

	// The type must be set before display, and display needs myModel created above, or the cast on
	// it fails with a null model.
	setCurrentObject(curObject);
	display(curObject, mySearchResult);
    
  }
  
  /**
   * Creates the view and a model opened with the "read" mask, then applies the saved sort setting.
   * getSetSettings must come after the view exists because it writes to it. The waiting cursor
   * covers these server calls.
   */
  private void initResultRep() {
      perfo.printlnIn("SearchResultCATlet.initResultRep");
      
	  // Give user a feedback on query processing
	  CommonSupport.showWaitingCursor();
	  
      perfo.println("initResultRep 1");
      myView = new SearchResultView();

      perfo.println("initResultRep 2");
      myView.addActionListener(this);


      myModel = new VPMQueryModel(myClientID, myServerHost);
      perfo.println("initResultRep 3");
      
      ((VPMQueryModelBase)myModel).SetCurrentMask("read");
      perfo.println("initResultRep 4");
      
      ((VPMQueryModelBase)myModel).getVisibleSearchInfo();
      perfo.println("initResultRep 5");

      getSetSettings();
      perfo.println("initResultRep 6");


      // Restore back cursor      
	  CommonSupport.hideWaitingCursor();
	  
	  perfo.printlnOut();
  }


  /**
   * The query model holding the results shown.
   */
  public VPMQueryModel getResultModel() {
    return myModel;
  }

  public void setOkToSelectAllRows(boolean ok){
	if(myView!=null)
	myView.setOkToSelectAllRows(ok);
  }
  public Component getGUI(){

	  return myView.getGUI();
  }

  protected void activate() {
  }


  protected void deactivate() {
  }


  /**
   * Reads SORT_RESULTS from the "QuerySettings" repository into the view. On a SettingException
   * the view keeps its own default and only a trace line is written.
   */
  protected void getSetSettings() {

    myRepos = SettingRepository.getRepository("QuerySettings");
    try {
		
      boolean sortSearchResults =
	myRepos.readBooleanSetting("SORT_RESULTS");
      myView.setSortSearchResults(sortSearchResults);
    }
    catch (SettingException se) {
      VPMQueryModelVPMQueryTrace.println("SearchController / getSetSettings -> could not get SORT_RESULTS settings");
    }
  }
  

  /**
   * Reverses the registrations made by getRep or getRepForPCE: listeners, context menu, the view's
   * place in this panel, then the model. Both global hookup topics are unsubscribed even if this
   * panel never subscribed to them.
   */
  public void cleanup() {
	  
	if (myView != null) {
      myView.removeActionListener(this);
      ((SearchResultPanel)myView.getGUI()).removeContextMenuListener(this);
	  remove(myView.getGUI());
	  myView.cleanup();
    }
    
    if (myModel != null) {
        ((ModelAbstract)myModel).removePropertyChangeListener(this);
		myModel.cleanup();
      
    }
	
    Hookup.getGlobalHookup().unsubscribe(this, "java.awt.event.ActionListener");
    Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.QueryFiltersListener");
 
  }

  /**
   * Named by the portal, which shows it as a panel of its own (its QUERY panel): it builds its
   * view then and runs the queries sent to it under that name.
   */
  public void setCATletName(String name) throws java.beans.PropertyVetoException {
    super.setCATletName(name);
    // Keeps ids already supplied by a constructor or config context and takes the portal's only
    // when none were given.
    if (myClientID == null) {
      myClientID = getClientID();
      myServerHost = getServerHost();
    }
    // Builds the view and model before subscribing, so queryFiltersPerformed never finds myView or
    // myModel null.
    getRep();
    Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.QueryFiltersListener");
  }

  /**
   * Runs the query sent to this panel (e.g. the actions affecting an object): its filters on one
   * line for the object type given; the results show when the query is over.
   */
  public void queryFiltersPerformed(QueryFiltersEvent e) {
    // Filter events are broadcast to every subscriber; only the one whose instance name matches
    // this panel's name runs the query.
    if (!getCATletName().equals(e.getInstanceName()))
      return;
    setCurrentObject(e.queryObject);
    myView.setCurObject(e.queryObject);
    // Attributes are fetched before the query runs, so the "XNodeResults" display it leads to uses
    // this object type's columns.
    objectAttributes = ((VPMQueryModelBase)myModel).getListOfAttributes(e.queryObject);
    // The model takes a vector of query lines, each a vector of filters; here one line holds the
    // event's filters, giving [[e.filters]].
    Vector line = new Vector(1);
    line.addElement(e.filters);
    Vector lines = new Vector(1);
    lines.addElement(line);
    ((VPMQueryModelBase)myModel).executeQuery(lines, e.queryObject);
  }
  
  /**
   * A non-null compound also becomes the current type, so the check in "XNodeResults" matches it.
   * A null one leaves the type unchanged but is still passed to the model when there is one.
   */
  public void setCompoundObject(CompoundQueryObject obj) {
    myCompoundObject = obj;
    if (obj != null) {
      myCurrentObjectType = obj.name;
    }
    if (myModel != null) {
      ((VPMQueryModelBase)myModel).setCompoundObject(obj);
    }
  }  

  public void setCurrentConfigContext(VPMCurrentConfigContext param) {
    // A null context is ignored, so the earlier ids and context stay in effect.
    if (param != null) {
      myClientID     = param.getClientID();
      myServerHost   = param.getServerHost();
      myConfigContext = param;
    }
  }
  
 /**
  * Same registrations as the first getRep call but without the myView guard, so each call repeats
  * them. It also starts with the result commands disabled.
  */
 public JComponent getRepForPCE() {
  

	views = new ViewInterface[1];
	views[0] = myView;
	
    ((SearchResultPanel)myView.getGUI()).addContextMenuListener(this);

	models[0] = myModel;
	
	((ModelAbstract)myModel).addPropertyChangeListener(this);

	Hookup.getGlobalHookup().subscribe(this, "java.awt.event.ActionListener");

	add(views[0].getGUI());

	setName("SearchResult(" + myCurrentObjectType + ")");
	setMenubarVisible(false);
	setStatusBarVisible(false);

	setResultCommandsEnabled(false);
	myView.setCurObject(myCurrentObjectType);

	validate();

	return this;
 
 }
  
  public void setResultCommandsEnabled(boolean param) {
  
    if (myView != null) {
	  myView.setResultCommandsEnabled(param);
    }
  }
  
  public JComponent getRep() {
    perfo.printlnIn("SearchResultCATlet.getRep");
	// build the view and model only once
	if (myView == null) {
		perfo.println("getRep 1");
	    initResultRep();
		perfo.println("getRep 2");
		views = new ViewInterface[1];
		views[0] = myView;
		
	    ((SearchResultPanel)myView.getGUI()).addContextMenuListener(this);

		perfo.println("getRep 3");
		models[0] = myModel;
		
		((ModelAbstract)myModel).addPropertyChangeListener(this);

		Hookup.getGlobalHookup().subscribe(this, "java.awt.event.ActionListener");
		perfo.println("getRep 4");
		add(views[0].getGUI());
		perfo.println("getRep 5");
		setName("SearchResult(" + myCurrentObjectType + ")");
		setMenubarVisible(false);
		setStatusBarVisible(false);

		myView.setCurObject(myCurrentObjectType);
		perfo.println("getRep 6");
		validate();
    }
    // set the compound query instance before formatting
    // output results
    if (myCompoundObject != null) {
      ((VPMQueryModelBase)myModel).setCompoundObject(myCompoundObject);
    }
    perfo.printlnOut();
    return this;
  }
  
  public void setCurrentObject(String theStringObject) {
    myCurrentObjectType = theStringObject;
  }
  
    public void setCurrentStorage(QueryStorage storage) {
    }
    
  /**
   * The data is set twice, with the flag false and then true. objectAttributes is refreshed
   * between the calls, so any "XNodeResults" event raised by the second call displays with the new
   * attributes. A null compound object throws on reading its name.
   */
  public void display(CompoundQueryObject cpdQueryObject, Vector theResults) {

    ((VPMQueryModelBase)myModel).setXDataVector(theResults, false);
    objectAttributes = ((VPMQueryModelBase)myModel).getListOfAttributes(cpdQueryObject.name);
    ((VPMQueryModelBase)myModel).setXDataVector(theResults, true);
  }

  /**
   * Same sequence as the compound form but looks attributes up by plain type name.
   */
  public void display(String theStringObject, Vector theResults) {

    ((VPMQueryModelBase)myModel).setXDataVector(theResults, false);
    objectAttributes = ((VPMQueryModelBase)myModel).getListOfAttributes(theStringObject);
    ((VPMQueryModelBase)myModel).setXDataVector(theResults, true);
  }
  
  /**
   * The attributes of the object shown, when the caller already has them.
   */
  public void setObjectAttributes(DescriptionIDL[] attributes) {
    objectAttributes = attributes;
  }

  public void setCurrentContainer(GenericContainer param) {
    myGenericContainer = param;
  }
  
  public GenericContainer getCurrentContainer() {
    return myGenericContainer;
  }
  
  /**
   * Returns a new container each time whose "ViewRep" entry names this class; it is separate from
   * the one set by setCurrentContainer.
   */
  public GenericContainer getGenericContainer() {

    GenericContainer aSimpleContainer = new GenericContainer();

	aSimpleContainer.setInTheList("ViewRep", new String("com.lanvebex.vpm.Search.catlet.SearchResultCATlet"));

	return aSimpleContainer;
  }


  public void updateViews(Vector results) {
  }

  
  //-- implementation of SearchResultInterface
  public void addSelectionListener(ListSelectionListener l) {
    myView.addSelectionListener(l);
  }
  
  public void removeSelectionListener(ListSelectionListener l) {
    myView.removeSelectionListener(l);
  }
  
  public void setSelectionMode(int selectionMode) {
    ((JTable)myView.getTable()).setSelectionMode(selectionMode);
  }

  /**
   * Maps the view's selected row indices to objects, and the result depends on what the model's
   * data vector holds. A null vector is returned as null and an empty one gives an empty vector.
   * If the first element is a QueryResultLT, each selected row is an index into it. For example,
   * rows {2, 5} give two XNodes, which VDO_GetXNodes then fetches anew.
   */
  public Vector getSelection() {
    int[] selectedResults = myView.getSelectedResults();
	Vector xdataVector = ((VPMQueryModelBase)myModel).getXDataVector();

  	if (xdataVector == null) 
	  return xdataVector;
	else if (xdataVector.size() == 0)
	  return new Vector(0);      

    Vector result = new Vector(0);
    
    try {
      // A ClassCastException here means the rows are stored directly in the data vector; the
      // matching catch below picks them by index instead.
      QueryResultLT res = (QueryResultLT)xdataVector.elementAt(0); 
      
      Vector tmpVector = new Vector();
      
      for (int i=0; i<selectedResults.length; i++) {
        VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.getSelection() --------- 1");
	    tmpVector.addElement(res.getXNode(selectedResults[i]));
        VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.getSelection() --------- 1: length of tmpVector = " + tmpVector.size());
      }
      XNode[] finalXNodes = new XNode[tmpVector.size()];
      for (int i=0; i<finalXNodes.length; i++) {
        finalXNodes[i] = (XNode)tmpVector.elementAt(i);
      }
      try {
		    XNode[] xNodes = VDO_GetXNodes.GetXNodes(finalXNodes);
        VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.getSelection() --------- 1: length of xNodesWithNames = " + xNodes.length);
        if (xNodes != null) {
           for (int i =0; i<xNodes.length; i++) {
	      result.addElement(xNodes[i]);
	    }
	    return result;
        }
        else {
          return result;
        }
      }
      catch (NullPointerException npe1) {
	// if more than one object has been deleted, an error message is put on the status bar
	if (tmpVector.size() > 1) { 
	    // A NullPointerException is taken to mean that selected objects were deleted. With several
	    // rows selected the warning is sent on every call.
	    CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMQueryRB.getString("SelectedOneOrMoreDeletedObjects"));
	}
	// if a single object has been deleted, only one error msg is displayed
	else {
	    // With one row selected the warning is sent once, until "Row Selected" clears the flag in
	    // actionPerformed.
	    if (!hasShownErrorMsg) {
	        hasShownErrorMsg = true;
	        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMQueryRB.getString("SelectedADeletedObject"));
	    }
	}
        return result;
      }
	 
    }
    catch (ClassCastException e) {
    
      // Each selected index picks its element from the data vector; result is still empty here,
      // because the cast failed before anything was added.
      for (int i=0; i<selectedResults.length; i++) {
        VPMQueryModelVPMQueryTrace.println("SearchController --------- 2");
	    result.addElement(xdataVector.elementAt(selectedResults[i]));
      }
      return result;
    }
    catch (ArrayIndexOutOfBoundsException e1) {
      // When an index is out of range inside the try block, the whole data vector is returned in
      // place of the selection.
      for (int j=0; j<xdataVector.size(); j++) {
	    result.addElement(xdataVector.elementAt(j));
      }
      return result;
    }    
  }                            
  
  public void clearSelection() {
    myView.clearSelectedResults();
  }

  //-- end implementation of SearchResultInterface
  
  
  public void propertyChange(PropertyChangeEvent evt) {
    // Dispatches on the property name; names not listed below are ignored after this trace line.
    VPMQueryModelVPMQueryTrace.println("==> SearchResultCATlet / Property name = " + evt.getPropertyName());
    if (evt.getPropertyName().equals("Display Search Results")) {

    	try {
	  // we are dealing with an atomic object 
	  String curObject = (String)evt.getOldValue();
	  display(curObject, (Vector)evt.getNewValue()); 
	}
	catch (ClassCastException un) {

	  // The compound object is stored first, so later "XNodeResults" events see its name as the
	  // current type and display with it.
	  CompoundQueryObject compoundObject = (CompoundQueryObject)evt.getOldValue();
	  setCompoundObject(compoundObject);
	  display(compoundObject, (Vector)evt.getNewValue());
	}
	catch (Exception e) {
	  // Any other failure while displaying is only traced and printed; the event is otherwise
	  // dropped.
	  VPMQueryModelVPMQueryTrace.println("Exception occured during display() in SearchResultCATlet! ");
	  e.printStackTrace();
	}

    }
    else if (evt.getPropertyName().equals("XNodeResults")) {
    
      // Compound display is used only while the current type is the compound's name. After
      // setCompoundObject(obj) the type is obj.name, so it matches; after setCurrentObject("X") it
      // does not, and the plain type is used.
      if ((myCompoundObject != null) && (myCurrentObjectType.equals(myCompoundObject.name))) {
        // display all the attributes listed for this compound object
        myView.display(myCompoundObject, (Vector)evt.getNewValue(), objectAttributes);
      } 
      else {
        myView.display(myCurrentObjectType, (Vector)evt.getNewValue(), objectAttributes);
      }
    }
    else if (evt.getPropertyName().equals("Clear Results")) {

	  clearAllResults();
    }
    else if (evt.getPropertyName().equals("Unset Selection")) {
      if (myView != null) {
        ((JTable)myView.getTable()).clearSelection();
      }
    } 
    else if (evt.getPropertyName().equals("Clear View")) {
      VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.propertyChange() - Clear View");
      // "Clear View" is passed on to this panel's own action listeners as an action command before
      // the buttons are disabled.
      fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Clear View"));

	  myView.disableAllFetchBtns();
	  myView.disableAllPageBtns();
    }
    else if (evt.getPropertyName().equals("Page Info")) {
	  VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Page Info");
	  // The vector holds, in order: total results, page count, current page (Integer), the int[]
	  // of page numbers shown, results per page (Integer), then start and end range labels
	  // (String). Any other layout throws a ClassCastException or index error that this method
	  // does not catch.
	  Vector pageInfo = (Vector)evt.getNewValue();

          // retrieve the totalNumberOfResults
	  int tNOResults = ((Integer)pageInfo.elementAt(0)).intValue();
	  VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.propertyChange - Page Info: TotalNumberOfResults = " + tNOResults);

	  // retrieve the number of pages
	  int noPages = ((Integer)pageInfo.elementAt(1)).intValue();
	  VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.propertyChange - Page Info: TotalNumberOfPages = " + noPages);

	  // retrieve the current page number
	  int curPage = ((Integer)pageInfo.elementAt(2)).intValue();
	  VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.propertyChange - Page Info: CurrentPage = " + curPage);

	  // set the values
	  myView.setTotalNumberOfResults(tNOResults);
	  myView.setTotalNumberOfPages(noPages);
	  myView.setCurrentPage(curPage);

	  // Set the current Pages for the view
	  int[] currentThreePages = (int[])pageInfo.elementAt(3);
	  myView.setCurrentPages(currentThreePages);

	  // Set the resultsPerPage for the view
	  int resultsPerPage = ((Integer)pageInfo.elementAt(4)).intValue();
	  myView.setTheResultsPerPage(resultsPerPage);

	  // Set the label ranges for the view
	  String startRange = (String)pageInfo.elementAt(5);
	  String endRange = (String)pageInfo.elementAt(6);
	  myView.setRangeLabels(startRange,endRange);
    }
    else if (evt.getPropertyName().equals("Type Switch")) {
	  // Also reached through fireTypeSwitch. Disabling both button groups forces a new fetch
	  // before paging on.
	  VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Type Switch");

	  // disabling the buttons appropriately
	  myView.disableAllFetchBtns();
	  myView.disableAllPageBtns();    
    }
    else if (evt.getPropertyName().equals("Reset Page number")) {
	  VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Reset Page number");

	  // set the current page back to the first one
	  myView.resetCurrentSet();
    }
    else if (evt.getPropertyName().equals("Results Per Page Changed")) {
	  VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Results Per Page Changed");

	  // the resultsPerPage Combo Box has changed, so disable all the FetchBtns
	  myView.disableAllFetchBtns();
	  myView.disableAllPageBtns();    
    }
    else if (evt.getPropertyName().equals("Set-Page-Number")) {
      VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - Set-Page-Number");
	  // the user clicked on one of the paging page numbers

          int retrievedPageNumber = ((Integer)evt.getNewValue()).intValue();
	  VPMQueryModelVPMQueryTrace.println("VRO:  SearchRESULTCATlet.propertyChange - retrievedPageNumber = " + retrievedPageNumber);

	  // call the method that enables/disables buttons
	  manageFetchButtons(retrievedPageNumber);
	  
    }
  }
  
  /**
   *  Enables/disables the fetch and paging buttons of the view
   *  according to the given page number.
   */
  
  private void manageFetchButtons(int pageNumber) {
    VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.manageFetchButtons()");

    myView.manageFetchAndPageButtons(pageNumber);
  }

  
  public void fireFetchTheRest() {
 }
  
  public void fireFetch() {
 }
  
  /**
   * Reuses the "Type Switch" branch of propertyChange; that branch ignores the Boolean old and new
   * values.
   */
  public void fireTypeSwitch() {
     VPMQueryModelVPMQueryTrace.println("VRO: SearchResultCATlet.fireTypeSwitch()");

	 // disable the fetch and page buttons so that 
	 // the user has to retrieve/fetch the correct set of 
	 // objects before moving on
	 propertyChange(new PropertyChangeEvent(this, "Type Switch", new Boolean(true), new Boolean(false)));
  }


  public void addActionListener(ActionListener l) {
    VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.addActionListener()");

    // No duplicate check: a listener added twice is notified twice, and removeElement drops only
    // its first entry.
    actionListeners.addElement(l);
  }
  
  public void removeActionListener(ActionListener l) {
    VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.removeActionListener()");
    actionListeners.removeElement(l);
  }
  
  public void fireActionEvent(ActionEvent ev) {

    VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.fireActionEvent()");

    // Listeners are called synchronously in insertion order; an exception from one stops the rest.
    for (int index = 0; index < actionListeners.size(); index++) {
      VPMQueryModelVPMQueryTrace.println("SearchResultCATlet.fireActionEvent() in for loop");
      ((ActionListener)actionListeners.elementAt(index)).actionPerformed(ev);
    }
  }

  
  public void actionPerformed(ActionEvent e) {
    VPMQueryModelVPMQueryTrace.println("===> SearchResultCATlet.actionPerformed():  Cmd = " + e.getActionCommand());
    // Action commands come both from the view and from the global hookup subscription; anything
    // not matched below is ignored.
    if (e.getActionCommand().equals("goFrontYouQuery")) {
      CommonSupport.activateCATlet(this);
    } else if (e.getActionCommand().equals("QObject Over") || e.getActionCommand().equals("Cleared Results")) {

    }
    else if (e.getActionCommand().equals("Clear Results")) {

      clearAllResults();
    }
    else if (e.getActionCommand().equals("Query Over")) {

	   // The message is shown before running is cleared, because showResultMessages returns early
	   // when running is false.
	   showResultMessages();
	   running = false;
    }
    else if (e.getActionCommand().equals("Query Started")) { 
        running = true;
	}
    else if (e.getActionCommand().equals("Open Query")) {

	
	// An empty message hides the status bar; see displayStatusBarMessage.
	displayMessage("");
    }
    else if (e.getActionCommand().equals("sortSearchResults")) {
      // The view already holds the new choice, so it is read back and saved to the repository.
      boolean newSortSearchResultsPref =
	myView.getSortSearchResults();
      myRepos.writeBooleanSetting("SORT_RESULTS",
				   newSortSearchResultsPref);
      myRepos.saveRepository();
    } else if (e.getActionCommand().endsWith("Btn_FQ")) {
    // Forward for Fetch The Rest/Fetch
      firePropertyChange(e.getActionCommand(), null, null);
    } // End Forward for Fetch The Rest
      else if(e.getActionCommand().equals("Row Selected")) 
        hasShownErrorMsg = false;
	  
  }

  public Object getSortSearchResults() {
    if (views[0] != null) {
      return new Boolean(myView.getSortSearchResults());
    } else {
      return new Boolean(false);
    }
  }

  public void setSortSearchResults(Object obj) {
    if (views[0] != null) {
      myView.setSortSearchResults(((Boolean)obj).booleanValue());
    }
  }

  public void contextualMenuSelected(ContextualMenuEvent ctxEvent){
  }
  
  public void contextualMenuDisplayAsked(ContextualMenuEvent ctxEvent){
  }

  public void contextualMenuCreationAsked(ContextualMenuEvent ctxEvent){
    // The menu is filled from the workshop, and only when one is displayed; the popup's name
    // selects which entries are added.
    if (getDisplayedWorkshop() != null) {
      fillContextualMenu(ctxEvent.getPopupMenu(), ctxEvent.getCtxMenuName());
    }
  }
  
   public void displayMessage(String message) {
        displayStatusBarMessage(message);
   }

  public void displayStatusBarMessage( String msgToDisplay ) {

    // Null, empty or trailing-space messages hide this panel's bar. Both branches below then hide
    // it again, so messages end up only on the context's bar.
    if( ( msgToDisplay == null ) || ( msgToDisplay.equals("") ) || msgToDisplay.endsWith(" ")) {

      setStatusBarVisible( false );
    } else {
       setStatusBarVisible( true );
    }

    // The earlier message is hidden first so messages do not pile up. Nothing is hidden on the
    // first call, while lastStatusBarMsg is still "".
    if( ! lastStatusBarMsg.equals("")) {

      hideStatusBarMessage( lastStatusBarMsg );
    }

    
    // When the config context is itself a JCATlet, its bar shows the message, even an empty one,
    // which replaces the last message there.
    if(myConfigContext instanceof JCATlet)
    {
           // if config context is JCATlet (3DPlm) display in main status bar
       setStatusBarVisible(false);
       ((JCATlet)myConfigContext).hideStatusBarMessage( lastStatusBarMsg );
       ((JCATlet)myConfigContext).displayStatusBarMessage(msgToDisplay);
    }
    else
    {
           setStatusBarVisible(false);
    }
    // Remembered so the next call can hide it on both bars.
    lastStatusBarMsg = msgToDisplay;
 }

  public VPMCurrentConfigContext getMyConfigContext() {
    return myConfigContext;
  }
  // Shows the query result message on the status bar
    private void showResultMessages() 
    {
	  String strqryRes = this.strqryRes;
	     
	    // number of results
	    int iResults_Number = ((VPMQueryModel)models[0]).getXDataVector().size();
	 
	     double d = ( ((VPMQueryModel)models[0]).getQueryFinishTime() - ((VPMQueryModel)models[0]).getQueryStartTime()) / 1000.0;

	    // Skips the message when no "Query Started" action was seen for this query.
	    if (!running)
		return;

	    VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / showResultMessages = " + strqryRes );
             displayMessage(strqryRes + iResults_Number);	 
    }
  
  public Vector getCurSelection() {
    return getSelection();
  }
  
  public int[] getCurSelectionIndex() {
    // Reads the view through views[0], so getRep or getRepForPCE must have run first.
    return ((SearchResultView)views[0]).getSelectedResults();
  }

  public void clearAllResults(){
    ((VPMQueryModel)models[0]).removeAllResults();
  }
  
  
  public void saveAdvActQueryFilters(Vector params)
  {
  }
  
  public Vector getAdvActQueryFilters()
  {
      // Each call returns a new empty vector, and saveAdvActQueryFilters keeps nothing.
      return new Vector();
      
  }

    public void setPeople_cache (String[] value) {
      
      // The array reference is stored as given; only its length or nullness is traced.
      people_cache = value;
      
      if (people_cache != null) {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setPeople_cache catlet -> size = "+ people_cache.length);
      }
      else {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setPeople_cache catlet -> null people_cache");
	
      }
      
    }

    public String[] getPeople_cache () {
      if (people_cache != null) {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / getPeople_cache catlet -> size = "+ people_cache.length);
      }
      else {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setPeople_cache catlet -> null people_cache");
      }
      		
      return people_cache;
    }


    public void setProduct_cache(XNode[] value) {
      // The XNode array is stored as given; later changes to it by the caller show through
      // getProduct_cache.
      product_cache = value;

      if (product_cache != null) {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setProduct_cache catlet -> len = "+ product_cache.length);
      }
      else {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setProduct_cache catlet -> null product_cache");
	
      }

    }

    public XNode[] getProduct_cache() {
            if (product_cache != null) {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / getProduct_cache catlet -> len = "+ product_cache.length);
      }
      else {
	VPMQueryModelVPMQueryTrace.println("SearchResultCATlet / setProduct_cache catlet -> null product_cache");
	
      }

      		
      return product_cache;
    }
  

}
