package com.lanvebex.vpm.Search.util;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModelBase;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.base.Filters.SearchCompound;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.ENOVSearchResultAdapter;
import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.interfaces.VPMSearchRepInterface;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.util.QSortAlgorithm;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing panel that drives a search. A combo at the top lists the query types, and a vertical split
 * below holds the filter panel of the selected type (top) and its result panel (bottom). It also
 * serves as the configuration context handed to every compound and query type filter it builds.
 */
public class SearchController extends JPanel
	implements 	ViewInterface, TreeSelectionListener, VPMCurrentConfigContext, 
			ItemListener, ActionListener {


  /**
   * Labels are read from the query resource bundle once, when the class loads.
   */
  public static final String SIMPLE = (VpmLanguage.VPMQueryRB).getString("Simple.DialogButton");
  public static final String INTERMEDIATE = (VpmLanguage.VPMQueryRB).getString("Intermediate.DialogButton");
  public static final String ADVANCED = (VpmLanguage.VPMQueryRB).getString("Advanced.DialogButton");
	private final String RootName = (VpmLanguage.VPMQueryRB).getString("QueryRoot.DialogItem");
  /**
   * Property name fired by itemStateChanged. The old value is always null and the new value is the
   * object type mapped from the selected combo entry.
   */
  public static final String TYPE_SELECTED = "TypeSelected";
  protected String _strRelatedClash = (VpmLanguage.VPMQueryRB).getString("clash.ErrMessage");
  
  // Member variables
  private String myClientID;
  private String myServerHost;
  private String theEnv;
  private String Type;
  private JPanel typePanel = null;
  private CATJComboBox jcomboType = null;
  protected Hashtable myTypeHT = null;
  private JSplitPane mainSplit;
  private JSplitPane mySearchSplit;
  private DefaultMutableTreeNode queryRoot;
  private VpmJTree queryTree;
  // Object listing query types
  private SearchCompound mySC;    // object sending back queries
  // ObjectType to query on
  private String myCurrentType = new String("");
  private String[] myTypesList;
  protected VPMQueryModel myModel;
  private Vector myLSL = new Vector();
  private boolean myFilterOnly = false;
  private boolean myQueryTypesVisible = true;
  private CompoundQueryObject myCurrentCQO;
  private EventListenerList listenerList = new EventListenerList();
  private EnovJCATlet masterCATlet;
  /**
   * Every method traces through the shared "Performance" trace instance.
   */
  private ENOVTrace SearchControllerTrace = ENOVTrace.getInstance ("Performance");
  /**
   * The query type filter shown last. Its cleanup runs before another one is shown and in
   * cleanup().
   */
  private QueryTypeFilter selectedQTF;

  /** Constructor <BR>
   * Set layout: North: typePanel // Center: mainSplit <BR>
   * Main Split contains instances : <BR>
   * <UL>
   *      <LI> query panel (top)
   *      <LI> result panel (bottomn)
   * </UL>
   * @param String representing the client id
   * @param String representing the host id
   */ 
  public SearchController( String  p_client, String p_host ) {
    SearchControllerTrace.printlnIn("SearchController / SearchController");
 
	  selectedQTF = null;
	  myClientID = p_client;
	  myServerHost = p_host;
    setLayout(new BorderLayout());
    
    mySearchSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true );
    mySearchSplit.setOneTouchExpandable(true);
    
    // typePanel creation
    typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    CATJLabel clabel = new CATJLabel((VpmLanguage.VPMQueryRB).getString("SearchForLabel"));
    jcomboType = new CATJComboBox();
    jcomboType.addItemListener(this);
    
    // Add annotation
    typePanel.add(clabel);
    typePanel.add(jcomboType);
        
    myTypeHT = new Hashtable();
    
    // annotype is drawn at north
    add("North", typePanel);

    // mySearchSplit is drawn at center
    add("Center", mySearchSplit);
    // Preferred size only; the split and banner share this 725 x 600 area.
    this.setPreferredSize(new Dimension(725,600));
    
    SearchControllerTrace.printlnOut() ;
  }
  /** Constructor <BR>
   * Set layout: North: typePanel // Center: mainSplit <BR>
   * Main Split contains instances : <BR>
   * <UL>
   *      <LI> query panel (top)
   *      <LI> result panel (bottomn)
   * </UL>
   * @param String[] list of type for the query panel
   */ 
  public SearchController (  String[] p_strList ) {
    SearchControllerTrace.printlnIn("SearchController / SearchController( String[] Types )");
    
 	  selectedQTF = null;
    setLayout(new BorderLayout());
    
    mySearchSplit = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true );
    mySearchSplit.setOneTouchExpandable(true);
    
    // typePanel creation
    typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    CATJLabel clabel = new CATJLabel((VpmLanguage.VPMQueryRB).getString("SearchForLabel"));
    jcomboType = new CATJComboBox();
    
    // Add annotation
    typePanel.add(clabel);
    typePanel.add(jcomboType);
    
    myTypeHT = new Hashtable();
    
    // annotype is drawn at north
    add("North", typePanel);
    
    // mySearchSplit is drawn at center
    add("Center", mySearchSplit);
    
    this.setPreferredSize(new Dimension(725,600));

   // Fill the combo with the given types
    setListOfTypes(p_strList);

    myCurrentType = "";

    jcomboType.addItemListener(this);
	// Setting the item that is already selected fires no ItemEvent, so the only entry is
	// deselected and then reselected to force a SELECTED event and open its dialog.
	if (jcomboType.getItemCount() == 1) // launch automatically the only existing search dialog  
		{
			Object obj = jcomboType.getSelectedItem();
	        jcomboType.setSelectedItem(null);
	        jcomboType.setSelectedItem(obj);
		}

    SearchControllerTrace.printlnOut() ;
  }
  /** Constructor <BR>
   * Set layout: North: typePanel // Center: mainSplit <BR>
   * Main Split contains instances : <BR>
   * <UL>
   *      <LI> query panel (top)
   * </UL>
   * @param String represeting the client id
   * @param String represeting the host id
   */ 
  public SearchController( String clientID, String serverHost,
                           boolean filterOnly ) {
    // The filter-only flag is set after the delegated constructor. That constructor fills no
    // types, so no selection has been made with the old flag yet.
    this( clientID, serverHost );        
    SearchControllerTrace.printlnIn("SearchController / SearchController 2");
    myFilterOnly = filterOnly;
    SearchControllerTrace.printlnOut() ;
  }

  public SearchController(String clientID, String serverHost,
	                         CompoundQueryObject[] analyze,
                           boolean filterOnly ) {
    // Listing the types below fires itemStateChanged through the listener the first constructor
    // attached. The filter-only flag is therefore set first, so the first selection already
    // honours it.
    this(clientID, serverHost, filterOnly );
    SearchControllerTrace.printlnIn("SearchController / SearchController 3");

    // Only the names of the given compounds are kept. They are resolved again to compounds through
    // the model in addInList.
    String[] strlist = new String[analyze.length];
    for(int i=0;i< analyze.length;i++){
      strlist[i] = analyze[i].name ;
    }
    this.setListOfTypes(strlist);
    SearchControllerTrace.printlnOut();
  }


  /**
   * Set the Catlet which will be used as father of the dialog boxes.
   * @param masterCATlet the catlet which will be parent of the query objects.
   */
  public void setMasterCATlet(EnovJCATlet masterCATlet) {
    SearchControllerTrace.println("SearchController / setMasterCATlet");
    this.masterCATlet = masterCATlet;
  }

  /**
   *
   * @return the master CATlet
   */
  public EnovJCATlet getMasterCATlet() {
    SearchControllerTrace.println("SearchController / getMasterCATlet");
      return masterCATlet;
  }

  /** Set current object type <BR>
   * Set current type: myCurrentType = TheObjType or 
   * (if mode Query from server enabled) 
   * add type in the types list / select type in the types list... 
   * get associated representation in the filter panel...
   * @param String represeting the object type
   */ 
  public void setCurrentObjectType(String TheObjType) {
    // Given a type and no list yet, this builds a one-entry list and adds it; otherwise it selects
    // the type already listed.
    SearchControllerTrace.printlnIn("SearchController / SetCurrentObjectType : "+TheObjType);
    // if obj type does not changed we do nothing
    if (TheObjType != myCurrentType){
      myCurrentType = TheObjType;
      if (myTypesList == null) {
        // copy string in string[] list
        myTypesList = new String[1];
        myTypesList[0] = myCurrentType;
        // Add new type
        addTypes(myTypesList);
      } else {
        // Select new type
        selectType(myCurrentType);
      }
    }
    SearchControllerTrace.printlnOut();
  }
  
  /**
   * Unlike the one-argument form, this always re-selects, even for the current type, and matches
   * on both name and modeler.
   */
  public void setCurrentObjectType(String TheObjType, String env) 
  {
	SearchControllerTrace.printlnIn("SearchController / SetCurrentObjectType 2 : "+TheObjType);
	myCurrentType = TheObjType;
  	if (myTypesList == null) 
  	{
    	// copy string in string[] list
    	myTypesList = new String[1];
    	myTypesList[0] = myCurrentType;
    	// Add new type
    	addTypes(myTypesList);
  	} 
	else 
	{
		// select new type
		selectType(myCurrentType,env);
	}
	SearchControllerTrace.printlnOut();
  }
  
  /**
   * A storage holding a compound is added or selected as that exact compound. Without one it falls
   * back to a selection by object type name.
   */
  public void setCurrentObjectType(QueryStorage p_QueryStorage) {
      SearchControllerTrace.printlnIn("SearchController / setCurrentObjectType 3 - QueryStorage");
      myCurrentType = p_QueryStorage.object;
      if (p_QueryStorage.myCompound == null) {
        setCurrentObjectType(p_QueryStorage.object);
      } else {
          addTypes(p_QueryStorage);
      }
      SearchControllerTrace.printlnOut();

  }

  /**
   * Clears the combo and replaces the type list. The selection made while adding fires a query if
   * the item listener is attached.
   */
  public void setListOfTypes(String[] p_strList) {
    SearchControllerTrace.printlnIn("SearchController / setListOfTypes");

    initializeTypes();
    myTypesList = p_strList;
    addTypes(myTypesList);


    SearchControllerTrace.printlnOut();
  } 

  /** getListOfTypes <BR>
   * @return the list of types 
   */ 
  public String[] getListOfTypes() {
      // Returns the aliases known to the model, not the list given to setListOfTypes. The model is
      // created on first call.
      SearchControllerTrace.printlnIn("SearchController / getListOfTypes");

      initModel();
      String[] str = ((VPMQueryModelBase)myModel).getAliasObjectType();
      SearchControllerTrace.printlnOut();
      return str;
  }
  /** getFilterRep <BR>
   * @return the Filter panel 
   */ 
  public SearchFilterInterface getFilterRep() {
    SearchControllerTrace.println("SearchController / getFilterRep");
    if (mySC!=null)
      return (SearchFilterCATlet) mySC.getFilterRep();
    else
      return null;
  }

  private Vector resultsBackup = null;

  /** backupResults <BR>
   * keeps the results shown, so that restoreResults can show them again (e.g. after a reset)
   */
  public void backupResults() {
    if (mySC != null && mySC.getResultRep() instanceof SearchResultCATlet)
      resultsBackup = new Vector(((SearchResultCATlet)mySC.getResultRep()).getResultModel().getXDataVector());
  }

  /** restoreResults <BR>
   * shows again the results kept by backupResults
   */
  public void restoreResults() {
    if (resultsBackup != null && mySC != null && mySC.getResultRep() instanceof SearchResultCATlet)
      ((SearchResultCATlet)mySC.getResultRep()).getResultModel().setXDataVector(resultsBackup, true);
  }

  /** getResultRep <BR>
   * @return the Result panel 
   */ 
  public Object getResultRep() {
    return (mySC!=null) ? mySC.getResultRep() : null;
  }

  /** setEnabledSearchMode <BR>
   * enable the search mode
   * @value: (Simple/Intermediate/Advanced/Clash)
   */ 
  public void setEnabledSearchMode ( String p_strmode, boolean p_bvalue) {
     SearchControllerTrace.printlnIn("SearchController / setEnabledSearchMode") ;

    if (mySC != null)
      ((SearchFilterCATlet) mySC.getFilterRep()).setEnabledSearchMode(p_strmode,p_bvalue);


    SearchControllerTrace.printlnOut() ;
  }
  
  /** getQueriedObject <BR>
   * @return the queried Compound Object selected
   */ 
  public CompoundQueryObject getQueriedObject()
  {
	SearchControllerTrace.printlnIn("SearchController / getQueriedObject") ;
    CompoundQueryObject selected = null;
  	if(mySC != null)
  	{
  		selected = ((SearchFilterCATlet) mySC.getFilterRep()).getQueriedObject();
  	}
    SearchControllerTrace.printlnOut() ;
	return selected;
  }

  /** setResultsList <BR>
   * Set Results of the query search and push the result panel into the GUI
   * @param Vector represeting XNodes (results from server)
   */ 
  public void setResultsList(Vector p_vecXNode){
    SearchControllerTrace.println("SearchController / setResultsList");
    // A null or empty result leaves the panels as they are. Otherwise the filter panel is taken
    // out of the split before the results are shown.
    if (p_vecXNode !=null && p_vecXNode.size()>0) {
    	mySearchSplit.remove(mySearchSplit.getTopComponent());
		setResults(p_vecXNode);

    }
  
  }
    
  /** setResultsList <BR>
   * Set Results of the query search and push the result panel into the GUI
   * @param Attribute[] ENOVIDROPNODE represeting ENOVIXNode(results from server)
   */ 
  public void setResultsList(Object[] p_objAttribute) {
    SearchControllerTrace.println("SearchController / setResultsList 2");
    if (p_objAttribute != null && p_objAttribute.length > 0) {
    	// Copies the array in its order into a vector; a null or empty array does nothing.
    	Vector vecRes = new Vector(p_objAttribute.length);
    	for (int i = 0; i < p_objAttribute.length; i++) {
			vecRes.insertElementAt(p_objAttribute[i], i);
    	}
		setResultsList(vecRes);
    }
  
  }

  /** setResults <BR>
   * Set Results of the Query in the GUI
   */ 
  public void setResults(Vector p_vector) {
      SearchControllerTrace.println("SearchController / setResults");
      // Nothing is shown without a compound or with no results.
      if ((mySC != null) && (p_vector != null) && p_vector.size() > 0) {
	  if (mySC.getResultRep() instanceof SearchResultInterface) {
	      ((SearchResultInterface) mySC.getResultRep()).display(
									myCurrentType, p_vector);
	  } else if (mySC.getResultRep() instanceof ENOVISearchResult) {
	      ENOVISearchResult clResultRep = (ENOVISearchResult) mySC.getResultRep();
	      // For this result kind only the first element is displayed, and it must be an
	      // ENOVIObjectList; any other element type is only reported on the console.
	      if(p_vector.elementAt(0) instanceof ENOVIObjectList) {
		  ENOVIObjectList ob = (ENOVIObjectList) p_vector.elementAt(0);
		  clResultRep.display(myCurrentType,ob);
	      } else {
		  System.out.println("SearchController::setResults()->" + "Error!." + "Invalid type for display");
	      }
	  }
      }
  }
  /** getCurrentObjectType <BR>
   * @return: the Current Object Type selected in the typePanel
   */ 
  public String getCurrentObjectType(){
    SearchControllerTrace.println("SearchController / getCurrentObjectType");
    
    return myCurrentType;
  }
  
  /** setSelectionMode <BR>
   * @param: p_iMode
   */ 
  public void setSelectionMode(int p_iMode){
    SearchControllerTrace.println("SearchController / setSelectionMode");
		if (mySC != null && mySC.getResultRep() != null) {
	   		if (mySC.getResultRep() instanceof SearchResultCATlet) {
	   			((SearchResultCATlet) mySC.getResultRep())
						.setSelectionMode(p_iMode);
	   		}
		}
    

  }

  /** getSelection <BR>
   * @return: Vector represeting the selection of the result panel
   */ 
  public Vector getSelection(){
    SearchControllerTrace.println("SearchController / getSelection");
    // Stays empty when no compound or result panel exists.
    Vector vecSelection = new Vector(0);

    if (mySC != null && mySC.getResultRep() != null) {
		if (mySC.getResultRep() instanceof SearchResultInterface) {
	   		SearchControllerTrace.println("interface SearchResultInterface");
	   		vecSelection =((SearchResultInterface)
				mySC.getResultRep()).getSelection();

	  	} else if (mySC.getResultRep() instanceof ENOVISearchResult) {
			SearchControllerTrace.println("interface ENOVISearchResult");
           
			ENOVIObject[] ltbselect = ((ENOVISearchResult)
				mySC.getResultRep()).getSelection();
			// The ENOVIObject selection is converted to XNodes so both result kinds return the
			// same element type.
			for (int k = 0; k<ltbselect.length ; k++){
				vecSelection.addElement(ENOVObjectUtility.convertToXNode(ltbselect[k]));
			}
		return vecSelection;
		}
	}

    return vecSelection;
  }
  /** clearSelection <BR>
   * Clear the selection of the result panel
   */ 
  public void clearSelection(){
    SearchControllerTrace.println("SearchController / clearSelection");
    if ( mySC != null && mySC.getResultRep() != null)
      if(mySC.getResultRep() instanceof SearchResultInterface)
        ((SearchResultInterface)mySC.getResultRep()).clearSelection(); 
      else if(mySC.getResultRep() instanceof ENOVISearchResult)
         ((ENOVISearchResult)mySC.getResultRep()).clearSelection();
  }
  /** actionPerformed <BR>
   * Fire the selection listener if the button "Clear View" is pushed
   * (case of selection mode activated)
   */ 
  public void actionPerformed(ActionEvent evt) {
	// Only the "Clear View" command is handled. It tells every registered selection listener that
	// the selection changed, using indices 0 to 0, not adjusting.
	if (evt.getActionCommand().equals("Clear View")) {
		SearchControllerTrace.println("SearchController.actionPerformed for Clear View");
    
		fireSelectionEvent(new ListSelectionEvent(this,0,0,false));
	}
  }
  /**
   * Listeners are called in the order they were registered.
   */
  public void fireSelectionEvent(ListSelectionEvent evt) {
    SearchControllerTrace.println("SearchResultCATlet.fireSelectionEvent()");
    for(int i = 0; i< myLSL.size();i++) {
      SearchControllerTrace.println("SearchResultCATlet.fireSelectionEvent() in for loop");
      ((ListSelectionListener)myLSL.elementAt(i)).valueChanged(evt);
    }
	}
  
  /** addSelectionListener <BR>
   * Add Listener of Vector Selection to the result panel
   * @param: ListSelectionListener of Vector Selection
   */ 
  public void addSelectionListener(ListSelectionListener p_LSL){
       // A listener already registered is ignored. Registered listeners are kept here so each
       // result panel built later in itemStateChanged or valueChanged gets them as well.
       if(!myLSL.contains(p_LSL)){
          myLSL.addElement(p_LSL);
	  SearchControllerTrace.println("SearchController.addSelectionListener()");
	  if (mySC != null && mySC.getResultRep() != null) {
		
	   	  if (mySC.getResultRep() instanceof SearchResultInterface) {
			((SearchResultInterface) mySC.getResultRep())
				.addSelectionListener(p_LSL);
	  	  } else if (mySC.getResultRep() instanceof ENOVISearchResult) {
     		((ENOVISearchResult) mySC.getResultRep())
				.addSelectionListener(p_LSL);
	  	  }
		}
       }
	}
  /** removeSelectionListener <BR>
   * Remove Listener of Vector Selection to the result panel
   * @param: ListSelectionListener of Vector Selection 
   */ 
  public void removeSelectionListener(ListSelectionListener p_LSL){
    ListSelectionListener l;
    SearchControllerTrace.println("SearchController / removeSelectionListener");
    // Besides detaching the listener from the current result panel, this also detaches this panel
    // as action listener of a SearchResultCATlet.
    for(int i = 0; i< myLSL.size();i++){
          l=(ListSelectionListener)myLSL.elementAt(i);
          if(p_LSL == l ){
               if (mySC != null && mySC.getResultRep() != null){
                 if (mySC.getResultRep() instanceof SearchResultInterface){
                      ((SearchResultInterface)mySC.getResultRep()).removeSelectionListener(l);
                 }else if (mySC.getResultRep() instanceof ENOVISearchResult){
                      ((ENOVISearchResult)mySC.getResultRep()).removeSelectionListener(l);}
                
	               if (mySC.getResultRep() instanceof SearchResultCATlet) {
						((SearchResultCATlet)mySC.getResultRep()).removeActionListener(this);
				   }
				}
          }
     }
      myLSL.removeElement(p_LSL);
  }

  /** getGUI <BR>
   * @return: Component represneting this class
   */ 
  public Component getGUI(){
    SearchControllerTrace.println("SearchController / getGUI");
    
    return this;
  }
  /** clearFilter <BR>
   * Clear the filter panel and the Compound
   */ 
  public void clearFilter(){
    SearchControllerTrace.println("SearchController / clearFilter");
    
    if (mySC != null)
      mySC.getFilterRep().clearFilter();
  }
  
  /** setFilter <BR>
   * Set Filter in the query panel (limits and params)
   * @param: QueryStorage
   */ 
    public void setFilter(QueryStorage p_QueryStorage) {
      SearchControllerTrace.println("SearchController / setFilter");
      if (mySC != null) {
	  // The caller's storage is changed: a missing compound is filled in with the one of the
	  // current selection.
	  if(p_QueryStorage.myCompound == null) {
	      p_QueryStorage.myCompound = myCurrentCQO;
	  }
	  mySC.getFilterRep().setFilter(p_QueryStorage);
      }
  }
  /** getFilter <BR>
   * @return: QueryStorage containing the filter limits and params
   */ 
  public QueryStorage getFilter() {
     SearchControllerTrace.println("SearchController / getFilter" );
     // Same as getFilter(true), so the type and environment of the last combo selection are
     // selected again.
     return(getFilter(true));
  }


  /** getFilter <BR>
   * @return: QueryStorage containing the filter limits and params
   */ 
  public QueryStorage getFilter(boolean bSetDefaultTypeEnv) 
  {
	SearchControllerTrace.println("SearchController / getFilter , bSetDefaultTypeEnv");
	QueryStorage myFilter = null;
	if (mySC != null) 
	{
		myFilter = mySC.getFilterRep().getFilter();
	}
	// The filter is read first. Selecting the saved type and environment afterwards cannot change
	// what is returned.
	if(bSetDefaultTypeEnv == true)
		setCurrentObjectType(Type,theEnv);
  	return myFilter;
  }
  /** countItems <BR>
   * @param: QueryStorage containing the filter limits and params
   * @return: the number of items matching the query
   */ 
   public int countItems(QueryStorage query)  {
     SearchControllerTrace.println("SearchController / countItems");
	 int c= 0;
     if (mySC != null) {
     	// Clearing before setting makes the count depend only on the given query, not on criteria
     	// left in the panel. It returns 0 when no compound is selected.
     	clearFilter();
     	setFilter(query);
     	c= ((SearchFilterCATlet) mySC.getFilterRep()).getCountItem();
     }
     return c;
  }
  
  /** setFilterIDL <BR>
   * @param: DescriptionFilterIDL[] containing the filter definition
   */ 
  public void setFilterIDL(DescriptionFilterIDL[] p_DFI){

    SearchControllerTrace.println("SearchController / setFilterIDL");
    if (mySC != null) 
      ((SearchFilterCATlet) mySC.getFilterRep()).setFilterIDL(p_DFI);
  }

  public DescriptionFilterIDL[] getFilterIDL(){
    SearchControllerTrace.println("SearchController / getFilterIDL");
    DescriptionFilterIDL[] DFI = null;
   
    if (mySC != null)
        DFI = ((SearchFilterCATlet) mySC.getFilterRep()).getFilterIDL(); 
    return DFI;
  }
  
  /** getTypeFilterIDL <BR>
   * Analyse method for the filter IDL of the next type of the list.
   * @param filterIDL1: DescriptionFilterIDL[] containing % and operand types.
  * @return: returns 0 if the filter is the same type for all AND else
   */ 
  public static int getTypeFilterIDL(DescriptionFilterIDL[] filterIDL1)
  {
	// Returns 1 at the first description with an empty operand list or whose first operand differs
	// from the previous one in the same filter. It returns 0 only once a later description
	// matched. An empty array, or filters of one description each, give 1. For example, first
	// operands A, A give 0 and A, B give 1.
	int FilterResult = 1;
	for(int i=0;i<filterIDL1.length;i++)
  	{	
  		String operandtmp= "";
  		DescriptionFilterIDL d= filterIDL1[i];
		for(int j =0;j<d.description.length;j++)
		{
			String[] listOperand = CorbaServices.convertCorbaStringArrayToStringArray(d.description[j].listOfOperand);
			if(listOperand.length == 0)
			{
				return FilterResult;
			}
			
			if(j==0)
			{
				operandtmp = listOperand[0];
			}
			else
			{
				if(!listOperand[0].equals(operandtmp))
				{
					return FilterResult;
				}
				operandtmp = listOperand[0];
				FilterResult = 0;
			}
		}
	}
    return FilterResult;
  }
  
  public XNode[] executeQuery(String forWhat, QueryStorage myQuery)  {
       SearchControllerTrace.println("SearchController / executeQuery");
       XNode[] p_XNodeResult = null;
	   
       if (mySC != null) {
         // As in countItems, the panel is cleared and loaded with this query before it runs. It
         // returns null when no compound is selected.
         clearFilter();
         setFilter(myQuery);
        

         p_XNodeResult = mySC.getFilterRep().executeQuery(forWhat,myQuery);

       }
       return p_XNodeResult;
  }
  /** executeQuery <BR>
   * Send query to options
   * @param: Vector represeting XNodes (results from server)
   * WARNING, call only for product and cop.
   */ 
  public void executeQuery(Vector p_vecXNode){ 
    SearchControllerTrace.println("SearchController / executeQuery 2");
    // Above 399 nodes the user is warned and the caller's vector itself is cut to its first 399
    // elements before it is passed on.
    if (p_vecXNode.size() > 399) {
	CATJOvalButtonPane.showMessageDialog(this, _strRelatedClash);
	p_vecXNode.setSize(399);
	// On renvoie les 399 premiers
    }
    // Only a SearchFilterCATlet filter panel can run a query from nodes; otherwise the call does
    // nothing.
    if (mySC != null && (mySC.getFilterRep() instanceof SearchFilterCATlet)) {
      ((SearchFilterCATlet)mySC.getFilterRep()).executeQuery(p_vecXNode);

    }
  }

  /** refineQuery <BR>
   * Refine Query to options for DMU services
   * @param: Vector represeting XNodes (results from server) 
   * WARNING, call only for product and cop.
   */ 
  public void refineQuery(Vector p_vecXNode){
    SearchControllerTrace.println("SearchController / refineQuery");
    if (mySC != null && (mySC.getFilterRep() instanceof SearchFilterCATlet)) {
      ((SearchFilterCATlet)mySC.getFilterRep()).refineQuery(p_vecXNode);
     
    }
  }
  /** clearAllResults <BR>
   * Clear the search result panel
   */ 
  public void clearAllResults() {
    SearchControllerTrace.println("SearchController / clearAllResults");
    if (mySC != null && (mySC.getResultRep() instanceof SearchResultCATlet)) {
	((SearchResultCATlet)mySC.getResultRep()).clearAllResults();
    }
    else if (mySC != null && (mySC.getResultRep() instanceof ENOVISearchResult)) {
       ((ENOVISearchResult)mySC.getResultRep()).clearAllResults();
    }
  }
  /** cleanup <BR>
   * Clean type combo box, results and selection keys
   */ 
  public void cleanup() {
    SearchControllerTrace.println("SearchController / cleanup");
    // The item listener is removed first so emptying the panel starts no query.
    if( jcomboType != null) {
              jcomboType.removeItemListener(this);
              jcomboType.removeAllItems();
    }
    if ( mySearchSplit != null)
      mySearchSplit.removeAll();
    resetQueryTypeFilter();
  }
  /** setQueryTypesVisible <BR>
   * Set banner qppearing if true
   * @param: Boolean
   */ 
  public void setQueryTypesVisible( boolean bIsVisible ) {
     SearchControllerTrace.println("SearchController / setQueryTypesVisible");
     
     // Kept so compounds selected later get the same setting. The filter's own banner is shown
     // exactly when the type panel is hidden.
     myQueryTypesVisible = bIsVisible;
    typePanel.setVisible( bIsVisible );
     if (mySC != null) 
      ((SearchFilterCATlet)mySC.getFilterRep()).setVisibleBanner(!bIsVisible);
  }
  /** setDividerLocation <BR>
   * Divider location (percentage) is not applied, the call is only traced
   * @param: double
   */ 
  public void setDividerLocation(double p_iLoc) {
    SearchControllerTrace.println("SearchController / setDividerLocation");
  }
  /** setDividerLocation <BR>
   * Divider location (integer) is not applied, the call is only traced
   * @param: int
   */ 
  public void setDividerLocation(int p_iLoc) {
    SearchControllerTrace.println("SearchController / setDividerLocation 2");
  }
  /* Private Methods */

  /** initializeTypes <BR>
   * Initialize the combo
   */ 
  protected void initializeTypes() {
    SearchControllerTrace.println("SearchController / initializeTypes");
    
    // Empties the combo only; the type table keeps its old entries.
    jcomboType.removeAllItems();
  }

  /** addTypes <BR>
   * Add types (array of string)
   * @param: String[]
   */ 
  protected void addTypes(String[] p_TypesArray){
    SearchControllerTrace.printlnIn("SearchController / addTypes");

      addInList(p_TypesArray);
    
    SearchControllerTrace.printlnOut();
   
  }

  protected void addTypes(QueryStorage p_QueryStorage){
      SearchControllerTrace.println("SearchController / " );

      addInList(p_QueryStorage);
  }
  
  /** selectType <BR>
   * select types in the combo
   * @param: type to select
   */ 
  protected void selectType(String p_strType){
    SearchControllerTrace.printlnIn("SearchController / selectType");
     selectInList(p_strType);
    SearchControllerTrace.printlnOut();
   
 }
  /** selectType <BR>
   * select types in the combo
   * @param: type to select
   */ 
  protected void selectType(String p_strType, String p_strEnv) {
     SearchControllerTrace.printlnIn("SearchController / selectType 2");
     selectInList(p_strType, p_strEnv);
     SearchControllerTrace.printlnOut();

  }
  /**
   * Cleans up the previous query type filter before another one is chosen. The field is not
   * cleared here; the callers overwrite it.
   */
  private void resetQueryTypeFilter() {
    SearchControllerTrace.println("SearchController / resetQueryTypeFilter");

    if(selectedQTF != null) {
	selectedQTF.cleanup();
    }
  }
  /** itemStateChanged <BR>
   * Launch the query selected in the combo and refresh result panel
   */ 
  public void itemStateChanged(ItemEvent e) {
    SearchControllerTrace.printlnIn("SearchController / itemStateChanged");

    // Deselection events are ignored, so each change of entry is handled once.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      String currentQuery = e.getItem().toString();
      // The combo shows the alias string, and the table gives back the object type recorded for it
      // in addInList.
      String currentQueryName = (String)myTypeHT.get(currentQuery);
      firePropertyChange (TYPE_SELECTED, null, currentQueryName);
      SearchControllerTrace.println(" ==> itemStateChanged, alias = " + currentQuery + " ==> name = " + currentQueryName);

	  // The type and its saved environment are kept for getFilter(true), which selects them again.
	  theEnv = new EnvironmentModel().getSavedEnvironment(currentQueryName);
	  Type = currentQueryName;
      SearchControllerTrace.println("SearchController.itemStateChanged - 1");
      
      resetQueryTypeFilter();
      SearchControllerTrace.println("SearchController.itemStateChanged - 2");
      
      // Every combo item is a QueryTypeFilter, as addInList only adds those.
      selectedQTF = (QueryTypeFilter) e.getItem();
      SearchControllerTrace.println("SearchController.itemStateChanged - 3");
      
      // First display of this query type: its compound is wired to this panel, and its filter and
      // result panels are linked to each other.
      if (!selectedQTF.isFilterDefined()) {
        SearchControllerTrace.println("SearchController.itemStateChanged - 4");
        
        mySC = selectedQTF.getCompoundRep();
        SearchControllerTrace.println("SearchController.itemStateChanged - 5");
        
        mySC.setMasterCATlet(masterCATlet);
        SearchControllerTrace.println("SearchController.itemStateChanged - 6");
        
        mySC.setCurrentConfigContext((VPMCurrentConfigContext)this);
        SearchControllerTrace.println("SearchController.itemStateChanged - 7");
        ((SearchFilterCATlet) mySC.getFilterRep()).setFilterOnly(myFilterOnly);  
        SearchControllerTrace.println("SearchController.itemStateChanged - 8");
        ((SearchFilterCATlet) mySC.getFilterRep()).setVisibleBanner(!myQueryTypesVisible);
        SearchControllerTrace.println("SearchController.itemStateChanged - 9");
        
        // The filter panel must be in the split before the result panel is attached below it.
        mySearchSplit.setTopComponent(((VPMSearchRepInterface)mySC.getFilterRep()).getRep());
        SearchControllerTrace.println("SearchController.itemStateChanged - 9 bis");
	
        if (!myFilterOnly) 
          {
            if (mySC.getResultRep() instanceof SearchResultInterface) 
              {
        	SearchControllerTrace.println("SearchController.itemStateChanged - 10");
                SearchResultInterface rep = (SearchResultInterface)mySC.getResultRep();
                if (rep != null)
                  {
                    // Filter and result panels listen to each other's property changes in both
                    // directions.
                    mySearchSplit.setBottomComponent(((VPMSearchRepInterface)rep).getRep());
                    ((VPMSearchRepInterface)mySC.getFilterRep()).addPropertyChangeListener(rep);
                  }
                SearchFilterInterface filteringRep = mySC.getFilterRep();
                if (filteringRep != null) 
                  {
                    ((VPMSearchRepInterface)rep).addPropertyChangeListener(filteringRep);
                  }

              } 
            else if (mySC.getResultRep() instanceof ENOVISearchResult)
              {
        	SearchControllerTrace.println("SearchController.itemStateChanged - 11");
                ENOVISearchResult clResult = (ENOVISearchResult)mySC.getResultRep();
                mySearchSplit.setBottomComponent(clResult.getRep());
                // For this result kind the adapter listens to the filter panel in place of the
                // result panel itself.
                ENOVSearchResultAdapter clAdapter = mySC.getResultAdapter();
                ((VPMSearchRepInterface)mySC.getFilterRep()).addPropertyChangeListener(clAdapter);
              }

            // Selection listeners registered before this compound existed are attached to its
            // result panel here.
            for (int i=0; i<myLSL.size(); i++)
              if (mySC.getResultRep() instanceof SearchResultInterface) 
                {
                  SearchControllerTrace.println("SearchController.itemStateChanged - 12");
                  ((SearchResultInterface) mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
                } 
              else if (mySC.getResultRep() instanceof ENOVISearchResult) 
                {
                  SearchControllerTrace.println("SearchController.itemStateChanged - 13");
                  ((ENOVISearchResult) mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
                }
	    
            // Lets the result panel's "Clear View" action reach actionPerformed.
            if (mySC.getResultRep() instanceof SearchResultCATlet)
              ((SearchResultCATlet)mySC.getResultRep()).addActionListener(this);

          }
        else 
          {
            SearchControllerTrace.println("SearchController.itemStateChanged - 14");
            
            // In filter-only mode empty glue fills the bottom, and one-touch expanding is turned
            // off so the filter cannot be collapsed away.
            mySearchSplit.setBottomComponent (Box.createVerticalGlue());
            mySearchSplit.setOneTouchExpandable(false);
          }
        
      } 
      else{ 
        SearchControllerTrace.println("SearchController.itemStateChanged - 15");
        // Already wired on an earlier display: only the panels are swapped back in and the old
        // result selection is cleared.
        mySC = selectedQTF.getCompoundRep();
        mySC.setMasterCATlet(masterCATlet);
        // set filter panel

        mySearchSplit.setTopComponent(((VPMSearchRepInterface)(mySC.getFilterRep())).getRep());
        
        if(!myFilterOnly) {
	    //  			  set displayed result panel
		if( mySC.getResultRep() instanceof SearchResultInterface)
		{
			SearchControllerTrace.println("SearchController.itemStateChanged - 16");
			
			SearchResultInterface clResultRep = (SearchResultInterface)mySC.getResultRep();
			mySearchSplit.setBottomComponent((((VPMSearchRepInterface)clResultRep)).getRep());

			/* Reset the selection keys */
			clResultRep.clearSelection();
		}
		else if( mySC.getResultRep() instanceof ENOVISearchResult)
		{
			SearchControllerTrace.println("SearchController.itemStateChanged - 17");
			ENOVISearchResult clResultRep = (ENOVISearchResult)mySC.getResultRep();
			mySearchSplit.setBottomComponent(clResultRep.getRep());

			/* Reset the selection keys */

			clResultRep.clearSelection();
		}
		
	}
      }
      
      // Current type and compound always follow the shown entry, whichever branch ran.
      myCurrentType = selectedQTF.toString();
      
      myCurrentCQO = selectedQTF.getCompoundObject();
      
    }
    SearchControllerTrace.printlnOut();
    
  }

  /** valueChanged <BR>
   * Lauch the query selected on the tree
   */ 
  public void valueChanged(TreeSelectionEvent e) {
   SearchControllerTrace.printlnIn("SearchController / valueChanged");
   
   TreePath p = e.getPath();
   
   // Selecting the tree root changes nothing. Any other node must be a QueryTypeFilter.
   if (!((DefaultMutableTreeNode)p.getLastPathComponent()).isRoot()) {
     resetQueryTypeFilter();
     // Retreive the selected query
     selectedQTF = (QueryTypeFilter) p.getLastPathComponent();
    

     // check if filter is defined or not
     //  if not defined
     if (!selectedQTF.isFilterDefined()) {
       //     get the compound query object representing the filter
       mySC = selectedQTF.getCompoundRep();
       // Unlike the combo path, the tree path sets neither the master CATlet nor the banner
       // visibility.
       mySC.setCurrentConfigContext((VPMCurrentConfigContext)this);
       ((SearchFilterCATlet) mySC.getFilterRep()).setFilterOnly(myFilterOnly);  
       
       // set filter panel

       mySearchSplit.setTopComponent(((VPMSearchRepInterface)mySC.getFilterRep()).getRep());

       if (!myFilterOnly) {
           
	   if (mySC.getResultRep() instanceof SearchResultInterface) {
	       SearchResultInterface rep = (SearchResultInterface)mySC.getResultRep();
               if(rep!=null){
                   mySearchSplit.setBottomComponent(((VPMSearchRepInterface)rep).getRep());
                   ((VPMSearchRepInterface)mySC.getFilterRep()).addPropertyChangeListener(rep);
               }
               SearchFilterInterface filteringRep = mySC.getFilterRep();
               if(filteringRep!=null){
                   ((VPMSearchRepInterface)rep).addPropertyChangeListener(filteringRep);
               }

	   } else if (mySC.getResultRep() instanceof ENOVISearchResult) {
	       ENOVISearchResult clResult = (ENOVISearchResult)mySC.getResultRep();
	       mySearchSplit.setBottomComponent(clResult.getRep());
	       ENOVSearchResultAdapter clAdapter = mySC.getResultAdapter();
	       ((VPMSearchRepInterface)mySC.getFilterRep()).addPropertyChangeListener(clAdapter);
	   }

	   // Selection listeners registered earlier are attached to the new result panel, as in
	   // itemStateChanged.
	   for (int i=0; i<myLSL.size(); i++)
	       if (mySC.getResultRep() instanceof SearchResultInterface) {
		   ((SearchResultInterface) mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
	       } else if (mySC.getResultRep() instanceof ENOVISearchResult) {
		   ((ENOVISearchResult) mySC.getResultRep()).addSelectionListener((ListSelectionListener)myLSL.elementAt(i));
	       }
	   
       } else {
	   mySearchSplit.setBottomComponent(Box.createVerticalGlue());
	   mySearchSplit.setOneTouchExpandable(false);
       }
       
   } else { //  if the filter is defined we get the query from the selected type.
       mySC = selectedQTF.getCompoundRep();
       // set filter panel
       
       mySearchSplit.setTopComponent(((VPMSearchRepInterface)(mySC.getFilterRep())).getRep());
       
       if(!myFilterOnly) {
           //  			  set displayed result panel
           if( mySC.getResultRep() instanceof SearchResultInterface) {
               SearchResultInterface clResultRep = (SearchResultInterface)mySC.getResultRep();
               mySearchSplit.setBottomComponent((((VPMSearchRepInterface)clResultRep)).getRep());
               
               /* Reset the selection keys */
               clResultRep.clearSelection();
	       
           } else if( mySC.getResultRep() instanceof ENOVISearchResult) {
               ENOVISearchResult clResultRep = (ENOVISearchResult)mySC.getResultRep();
               mySearchSplit.setBottomComponent(clResultRep.getRep());
               
               /* Reset the selection keys */
               clResultRep.clearSelection();
           }
       }
       
   }
			    
   
   myCurrentType = selectedQTF.toString();
   myCurrentCQO = selectedQTF.getCompoundObject();
   
 }

   
   SearchControllerTrace.printlnOut();
 }

 /** getClientID <BR>
 * @return the Client Id 
 */
  public String getClientID() { return myClientID ; }

 /** getServerHost <BR>
 * @return the Server Host 
 */
   public String getServerHost(){ return myServerHost ; }

 /** setCurrentProduct <BR>
 * @param p_vpmxni: current product
 */
  public void setCurrentProduct( VpmXNodeInterface p_vpmxni ) {  }

 /** getCurrentProduct <BR>
 * @return the current product 
 */
  public VpmXNodeInterface getCurrentProduct() { return null; }

 /** setConfigurableObject <BR>
 * @param p_vpmxni: current configurable object (product instance)
 */
  public void setConfigurableObject( VpmXNodeInterface p_vpmxni ) {  }

 /** getConfigurableObject <BR>
 * @return the current configurable object
 */
  public VpmXNodeInterface getConfigurableObject() { return null; }

 /** setAction <BR>
 * @param p_xn: current action
 */
  public void setAction( XNode p_xn ) { }

 /** getAction <BR>
 * @return the current action 
 */
  public XNode getAction() { return null;  }

 /** getCurrentConfig <BR>
 * @return the current config 
 */
  public Object getCurrentConfig(){ return null ; }


 /** getCurrentContextID <BR>
 * @return the current context ID 
 */
  public byte[] getCurrentContextID(){ return null ; }

 /** getCurrentContext <BR>
 * @return the current context 
 */
  public Object getCurrentContext(){ return null ; }

 /** propertyChange <BR>
 * @param evt: property
 */
  public void propertyChange(PropertyChangeEvent evt) { }


/** initModel <BR>
 * Initialize the model
 */ 
 private void initModel() {
   // The model is created and defined once. Every later caller reuses it.
   if (myModel == null) {
     myModel = new VPMQueryModel( getClientID(), getServerHost() );
     ((VPMQueryModelBase)myModel).define();
   }
 }

/** addInList <BR>
 * Add in the combo
 * @param p_strList types to add
 */
  private void addInList(String[] p_strList){
     
    SearchControllerTrace.printlnIn("SearchController / addInList");
    
    // get aliases
    TypeWithAlias[] alias = toAliases(p_strList);
    SearchControllerTrace.println("SearchController / addInList: alias.length = " + alias.length);
    
    Vector vecQueryTypeFilter = new Vector(alias.length);
      for (int i=0; i<alias.length; i++) {
          
	CompoundQueryObject[] adlias = alias[i].getCompounds();
    SearchControllerTrace.println("SearchController / addInList: get compounds - alias.length = " + adlias.length);

	SearchControllerTrace.println("SearchController / addInList: in for loop: " + alias[i].getType());
          
	// One combo entry is made for each compound of a resolved type, each with its filter and
	// result panel class names.
	for (int j=0; j < adlias.length; j++) {
	      
	      String[] repString = getRepClasses(alias[i].inputType);
	      SearchControllerTrace.println("SearchController / addInList: adlias[j].alias = " + adlias[j].alias + " j= " + j);

	      
		QueryTypeFilter temp = new QueryTypeFilter(alias[i].getType(),
							   repString[0],
							   repString[1],
							   adlias[j]);
		temp.setCurrentConfigContext(this);
		vecQueryTypeFilter.addElement(temp);
	  
           
	}
      }
      
      QueryTypeFilter[] ta_qtf = new QueryTypeFilter[vecQueryTypeFilter.size()];
      vecQueryTypeFilter.copyInto(ta_qtf);
      QSortAlgorithm algo = new QSortAlgorithm();
    
      // If sorting fails the trace is printed and the entries keep the order they were built in.
      try {
	  algo.sort(ta_qtf);
      } catch (Exception e) {
	  e.printStackTrace();
      }

      
      // With no entries this blank filter is the one passed to setSelectedItem; otherwise the
      // first sorted entry is.
      QueryTypeFilter defaultQTF = new QueryTypeFilter();
      
      if (ta_qtf.length > 0) {
	  defaultQTF = ta_qtf[0];
      }
    
      SearchControllerTrace.println("SearchController / addInList: length of combo = " + ta_qtf.length);

      for (int i=0; i< ta_qtf.length; i++) {
	  // Keyed by display string, so two entries with the same text leave only the last object type
	  // in the table.
	  myTypeHT.put(ta_qtf[i].toString(), ta_qtf[i].getObjectType() );
	  SearchControllerTrace.println("SearchController / addInList: adding to combo box " + ta_qtf[i]);

	  jcomboType.addItem(ta_qtf[i]);
      }
      // select the default query, the first one.
      jcomboType.setSelectedItem(defaultQTF);

    
    SearchControllerTrace.printlnOut();
  } 
     private void addInList(QueryStorage p_QueryStorage) {
         SearchControllerTrace.println("SearchController / addInList 2");
         // construction store
         String[] repString = getRepClasses(p_QueryStorage.object);

         QueryTypeFilter temp = new QueryTypeFilter(p_QueryStorage.object,
                                                    repString[0],
                                                    repString[1],
                                                    p_QueryStorage.myCompound);

         temp.setCurrentConfigContext((VPMCurrentConfigContext)this);

         // check if already in Combo
         boolean bFlag = false;
         int selectedEquals =-1 ;
         // Stops at the first entry equal to the new filter, so that entry is reused and no
         // duplicate is added.
         for (int i = 0; i < jcomboType.getItemCount() && !bFlag; i++) {
             bFlag = ((QueryTypeFilter)jcomboType.getItemAt(i)).equals(temp);
	     if(bFlag) selectedEquals = i;
         }

        if (!bFlag) {
             // Construct a filter representation for the query type
            SearchControllerTrace.println("object not yet in the list, add it");
            // not found therefore add to list
            myTypeHT.put(temp.toString(), temp.getObjectType() );
            jcomboType.addItem(temp);
        } else {
             //Found therefore don't do anything

            SearchControllerTrace.println("object already in the list, don't do anything");
        }
        // Either way the matching entry ends up selected, which starts its query when the listener
        // is attached.
        if (!bFlag) {
            jcomboType.setSelectedItem(temp);
        } else{
		jcomboType.setSelectedIndex(selectedEquals);
	}
    }

    /**
     * Method used when the search query only requires the object type for the search.
     *
     * @param p_strType The string identifying the type on which the query should be done.
     */
    private void selectInList(String p_strType) {
      SearchControllerTrace.printlnIn ("SearchController / selectInList 2") ;

      String[] queriedObject = new String[1];
      queriedObject[0] = p_strType;
      
      SearchControllerTrace.println ("queriedObject : " + p_strType) ;

      // Types the model does not know map to "?", which normally matches no combo entry.
      String[] mappedObjectList = oldToAliases(queriedObject);
      boolean found = false;
      QueryTypeFilter tmp = null;
      for( int i=0; i<jcomboType.getItemCount(); i++ ) {
	  tmp = (QueryTypeFilter)jcomboType.getItemAt( i );

	  SearchControllerTrace.println ("QueryTypeFilter number " + i + "   alias : |" + tmp.toString() + "|") ;

	  for( int j=0; j<mappedObjectList.length; j++ ) {

	      SearchControllerTrace.println (" alias : |" + mappedObjectList[j] + "|") ;
	      
	      // Compared with surrounding blanks removed on both sides. The first matching entry wins.
	      if( tmp.toString().trim().equals( mappedObjectList[j].trim() ) ) {
		  SearchControllerTrace.println ("   found ! ") ;
		  found = true;
		  break;
	      }
	  }
	  if( found ) {
	      break;
	  }
      }
      
      // When nothing matches, the current selection and its query are left unchanged.
      if( found ) {
	  SearchControllerTrace.println ("   still found ! ") ;
	  SearchControllerTrace.println ("   calling setSelectedItem") ;
	  jcomboType.setSelectedItem( tmp );
	  //   launch query
      }
      SearchControllerTrace.printlnOut();
  }

  /**
     * Method used to activate the correct rep for the search query and select the correct type.
     *
     * @param objectName The String identifying the object represented in the search query.
     * @param modelerName The String identifying the modeler to which the object represented in the search query is tied.
     */
  private void selectInList(String objectName, String modelerName) {
      SearchControllerTrace.printlnIn("SearchController / selectInList");
      boolean found = false;
      QueryTypeFilter tmp = null;
      String name="", modeler="";
      for(int i = 0; i< jcomboType.getItemCount(); i++) {
	  tmp = (QueryTypeFilter)jcomboType.getItemAt(i);
	  CompoundQueryObject co = tmp.getCompoundObject();
	  name = co.name;
	  modeler = co.NameOfModeler;
	  
	  // first comparison, name comparison
	  if(name.equals(objectName)) {
	      // second comparison, modeler comparison
	      if(modeler.equals(modelerName)) {
		  found = true;
		  break;
	      }
	  }
      }

      if(found ) {
	  jcomboType.setSelectedItem(tmp);
      }
      SearchControllerTrace.printlnOut();
  }

  /** oldToAliases <BR>
   * Find alias name
   * @param askedTypes String array
   */
  private String[] oldToAliases(String[] askedTypes) {
    SearchControllerTrace.println("SearchController / oldToAliases");
    // Must run first: it creates the model that the next line reads.
    String[] typesList =  getListOfBasicTypes();
    

    // The alias list is read by the same index as the basic type list.
    String[] aliasesList = ((VPMQueryModelBase)myModel).getAliasObjectType();

    String[] aliases = new String[askedTypes.length];
    for (int i=0; i<askedTypes.length; i++) {
      for (int j=0; j<typesList.length; j++) {
	// Each entry starts as "?" and takes the alias at the same index once the type matches.
	aliases[i] = new String("?");
	SearchControllerTrace.println("\t oldToAliases : askedType[" + i + "] = " + askedTypes[i] +
					   ",   typeList[" + j + "] = " + typesList[j] +
					   ",   aliasesList[" + j + "] = " + aliasesList[j]);
	// check for both type members set
	if (askedTypes[i].equals(typesList[j])) {
	  aliases[i] = aliasesList[j];
	  break;
	}
      }
    }
    return aliases;
  }
  /** getListOfBasicTypes <BR>
   * @return the basic (alias) type list
   */
 private String[] getListOfBasicTypes() {
    SearchControllerTrace.printlnIn("SearchController.getListOfBasicTypes");
    initModel();
    SearchControllerTrace.println("getListOfBasicTypes 1 " );
    Vector typeList = ((VPMQueryModelBase)myModel).getObjectTypes();
    SearchControllerTrace.println("getListOfBasicTypes 2 " );
    String[] typeArray = new String[typeList.size()];
    SearchControllerTrace.println("getListOfBasicTypes 3 " );
    typeList.copyInto(typeArray);
    SearchControllerTrace.println("getListOfBasicTypes 4 " );
    SearchControllerTrace.printlnOut();
    return typeArray;
 }

  

 /* INNER */
  private class TypeWithAlias 
  {
	String type;
	String inputType;
    CompoundQueryObject[] alias;
	
	TypeWithAlias(String p_strType) 
	{
		type=p_strType;
	}
	
	public String    getType()    { return type; }
	/**
	 * Never returns null; a type with no compounds set gives an empty array.
	 */
	public CompoundQueryObject[] getCompounds() 
	{ 
		if (alias == null) 
		{
			return new CompoundQueryObject[0];
		}
		
		return alias; 
	}
	public void      setCompounds(CompoundQueryObject[] pAlias)
	{
		this.alias = pAlias;
	}

  }
  
   /** toAliases <BR>
   * @param types String array
   * @return TypeWithAlias[]
   */  
  private TypeWithAlias[] toAliases(String[] types) {
    SearchControllerTrace.printlnIn("SearchController / toAliases");
    // Must run before the model is read below, since it creates the model. Types, aliases and
    // compounds are three lists read by the same index.
    String[] typesList =  getListOfBasicTypes();
    String[] aliasesList = ((VPMQueryModelBase)myModel).getAliasObjectType();

    Vector realTypeVector = new Vector(types.length);
    CompoundQueryObject[] compounds = ((VPMQueryModelBase)myModel).getListOfCompoundObjects();
    
    SearchControllerTrace.println("compounds.length = " + compounds.length);

    String basicType = "";
    
  
    for (int i=0; i<types.length; ++i) {
      boolean found = false;
      Vector realend = new Vector(1);
	  // iterate on list to check if the type matches the one used for the script.
	  // first check if there is a basic type that matches the one used for the script.
      for (int j=0; j<typesList.length; ++j) {
		// A basic type match does not stop the scan, so every compound listed under that type is
		// collected. An alias match stops at the first.
		if (types[i].equals(typesList[j])) {
		  found = true;
	      basicType = types[i];
		  SearchControllerTrace.println("basicType type list = " + basicType);
		  realend.addElement(compounds[j]);
		  
		} 
		else {
		  // no basic type matched so look in the alias list.
		  if (types[i].equals(aliasesList[j])) {
		    found = true;
		    basicType = compounds[j].name;
	        SearchControllerTrace.println("basicType alias list = " + basicType);
	        realend.addElement(compounds[j]);    
		    break;
		  } 
		}
      }	
      // Not found by type or alias: the model is asked for the compounds of this type, and the
      // name of the first one becomes the type kept.
      if (found == false) 
		{
			String type =types[i];
			// le type en entrée est un type non référencé ou un alias (hidden parameters)
			// on va récupérer les compounds représentant ce shape
			CompoundQueryObject[] AllCompound =  ((VPMQueryModelBase) myModel).getCompoundsFromTypeLate(type);
			
			if (AllCompound != null && AllCompound.length > 0) 
			{
				// on prend l'alias du premier
				found =true;
				basicType = AllCompound[0].name; 
				for (int j=0; j< AllCompound.length; ++j) 
				{
					realend.addElement(AllCompound[j]); 
				}

       		}
		} 
	  
      // Only resolved types are kept. The others are dropped without notice.
      if (found) {
		TypeWithAlias tal= new TypeWithAlias(basicType);
		tal.inputType = types[i];
		CompoundQueryObject[] t= new CompoundQueryObject[realend.size()]  ;
		realend.copyInto(t);
		tal.setCompounds(t);
		realTypeVector.addElement( tal );
      }
    }
      
    TypeWithAlias[] realType = new TypeWithAlias[realTypeVector.size()];
    realTypeVector.copyInto(realType);

    SearchControllerTrace.printlnOut();
    return realType;
  }

  /** getRepClasses <BR>
   * Get the filter and result representation class names
   * @param objectType String array
   * @return repClass representation class      
   */

private String[] getRepClasses(String objectType){

    SearchControllerTrace.printlnIn("SearchController / getRepClasses");

  // Classes are looked up per type as "<type>.FilterRep" and "<type>.ResultRep". For type "X" the
  // keys are "X.FilterRep" and "X.ResultRep". A missing key or an unreadable file gives the
  // default catlet classes.
  final String RESOURCE_FILE_NAME  = "searchClass.properties";
  String type                      = objectType ;
  String defaultFilterRep          = "com.lanvebex.vpm.Search.catlet.SearchFilterCATlet";
  String defaultResultRep          = "com.lanvebex.vpm.Search.catlet.SearchResultCATlet";
  ExtendedProperties JCATletProperties = null ;
  String res_filter_class_name     = null ;
  String res_result_class_name     = null ;
  String propertiesFileName        = RESOURCE_FILE_NAME;
  String[] filterClassJCATletList = null ;

  try {
    JCATletProperties = new ExtendedProperties( propertiesFileName );
  } catch ( IOException e ) {
       System.out.println(" ===> Error : " + e.getMessage()) ;
       JCATletProperties = null ;
  }

  if( JCATletProperties != null ) {
     res_filter_class_name = JCATletProperties.getProperty(type+".FilterRep",defaultFilterRep);
     res_result_class_name = JCATletProperties.getProperty(type+".ResultRep",defaultResultRep);
    } else {
         res_filter_class_name = defaultFilterRep;
         res_result_class_name = defaultResultRep;
         }

    // Index 0 holds the filter panel class and index 1 the result panel class, the order the
    // QueryTypeFilter constructor receives them.
    filterClassJCATletList = new String[] {
        res_filter_class_name,
        res_result_class_name
    };

    SearchControllerTrace.printlnOut();

    return filterClassJCATletList;
}
    /**
	 * Used by JCAPanel link on SPT to add and remove link on selection keys modifications.
	 * Will send back the related catlet (SPT)
	 */
	public String getCHName() {
		// No related catlet is held; the matching setter ignores its argument.
		return null;
	}
    /**
	 * Used by JCAPanel link on SPT to add and remove link on selection keys modifications.
	 * Used to set the related catlet (SPT)
	 */
	public void setCHName(String chName) {
	}

    /**
	 * Used by JCAPanel link on SPT to add and remove link on selection keys modifications.
	 * Will send back true if CA is loaded
	 */
	public boolean getIsCopsLoaded() {
		// Always false; the matching setter ignores its argument.
		return false;
	}
    /**
	 * Used by JCAPanel link on SPT to add and remove link on selection keys modifications.
	 * Used to set to true if CA is loaded
	 */
	public void setIsCopsLoaded(boolean isCA) {
	}
    
}
