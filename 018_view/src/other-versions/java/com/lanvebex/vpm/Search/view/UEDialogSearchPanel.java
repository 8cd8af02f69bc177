/*
 * Adds a search-and-pick flow to a dialog panel: a result list with Search, Clear and Unselect
 * buttons, plus a dialog that holds a freshly built SearchPanel. initResultPanel builds the
 * buttons and the SearchResultCATlet. Pressing Search builds the search panel from the type names
 * registered through addInsertType under the current type and opens the dialog. Property events
 * from the search panel enable OK and capture the chosen rows, and addResult shows them and fills
 * the insert-mode panel. The _searchMode flag, switched by showAttributPanel and
 * hideAttributPanel, decides whether property events are handled here or passed to the superclass.
 */
package com.lanvebex.vpm.Search.view;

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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UEDialogSearchPanel extends UEDialogPanel implements ListSelectionListener {
    protected CATJOvalButton _btnSEARCH = null;
    protected CATJOvalButton _btnCLEAR = null;
    protected CATJOvalButton _btnREMOVE = null;
    protected SearchPanel _searchPanel = null;
    protected SearchResultCATlet _resultList = null;
    protected String _marker = null;
    protected String _clientID = null;
    protected String _host = null;
    /**
     * Maps a key to the object given to addInsertType; getQueriedType casts the value to a Vector
     * of String type names, so values looked up that way must be such Vectors.
     */
    protected VpmHashTable _insertType = null;
    protected OKCancelCommandDialog searchDialog = null;
    /**
     * Latest rows and object type reported by the search panel's SearchResultSelected event; they
     * are consumed when the dialog's OK button fires.
     */
    protected Vector searchDialogResults = null;
    protected String searchDialogQueryObject = null;
    /**
     * True while the search panel is active; propertyChange handles search events only then and
     * otherwise delegates to the superclass.
     */
    private boolean _searchMode = false;
    
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
    
    public UEDialogSearchPanel(String marker, String clientID, String host){
        super(marker,host);
        _marker = marker;
       
        _clientID = clientID;
        _host = host;
        
        _insertType = new VpmHashTable();
       
    }
  
    public CATJOvalButton getSearchButton(){
        return _btnSEARCH;
    }
    
    public OKCancelCommandDialog getSearchDialog(){
        return searchDialog;
    }
    
    /**
     * Detaches this panel as a listener before the superclass cleanup, then drops the references;
     * the null checks let it run even if the search or result parts were never built.
     */
    public void cleanup(){
        if (_searchPanel != null){
            _searchPanel.removePropertyChangeListener(this);
            _searchPanel.removeAll();
        }
        if (_resultList != null){
        	_resultList.removeSelectionListener((ListSelectionListener)this);
            _resultList.doCleanup();
        }
        super.cleanup();
        _resultList = null;
        _searchPanel = null;
    }
    
    /**
     * The empty string is not null, so initResultPanel still adds a title component; returning
     * null skips the title.
     */
    public String setResultPanelTitle(){
        return "";
    }
    
    public void setEnvPanelOnSearchDialogVisible(boolean visible){
        if (_searchPanel != null){ _searchPanel.setEnvPanelVisible(visible); }
        else {_trace.println("UEDialogSearchPanel::setEnvPanelOnSearchDialogVisible() failed!!!");}
    }

    public void actionPerformed(ActionEvent e){
        super.actionPerformed(e);
        _trace.printlnIn("UEDialogSearchPanel.actionPerformed");
        
        // Each press builds a new SearchPanel and a new dialog rather than reusing the previous
        // ones.
        if ((e.getSource() == _btnSEARCH))
        {
            
            CommonSupport.showWaitingCursor();
            
            _trace.println("before calling initSearchPanel");
            initSearchPanel(_clientID,_host);
            _trace.println("after calling initSearchPanel");
            
                
            _searchPanel.addPropertyChangeListener(this);
          
            _searchPanel.attachListener();
            _searchMode = true;
            
            // Stops list selections from refilling the insert panel while searching;
            // showAttributPanel registers the listener again.
            _resultList.removeSelectionListener(this);
            
            String currentEnvironment = myEnvPanel.getCurrentEnvironment(); 
            
            //environment and queried type from INSERT mode
            _trace.println("actionPerformed 1");
            String[] queriedType = getQueriedType(myEnvPanel.getCurrentType());
          
            _trace.println("actionPerformed 2");
            int length = queriedType.length;
            for (int i=0;i<length;i++)
            {
            	_trace.println("AAAAAAAAAAAAAA : " +queriedType[i]);
                
                
            }
            //ENOVIA_AFLAction is queried through the current type alias
            if(queriedType!=null && queriedType.length>0 &&queriedType[0].equals("ENOVIA_AFLAction"))
            {
            	_trace.println("calling getCurrentTypeAlias");
            	queriedType[0]  = myEnvPanel.getCurrentTypeAlias();
            }
           
            int length1 = queriedType.length;
            for (int i=0;i<length1;i++)
            {
            	_trace.println("BBBBBBBBBBBBBB : " +queriedType[i]);
                
                
            }   
            // The whole list is offered as basic types, while the first entry, possibly replaced
            // by the alias above, becomes the query type.
            _searchPanel.setListOfBasicTypes(queriedType);
            _searchPanel.setQueryType(queriedType[0],currentEnvironment);

            setEnvPanelOnSearchDialogVisible(false);

            // The dialog title depends on the first queried type: one title for
            // ENOVIA_VPMPartVersion, another for ENOVIA_VPMProductSpecification, and a generic one
            // otherwise.
            if(queriedType!=null && queriedType.length>0 &&queriedType[0].equals("ENOVIA_VPMPartVersion"))
            	 searchDialog = new OKCancelCommandDialog(_resultList,VpmLanguage.VPMQueryRB.getString("SearchPV.DialogTitle"));
            else if(queriedType!=null && queriedType.length>0 &&queriedType[0].equals("ENOVIA_VPMProductSpecification"))
           	    searchDialog = new OKCancelCommandDialog(_resultList,VpmLanguage.VPMQueryRB.getString("SearchPS.DialogTitle"));
            else
            	searchDialog = new OKCancelCommandDialog(_resultList,VpmLanguage.VPMQueryRB.getString("Search.DialogTitle"));
            searchDialog.OKButton.addActionListener(this);
            // OK stays disabled until a SearchResultSelected event brings a non-empty selection.
            searchDialog.OKButton.setEnabled(false);
            searchDialog.cancelButton.addActionListener(this);
            
            searchDialog.add("Center",_searchPanel);
            searchDialog.linkToComponent(_resultList);
            searchDialog.centerDialog();
            searchDialog.setSize(new Dimension(600,650));
            searchDialog.show();
            
            CommonSupport.hideWaitingCursor();
        }
        
        // Unselect clears the list selection, resets the insert-mode panel with no node for the
        // current type, and disables itself until valueChanged enables it again.
        if ((e.getSource() == _btnREMOVE))
        {
            _resultList.clearSelection();
            insertModePanel(null,null,myEnvPanel.getCurrentType()," ",null);
           
            _btnREMOVE.setEnabled(false);
        }
        
        // Clear empties the list, so both Clear and Unselect are disabled because nothing is left
        // to clear or unselect.
        if ((e.getSource() == _btnCLEAR))
        {
            _resultList.clearAllResults();
            _btnCLEAR.setEnabled(false);
            _btnREMOVE.setEnabled(false);
            insertModePanel(null,null,myEnvPanel.getCurrentType()," ",null);
        }
        
        // OK adds the captured rows with index 0, so the first row fills the insert panel;
        // addResult also returns to the attribute panel, which ends search mode.
        if ((searchDialog != null) && (e.getSource() == searchDialog.OKButton)){
            addResult(searchDialogResults,searchDialogQueryObject,0);
            searchDialog.OKButton.removeActionListener(this);
            searchDialog.cancelButton.removeActionListener(this);
        }
        // Cancel returns to the attribute panel without adding any rows.
        if ((searchDialog != null) && (e.getSource() == searchDialog.cancelButton)){
            showAttributPanel();
            searchDialog.OKButton.removeActionListener(this);
            searchDialog.cancelButton.removeActionListener(this);
         }
        
        _trace.printlnOut();
    }

    /**
     * Use this method to insert Type in the Type Hashtable
     *@param   key : the environment related to types
     *@param   item : the reference to the Item
     */
     public void addInsertType(String key, Object item){
        _trace.println("UEDialogSearchPanel.addInsertType()");

        _trace.println("key : " + key + "      component : " + item );

        // containsKeyPosition gives -1 for an absent key, so each key keeps one entry: adding "X"
        // with v1 and then "X" with v2 leaves a single entry holding v2.
        int indexOfKey = _insertType.containsKeyPosition(key);
        if (indexOfKey == -1)
            _insertType.put(key,item);
        else
            _insertType.replace(key,item,indexOfKey);

        _insertType.printTable();
    }

    public void addResult(Vector results, String objType) {
        _trace.println("UEDialogPanel::addResult()");
        // An empty vector leaves the list unchanged, but the attribute panel is still shown and
        // Clear is still enabled.
        if (results.size() > 0) {
            _resultList.display(objType, QueryResultLT.getQueryResultFromXNode(results));
        }
        showAttributPanel();
        _btnCLEAR.setEnabled(true);
    }

    public void addResult(Vector results, String objType, int selectedIndex) {
        _trace.println("UEDialogPanel::addResult(index)");
        addResult(results,objType);

        // With three results, index 0 passes and node 0 fills the insert panel; index 3, or any
        // index on an empty vector, only traces a message.
        if ((selectedIndex >= 0) && (selectedIndex < results.size())) {
            _trace.println("         -> index OK");
            Vector selectedItem = null;
            XNode attrs = (XNode) results.elementAt(selectedIndex);
            // searchResultSelected does nothing here and serves as a hook that runs before the
            // insert panel is filled.
            searchResultSelected();
            insertModePanel(attrs,attrs,myEnvPanel.getCurrentType(), null, null); 
            
        }
        
        else 
            _trace.println("         -> index Not Found");
    }
    
    /**
     * This method get the selected search results
     * 
     */
    public void propertyChange(PropertyChangeEvent e){
        if (_searchMode){
            // Ends the search without results: stops listening to the search panel and shows the
            // attribute panel, which also sets _searchMode to false.
            if (e.getPropertyName().equals("closeUEDialog")){
                _searchPanel.removePropertyChangeListener(this);
                showAttributPanel();
            }
            if (e.getPropertyName().equals("getResult")){
                // For this event the new value carries the result Vector and the old value carries
                // the object type String.
                addResult((Vector)e.getNewValue(),(String)e.getOldValue(),0);
            }
            if (e.getPropertyName().equals("SearchResultSelected")){
                searchDialogResults = (Vector)e.getNewValue();
                // OK is enabled only while the selection is non-empty; the object type is read
                // again from the search controller on every selection change.
                if (searchDialogResults.size() > 0){
                    searchDialog.OKButton.setEnabled(true);
                }else
                    searchDialog.OKButton.setEnabled(false);
                    
                searchDialogQueryObject = ((SearchController)_searchPanel.getSearchController()).getCurrentObjectType();
            }
        }else{
            super.propertyChange(e);
        }
    }
    
    public void valueChanged( ListSelectionEvent e){
         _trace.println("UEDialogPanel::valueChanged");
         // Unselect is enabled on every selection event, including one that leaves nothing
         // selected.
         _btnREMOVE.setEnabled(true); //since selection is done and it may need unselect button
         Vector selectedItems = _resultList.getSelection();
         int nbSelected = selectedItems.size();
         if (nbSelected > 0) {
            Vector selectedItem = null;
            // The list uses single selection, so the last element is normally the only one.
            XNode attrs = (XNode)selectedItems.elementAt(nbSelected-1); // last
            searchResultSelected();
            insertModePanel(attrs,attrs,myEnvPanel.getCurrentType(), null, null); 
        }
        else {
        	_trace.println("Nothing Selected");    
        }
        
    }
    public String [] getQueriedType(String envName){
        _trace.printlnIn("UEDialogSearchPanel.getQueriedType( " + envName + " )");

        _insertType.printTable();

        // The key passed in is the current type at both call sites; the array keeps the Vector's
        // order, so a Vector of "A","B" gives {"A","B"}.
        Vector typeListVector = (Vector)_insertType.get(envName);

        String[] result = new String[typeListVector.size()];
        int i=0;
        Enumeration e = typeListVector.elements();
        while (e.hasMoreElements()){
            String next = (String)e.nextElement();
            result[i] = next;
            _trace.println(next);
            i++;
        }

        _trace.printlnOut();

        return result;
    }
    
    public String [] getCreateType(){
        _trace.println("UEDialogPanel::getCreateType()");
        // Keys pass through retreiveVector, which drops duplicates and keeps the order of the
        // table's key enumeration.
        Vector env = retreiveVector(_insertType.keys());
        String [] keylist = new String[env.size()];
        int i = 0;
        Enumeration e = env.elements();
        while (e.hasMoreElements()) {
            keylist[i] = (String)e.nextElement();
            i++;
        }

        return keylist;
    }

    protected void initSearchPanel(String clientID, String host){
        perfo.printlnIn("UEDialogSearchPanel.initSearchPanel");

        // Builds the panel from the fields _clientID and _host; the method's parameters are not
        // read.
        _searchPanel = new SearchPanel(_clientID, _host);
        

        String currentEnvironment = myEnvPanel.getCurrentEnvironment(); 
        
        perfo.println("UEDialogSearchPanel : currentEnv   = " + currentEnvironment);
        perfo.println("UEDialogSearchPanel : currentEType = " + myEnvPanel.getCurrentType());
        
        //environment and queried type from INSERT mode
        String[] insertType = getQueriedType(myEnvPanel.getCurrentType());
        int length = insertType.length;
        for (int i=0;i<length;i++){
            perfo.println("insertType : " + insertType[i]);
        }
        
        // actionPerformed sets the type list again after this call, once it has possibly replaced
        // the first type with the alias.
        _searchPanel.setListOfBasicTypes(insertType);
        _searchPanel.initializeView(0,null);
        _searchPanel.enableEnvCombo(false);

        perfo.printlnOut();
    }

    //hide attribut panel
    protected void hideAttributPanel(){
        _trace.println("UEDialogPanel::hideAttributPanel()");
        // Mirror of showAttributPanel: swaps the attribute side for the search panel, turns on
        // search mode and stops reacting to list selections.
        if (_splitPane.getLeftComponent() != null){
            _splitPane.remove(_splitPane.getLeftComponent());
        }
        _splitPane.setRightComponent(_searchPanel);
        _splitPane.resetToPreferredSizes();
        _searchMode = true;
        _resultList.removeSelectionListener((ListSelectionListener)this);
        this.repaint();
    }

    protected void searchResultSelected(){
    }

    protected void showAttributPanel(){
        _trace.println("UEDialogSearchPanel.showAttributPanel()");
        // Swaps the search side for the attribute panel, turns off search mode and listens to list
        // selections again; initResultPanel, addResult and the Cancel and closeUEDialog paths all
        // lead here.
        if (_splitPane.getRightComponent() != null){
            _splitPane.remove(_splitPane.getRightComponent());    
        }
        _splitPane.setLeftComponent(_attrPanel);
        _splitPane.resetToPreferredSizes();
        _searchMode = false;
        _resultList.addSelectionListener(this);
        this.repaint();
    }

    protected void cleanCusto(int order){
        _trace.println("UEDialogSearchPanel.cleanCusto");
        // Only order 3 is handled here; any other value does nothing.
        switch (order){
        case 3:
            if (_resultPanel != null){
                myNorthJPanel.remove(_resultPanel);
                _btnSEARCH.removeActionListener(this);
                _btnCLEAR.removeActionListener(this);
                _btnREMOVE.removeActionListener(this);
                _resultList.removeSelectionListener((ListSelectionListener)this);
                _resultList.cleanup();
                // getGraphics returns null for a component that is not displayable, so an
                // immediate repaint is forced only while the panel is on screen.
                if (myNorthJPanel.getGraphics() != null){
                    myNorthJPanel.update(myNorthJPanel.getGraphics());
                }
            }
            break;
        }
    }

    protected void initResultPanel(){
        perfo.printlnIn("UEDialogSearchPanel.initResultPanel");

        // Stacks vertically: title row, Search button row, result list, Unselect/Clear row, then a
        // separator.
        _resultPanel = Box.createVerticalBox();
        _btnSEARCH = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("SearchButton"));
        _btnCLEAR = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("ClearButton"));
        _btnREMOVE = new CATJOvalButton(VpmLanguage.VPMQueryRB.getString("UnselectButton"));
        perfo.println("buttons created");
        JPanel pnlResultTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (setResultPanelTitle() != null) pnlResultTitle.add(new CATJTitle(setResultPanelTitle()));
        perfo.println("result title");
        JPanel pnlButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pnlButton.add(_btnSEARCH);
       
        perfo.println("call creation of SearchResultCATlet");
        
        _resultList = new SearchResultCATlet(_clientID, _host);
            
        perfo.println("SearchResultCATlet created");
        
	JPanel pnllist = (JPanel)_resultList.getRep();
        
        perfo.println("SearchResultCATlet getRep over");
      
        // A preferred width of 0 leaves the width to the layout while asking for a 200-pixel-high
        // list.
        pnllist.setPreferredSize(new Dimension(0, 200));
        _resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _btnSEARCH.addActionListener(this);
        _btnCLEAR.addActionListener(this);
        _btnREMOVE.addActionListener(this);

        Box hboxLeftButton = (Box) Box.createHorizontalBox();

        hboxLeftButton.add(_btnREMOVE);
        // Unselect and Clear start disabled; a selection enables Unselect and addResult enables
        // Clear.
        _btnREMOVE.setEnabled(false);
        hboxLeftButton.add(_btnCLEAR);
        _btnCLEAR.setEnabled(false);
                                                
        _resultPanel.add(pnlResultTitle);
        _resultPanel.add(pnlButton);
        _resultPanel.add(pnllist);
        _resultPanel.add(hboxLeftButton);

        CATJZoneSeparator greySeparator = new CATJZoneSeparator();
        _resultPanel.add(greySeparator);

        _resultList.addSelectionListener(this);

        // phase "Attribut" is displayed by default
        this.perfo.println("showing attribute panel");
        showAttributPanel();
         
        this.perfo.printlnOut();
    }

    protected boolean useSearch(){
        _trace.println("UEDialogPanel::useSearch()");
        // Always answers true.
        return true;
    }
    
    private Vector retreiveVector(Enumeration source){
        _trace.println("UEDialogPanel::retreiveString()");
        
        Vector uniqueVector = new Vector();
        
        // Keeps only the first occurrence of each element, compared with equals, so A, B, A yields
        // [A, B].
        while(source.hasMoreElements()){
            Object next = source.nextElement();
            if (!uniqueVector.contains(next)){
                uniqueVector.addElement(next);    
            }
        }
    
        // trimToSize drops spare capacity, so the returned Vector's capacity matches its size.
        uniqueVector.trimToSize();
        
        int size = uniqueVector.size(); 
        
        _trace.println(" -> La liste de Sting a une taille = " + size);
        return uniqueVector;    
    }


}
