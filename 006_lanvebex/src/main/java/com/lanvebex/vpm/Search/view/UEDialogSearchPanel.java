/*
 * Adds a search-driven result list to the inherited user-edit panel. initResultPanel builds the
 * result area: a Search button, the SearchResultCATlet list, and Unselect and Clear buttons.
 * Pressing Search builds a new SearchPanel for the types mapped by addInsertType to the current
 * type and opens it in an OK/Cancel dialog. Its property-change events enable OK and keep the
 * pending results, and OK adds them to the list and loads the first one through insertModePanel.
 * While _searchMode is true, property changes are handled here and list selection is ignored;
 * showAttributPanel restores normal mode.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * UEDialogSearchPanel = UserEdit dialog for a handler Panel + 1 Search Panel
 *
 */

public class UEDialogSearchPanel extends UEDialogPanel implements ListSelectionListener {


   /**
    * button used to access to the Search Dialog
    */
  protected CATJOvalButton _btnSEARCH = null;

   /**
    * button used to clear all the results
    */
  protected CATJOvalButton _btnCLEAR  = null;
  /**
   * Unselect button: starts disabled, is enabled by any list selection event and disabled again by
   * Unselect or Clear.
   */
  protected CATJOvalButton _btnREMOVE = null;

   /**
    * The SearchPanel used when look for a Search
    */
  protected SearchPanel       _searchPanel = null;

   /**
    * The Catlet containing the different selected objects
    */
  protected SearchResultCATlet _resultList  = null;

  /**
   * Kept from the constructor; _clientID and _host are passed to every SearchPanel and
   * SearchResultCATlet this panel creates.
   */
  protected String _marker   = null;
  protected String _clientID = null;
  protected String _host     = null;
   /**
    * A hashTable associating a Type with Types that can be access by a search
    */
  protected VpmHashTable _insertType = null;


  /**
   * Rebuilt on every Search press and null until the first one, which is why the OK and Cancel
   * branches test it for null.
   */
  protected OKCancelCommandDialog searchDialog          = null;
  /**
   * Results from the latest SearchResultSelected event, held until OK adds them to the list.
   */
  protected Vector                searchDialogResults   = null;
  /**
   * Object type read from the search controller at the time of that selection, passed with the
   * results on OK.
   */
  protected String                searchDialogQueryObject   = null;

  /**
   * True while the search view is active; decides whether propertyChange handles events here or
   * passes them to the superclass.
   */
  private boolean _searchMode       = false;
  /**
   * Separate "Performance" trace channel used for the panel-building steps.
   */
  private ENOVTrace perfo  = ENOVTrace.getInstance("Performance");

  /**
   * Only stores the settings and creates an empty type map; the result area and the search panel
   * are built later.
   */
  public UEDialogSearchPanel(String marker, String clientID, String host){
    super(marker, host);

    _marker   = marker;
    _clientID = clientID;
    _host     = host;
    _insertType = new VpmHashTable();
  }

  public CATJOvalButton getSearchButton(){ return _btnSEARCH; }
  public OKCancelCommandDialog getSearchDialog() { return searchDialog; }

  /**
   * This method aims at cleaning the encumbering of the panel.
   * It must be used before any cleaning of any DialogBox where this panel could be used.
   */
  public void cleanup(){
      // Both parts may not exist yet, for example if cleanup runs before any search, so each is
      // checked for null.
      if(_searchPanel != null){
          _searchPanel.removePropertyChangeListener(this);
          _searchPanel.removeAll();
      }
      if(_resultList != null){
          _resultList.removeSelectionListener(this);
          ((JCATlet)_resultList).doCleanup();
      }
      // The superclass cleanup runs after this class's listeners are detached; the fields are
      // nulled afterwards so this panel no longer holds the components.
      super.cleanup();
	  _resultList = null;
	  _searchPanel  = null;
  }


  /**
   * This method aims to define the title to use in order to identify the research panel.
   * Has to be overrided.
   */
  public String setResultPanelTitle(){ return "";}


   /**
    * Set the environment Panel visible or invisible
    * @param newState    the visibility asked (TRUE or FALSE).
    */
  public void setEnvPanelOnSearchDialogVisible(boolean newState){
    // The search panel exists only after the first Search press; before that the call only writes
    // a trace line.
    if(_searchPanel != null){
        _searchPanel.setEnvPanelVisible(newState);
    }else{
        _trace.println("UEDialogSearchPanel::setEnvPanelOnSearchDialogVisible() failed!!!");
    }
  }

   /**
    * The actionPerformed of the Class.
    */
  public void actionPerformed(ActionEvent e){

    // The superclass handles its own sources first; each branch below matches one source by
    // identity.
    super.actionPerformed(e);

    _trace.printlnIn("UEDialogSearchPanel.actionPerformed");

    //
    // Show a Search Dialog for the current type
    //

    if( (e.getSource() == _btnSEARCH) ) {

        CommonSupport.showWaitingCursor();
        _trace.println("before calling initSearchPanel");
        // Replaces _searchPanel with a newly built instance on each press.
        initSearchPanel(_clientID, _host);
		_trace.println("after calling initSearchPanel");

        // Registers for closeUEDialog, getResult and SearchResultSelected events, which
        // propertyChange handles only in search mode.
        _searchPanel.addPropertyChangeListener(this);
        _searchPanel.attachListener();

        // Search mode on and the list listener off, so clicks in the result list while searching
        // do not reach valueChanged; showAttributPanel turns both back.
        _searchMode = true;
        _resultList.removeSelectionListener(this);

		String currentEnv = super.myEnvPanel.getCurrentEnvironment();
		_trace.println("actionPerformed 1");
        // The types come from the Vector registered for the current type with addInsertType.
        String [] queriedType = getQueriedType(super.myEnvPanel.getCurrentType());
		_trace.println("actionPerformed 2");
		
		int max = queriedType.length;
		for(int i=0; i<max; i++){
          _trace.println("AAAAAAAAAAAAAA : " + queriedType[i]);
        }

		// Only the first entry is checked: if it is "ENOVIA_AFLAction", it is replaced by the
		// environment panel's current type alias before the query is set.
		if(queriedType != null && queriedType.length > 0)
			if(queriedType[0].equals("ENOVIA_AFLAction")){
			  _trace.println("calling getCurrentTypeAlias");
			  queriedType[0] = super.myEnvPanel.getCurrentTypeAlias();
			 }
		max = queriedType.length;
		for(int i=0; i<max; i++){
          _trace.println("BBBBBBBBBBBBBB : " + queriedType[i]);
        }
		
		_searchPanel.setListOfBasicTypes(queriedType);
        // The first queried type becomes the query type, so the array must be non-empty here.
        _searchPanel.setQueryType(queriedType[0], currentEnv);
        setEnvPanelOnSearchDialogVisible(false);
        // Ajout d'une searchDialog a la place du resultPanel
        if(queriedType != null && queriedType.length > 0 && queriedType[0].equals("ENOVIA_VPMPartVersion"))
              searchDialog = new OKCancelCommandDialog(_resultList,VpmLanguage.VPMQueryRB.getString("SearchPV.DialogTitle"));
        else if(queriedType != null && queriedType.length > 0 && queriedType[0].equals("ENOVIA_VPMProductSpecification"))
              searchDialog = new OKCancelCommandDialog(_resultList, VpmLanguage.VPMQueryRB.getString("SearchPS.DialogTitle"));
        else
              searchDialog = new OKCancelCommandDialog(_resultList, VpmLanguage.VPMQueryRB.getString("Search.DialogTitle"));

        // OK stays disabled until a SearchResultSelected event enables it.
        searchDialog.OKButton.addActionListener(this);
        searchDialog.OKButton.setEnabled(false);

        searchDialog.cancelButton.addActionListener(this);

        searchDialog.add("Center", _searchPanel);

        searchDialog.linkToComponent(_resultList);
        searchDialog.centerDialog();

        // Fixed 600x650 size, set after centering.
        searchDialog.setSize(new Dimension(600,650));

        searchDialog.show();

        CommonSupport.hideWaitingCursor();
    }

    //
    // Unselect the current result
    //

    if( (e.getSource() == _btnREMOVE) ) {
        // Clears the selection and resets the edit panel to the current type with no objects and a
        // single-space value.
        _resultList.clearSelection();
        insertModePanel(null,null,super.myEnvPanel.getCurrentType()," ",null);
        _btnREMOVE.setEnabled(false);
    }

    if( (e.getSource() == _btnCLEAR) ) {
        // With no results left there is nothing to unselect or clear, so both buttons are
        // disabled.
        _resultList.clearAllResults();
        _btnCLEAR.setEnabled(false);
        _btnREMOVE.setEnabled(false);
        insertModePanel(null,null,super.myEnvPanel.getCurrentType()," ",null);
    }
    
    if( (searchDialog != null)&&(e.getSource() == searchDialog.OKButton) ) {
      // Adds the stored results and loads the one at index 0; addResult also calls
      // showAttributPanel, which ends search mode. The listeners are then removed from this
      // dialog, since the next Search builds a new one.
      addResult(searchDialogResults, searchDialogQueryObject, 0);

      searchDialog.OKButton.removeActionListener(this);
      searchDialog.cancelButton.removeActionListener(this);
    }

    if( (searchDialog != null)&&(e.getSource() == searchDialog.cancelButton) ) {
      // Cancel returns to the attribute panel without adding anything.
      showAttributPanel();

      searchDialog.OKButton.removeActionListener(this);
      searchDialog.cancelButton.removeActionListener(this);
    }


  _trace.printlnOut();
  }

  /**
   * The stored value must be a Vector of Strings, because getQueriedType casts it that way. An
   * existing key is replaced at the position containsKeyPosition reports, and a new key is added
   * with put.
   */
  public void addInsertType(String eType, Object insertType) {
    _trace.println("UEDialogSearchPanel.addInsertType()");
    _trace.println("key : "+eType+"      component : "+insertType);

    int position = _insertType.containsKeyPosition(eType);
    if(position == -1){
      _insertType.put(eType, insertType);
    }else{
      _insertType.replace(eType, insertType, position);
    }

    _insertType.printTable();
  }



   /**
    * This method could be redefined in order to add an aFunction especially Custo for some case.
    * Call When modifing an existing result, after clicking on the result node
    */
  protected void searchResultSelected(){}

  /**
   * Show the Attribut Panel instead of the SearchPanel
   */
   protected void showAttributPanel(){
    // Puts the attribute panel back on the left of the split pane, ends search mode and restores
    // the list selection listener.
    _trace.println("UEDialogSearchPanel.showAttributPanel()");

    if(_splitPane.getRightComponent() != null)
      _splitPane.remove(_splitPane.getRightComponent());
    _splitPane.setLeftComponent(super._attrPanel);
    _splitPane.resetToPreferredSizes();

    _searchMode = false;
    _resultList.addSelectionListener(this);

    ((Component) this).repaint();
  }

   /**
    * Hide the Attribut Panel intead of displaying the Search Panel.
    */
   protected void hideAttributPanel(){
    // Mirror of showAttributPanel: shows the search panel on the right, enters search mode and
    // detaches the list listener.
    _trace.println("UEDialogPanel::hideAttributPanel()");

    if(_splitPane.getLeftComponent() != null)
      _splitPane.remove(_splitPane.getLeftComponent());
    _splitPane.setRightComponent(_searchPanel);
    _splitPane.resetToPreferredSizes();

    _searchMode = true;
    _resultList.removeSelectionListener(this);

    ((Component) this).repaint();
   }



  /**
   * Copies the enumeration into a Vector without duplicates, keeping first-seen order by equals;
   * for example A, B, A gives [A, B].
   */
  private Vector retreiveVector(Enumeration e){
      _trace.println("UEDialogPanel::retreiveString()");
      Vector stringVector = new Vector();

      Object tmp = null;
      while(e.hasMoreElements()){
          tmp = e.nextElement();
          if(!stringVector.contains(tmp)){
              stringVector.addElement(tmp);
          }
      }
      stringVector.trimToSize();

      int size = stringVector.size();
      _trace.println(" -> La liste de Sting a une taille = "+size);

      return stringVector;
  }


     /**
      * Used for niftly display the result when creating.
      */
  public void addResult(Vector result, String objectType){
        // Displays the results only when there is at least one, but always returns to the
        // attribute panel and enables Clear, even for an empty Vector.
        _trace.println("UEDialogPanel::addResult()");
        if (result.size()>0) {
		  _resultList.display(objectType, QueryResultLT.getQueryResultFromXNode(result));
        }

        showAttributPanel();

        _btnCLEAR.setEnabled(true);
  }
     /**
      * Used for niftly display the result when creating.
      */
	 public void addResult(Vector result, String objectType, int position){
        // After displaying the results, loads the element at position as an XNode in insert mode;
        // for example three results with position 0 load the first one, while an empty Vector with
        // position 0 only traces "index Not Found".
        _trace.println("UEDialogPanel::addResult(index)");
        addResult(result, objectType);
		
        if (position>=0 && position<result.size()){
            _trace.println("         -> index OK");
            final XNode objectReference = (XNode)result.elementAt(position);
		
            searchResultSelected();
            insertModePanel(objectReference, objectReference, super.myEnvPanel.getCurrentType(), null, null);
		}else{
            _trace.println("         -> index Not Found");
		}		
      }

   /**
    * Method executed when an event is sent
    */
  public void propertyChange(PropertyChangeEvent evt){
    // Outside search mode every event goes to the superclass handler.
    if(_searchMode){
       if(evt.getPropertyName().equals("closeUEDialog")){
            // The panel asks to close: detach from it and return to the attribute view.
            _searchPanel.removePropertyChangeListener(this);
            showAttributPanel();
            }
       if(evt.getPropertyName().equals("getResult")){
                // This event carries the result Vector as its new value and the object type String
                // as its old value.
                addResult((Vector)evt.getNewValue(), (String)evt.getOldValue(), 0);
            }
	   
       if(evt.getPropertyName().equals("SearchResultSelected") ){
                // Only enables OK and records the selection; the results reach the list when OK is
                // pressed.
                searchDialog.OKButton.setEnabled(true);
                searchDialogResults = (Vector)evt.getNewValue();
                searchDialogQueryObject = ((SearchController)_searchPanel.getSearchController()).getCurrentObjectType();
            }

    }else{super.propertyChange(evt);}
  }

  /**
   * Unselect is enabled on every selection event, even when the selection turns out to be empty.
   */
  public void valueChanged(ListSelectionEvent e){
    _trace.println("UEDialogPanel::valueChanged");
    _btnREMOVE.setEnabled(true);

    Vector vals = _resultList.getSelection();
    int size = vals.size();
    if (size>0){
        // Takes the last selected element; with the single-selection mode set in initResultPanel
        // it is the only one.
        final XNode objectReference = (XNode)vals.elementAt(size-1);

        searchResultSelected();
        insertModePanel(objectReference, objectReference, super.myEnvPanel.getCurrentType(), null, null);
    }else{
        _trace.println("Nothing Selected");
    }
  }


  /**
   * Copies the Vector of type names stored under key into an array, in order; each element is cast
   * to String.
   */
  public String [] getQueriedType(String key){
    _trace.printlnIn("UEDialogSearchPanel.getQueriedType( "+key+" )");
    _insertType.printTable();

    Vector tmp = (Vector)_insertType.get(key);

    String [] result = new String[tmp.size()];

    String tmpStr = null;
    int i=0;
    Enumeration tmpIt = tmp.elements();
    while(tmpIt.hasMoreElements()){
        tmpStr = (String)tmpIt.nextElement();
        result[i] = tmpStr;
        _trace.println(tmpStr);
        i++;
    }
    _trace.printlnOut();
    return result;
  }


  /**
   * Returns the distinct registered keys, deduplicated and ordered by retreiveVector, as a String
   * array.
   */
  public String [] getCreateType(){
    _trace.println("UEDialogPanel::getCreateType()");
    Vector tmp = retreiveVector( _insertType.keys() );

    String [] result = new String[tmp.size()];
    Object tmpStr = null;
    int i=0;
    Enumeration tmpIt = tmp.elements();
    while(tmpIt.hasMoreElements()){
        tmpStr = tmpIt.nextElement();
        result[i] = (String)tmpStr;
        i++;
    }
    return result;
  }

  /**
   * Builds a new SearchPanel for the types of the current type, initializes its view and disables
   * its environment combo so the search stays in the current environment.
   */
  protected void initSearchPanel(String clientID, String host){
    perfo.printlnIn("UEDialogSearchPanel.initSearchPanel");

      _searchPanel = new SearchPanel(_clientID, _host);

      String currentEnv = super.myEnvPanel.getCurrentEnvironment();
      perfo.println("UEDialogSearchPanel : currentEnv   = "+currentEnv);
      perfo.println("UEDialogSearchPanel : currentEType = "+super.myEnvPanel.getCurrentType());
      String [] queriedType = getQueriedType(super.myEnvPanel.getCurrentType());

      int max = queriedType.length;
      for(int i=0; i<max; i++){
        perfo.println("insertType : "+queriedType[i]);
      }
      _searchPanel.setListOfBasicTypes(queriedType);
      _searchPanel.initializeView(0,null);

      _searchPanel.enableEnvCombo(false);
      perfo.printlnOut();
  }

  protected void cleanCusto(int oldMode){
    _trace.println("UEDialogSearchPanel.cleanCusto");
    switch(oldMode){
        // Only leaving CREATEMODE tears down the result area. Any other mode does nothing.
        case CREATEMODE:
          //Cleaning
          if(_resultPanel == null){}
          else{
              // Leaving create mode removes the result area and detaches this panel from all three
              // buttons and the list before the list is cleaned up.
              super.myNorthJPanel.remove(_resultPanel);

              _btnSEARCH.removeActionListener(this);
              _btnCLEAR.removeActionListener(this);
              _btnREMOVE.removeActionListener(this);

              _resultList.removeSelectionListener(this);
              _resultList.cleanup();

	 	      // getGraphics is null while the panel is not displayable, so the immediate repaint
	 	      // is forced only when drawing is possible.
	 	      if(super.myNorthJPanel.getGraphics() != null)
                  super.myNorthJPanel.update(super.myNorthJPanel.getGraphics());
          }
          break;
       default: break;
    }
  }

  /**
   * Stacks, from top to bottom: title, Search button, result list, Unselect and Clear buttons, and
   * a separator. It ends in attribute (non-search) mode.
   */
  protected void initResultPanel(){
      perfo.printlnIn("UEDialogSearchPanel.initResultPanel");
      _resultPanel = Box.createVerticalBox();

      // initialisation des objets
      _btnSEARCH  = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("SearchButton"));
      _btnCLEAR   = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("ClearButton"));
      _btnREMOVE  = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("UnselectButton"));

      perfo.println("buttons created");

      // Title
      Container settingsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      // The title is added whenever the title method returns non-null, so the default "" still
      // adds an empty title.
      if(setResultPanelTitle() != null)
          settingsPanel.add(new CATJTitle(setResultPanelTitle()));

      perfo.println("result title");

      // ajout du bouton de Search
      Container searchPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

      searchPanel.add(_btnSEARCH);

      // Inclusion du ResultPanel
      perfo.println("call creation of SearchResultCATlet");
      _resultList = new SearchResultCATlet(_clientID,_host);
      perfo.println("SearchResultCATlet created");

      JComponent  rep = (JPanel)_resultList.getRep();
      perfo.println("SearchResultCATlet getRep over");

      // A width of 0 leaves the width to the layout, and 200 sets the preferred height of the
      // list.
      rep.setPreferredSize(new Dimension(0,200));
      // Single selection lets valueChanged and Unselect act on one result at a time.
      _resultList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

      // Ajout des listener
      _btnSEARCH.addActionListener(this);
      _btnCLEAR.addActionListener(this);

      _btnREMOVE.addActionListener(this);


      Container buttonsPanel = Box.createHorizontalBox();

      buttonsPanel.add(_btnREMOVE);
      // Unselect and Clear start disabled until a selection or a result exists.
      _btnREMOVE.setEnabled(false);

      buttonsPanel.add(_btnCLEAR);
      _btnCLEAR.setEnabled(false);

      _resultPanel.add(settingsPanel);
      _resultPanel.add(searchPanel);
      _resultPanel.add(rep);
      _resultPanel.add(buttonsPanel);

      CATJZoneSeparator sepa = new CATJZoneSeparator();
      _resultPanel.add(sepa);

      _resultList.addSelectionListener(this);

      perfo.println("showing attribute panel");

      // Leaves the panel in attribute mode with _searchMode false.
      showAttributPanel();

      perfo.printlnOut();
  }

  /**
   * Always reports true, for this panel and any subclass that does not override it.
   */
  protected boolean useSearch(){
    _trace.println("UEDialogPanel::useSearch()");
    return true;
  }
}
