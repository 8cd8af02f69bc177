/*
 * Lets the user pick product specifications through a search controller shown in a panel with
 * Reset, OK and Cancel buttons, and keeps the picked nodes in `selection`. getFilterRep builds the
 * panel once. It then loads either the attribute filter of the current product or a saved
 * container, which holds a query and serialized results and replays them with an OK click. OK
 * copies the controller's selection into `selection`, which getProductSpecs, isFilterDefined and
 * getGenericContainer read. Reset backs up and clears the query and results, and Cancel restores
 * them along with the snapshot taken when the panel was shown again. setPRC_ID writes productID
 * into the filter's V_ID column, so productID should be set before the panel is built.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PSFilter extends filterTreeNode {


    /**
     * Localized title, used both as the node's default name and as the banner of the filter panel.
     */
    protected final String TITLE  = VpmLanguage.VPMProductEditorRB.getString("psFilter");;

    /**
     * Built on the first getFilterRep call that passes the warning checks; while it is null,
     * isFilterDefined reports false and resetFilterView leaves the controller alone.
     */
    private DMUFilterPanel myMainPanel = null;

    /** Controleur de la requete */
    private SearchController myQryCtrl;

    /** trace pour debug */
    private Trace trace = Trace.getInstance("PSFilter");

    private String productID;

    /**
     * Vector of XNode taken from the controller on OK, or on Cancel after a reset; it is set to
     * null by resetFilterView.
     */
    private Vector                    selection             = null;

    // Final Results  
    private XNode[]                   selectedProductSpecs  = null;
    
    /**
     * Snapshot of the container taken each time an already built panel is shown again; Cancel
     * reinstalls it to roll back the user's edits.
     */
    private GenericContainer mySaveFilter;

    /**
     * Reused only for the no-product warning; the "Filter Not Defined" case builds a fresh panel
     * on every call.
     */
    private JPanel warningPanel = null;
    
    /* to manage cancel action after reset */
    private boolean reset = false;
    
    /**
     * Match-all state captured by resetFilterView, so that Cancel can switch match-all back on
     * after a reset.
     */
    private boolean matchAllSetting = false;
    
    /**
     * Both this and resultCatlet stay null until buildPSFilterView runs, and stay null if the
     * controller has no result representation.
     */
    private SearchResultPanel searchRP;
    
    private SearchResultCATlet resultCatlet = null;


    /**
     * Copies `selection` element by element into a new array and caches it; for example, a
     * selection of 3 nodes gives a 3-element array, while a null or empty selection gives null.
     */
    public XNode[] getProductSpecs(){

        trace.println("PSFilter()::getProductSpecs");
        
        XNode[] objs = null;

        if(selection != null) {

            int size = selection.size();
            if( size > 0 ) {
                objs = new XNode[size];
                for (int i = 0; i < size; i++) {
                    objs[i] = (XNode) selection.elementAt(i);
                }
            }

            selectedProductSpecs = objs;
        } else { //filter reset control
            selectedProductSpecs = null;
        }

        return selectedProductSpecs;

    }

    public PSFilter() {

        super();
        
        trace.println("PSFilter()::constructor");
        
        // Type tag for the tree node; it is separate from the class name stored under "ViewRep".
        this.setFilterType("PSFilter" );
        
        setDefaultName(TITLE);

    }


    public void setProductID(String productId){
        productID = productId;
    }

    /**
     * Returns the default name, set to TITLE in the constructor, so the node is displayed under
     * its localized title.
     */
    public String toString() {
        return defaultName;
    }


    public String getFilterString(){
        trace.println("PSFilter::getFilterString()");

        String result = "";

        // Chooses the message from the inherited activation flag, which is set on OK or Cancel,
        // not from the current selection.
        if(isFilterActivated()) {
            result = VpmLanguage.VPMProductEditorRB.getString("psFilterDefined");
          }else {
          result = VpmLanguage.VPMProductEditorRB.getString("psFilterNotDefined");
          }
            
        return result;
    }

    public void activateFilter(boolean activate){
        filterActived(activate);
    }

    /**
     * Sets the inherited flag that isFilterActivated reads; activateFilter simply delegates here.
     */
    public void filterActived(boolean activated){
        filter_activated = activated;       
    }

    public boolean isFilterDefined(){
        trace.println("PSFilter::isFilterDefined()");

        boolean result = false;

        // Both the panel and a non-empty selection are required, so a filter restored from a
        // container counts as defined only once its panel has been built.
        if(( myMainPanel != null ) && (selection != null)) {
            result = selection.size() > 0 ;
        }

        return result;
    }

    /**
     * The class name under "ViewRep" identifies the view to rebuild. The query is stored only when
     * a controller exists. Results under "ResultsStorage" are added only when the filter is
     * defined, and even then the list is empty if the selection is empty.
     */
    public GenericContainer  getGenericContainer() {
        trace.println("PSFilter::getGenericContainer()");

        GenericContainer result = new GenericContainer();
        result.setInTheList("ViewRep",new String("com.lanvebex.vpm.product.command.view.PSFilter") );

        if (myQryCtrl!=null) {
            if(isFilterDefined()) {
                result.setInTheList("QueryStorage",myQryCtrl.getFilter(false));
                
                // resultCatlet is dereferenced without a check; a controller with no result
                // representation would fail here.
                VPMQueryModel model = resultCatlet.getResultModel();
                
     //          selection contains the XNode structures for selected elements
                   
                Vector saveListRES = new Vector();
                
                if (selection!=null) {
                    trace.println("PSFilter.getGenericContainer - selection is NOT null");
                
                         if(selection.size() > 0 ) {
                              saveListRES = model.convertXNodesToSerializable(selection);
                         }
                                        
                } else {
                    trace.println("PSFilter.getGenericContainer - selection is NULL");
                }
                
                // displayCurrentFilter reads this key back to rebuild the result rows and select
                // them again.
                result.setInTheList("ResultsStorage",saveListRES);
               
             } else {
                  result.setInTheList("QueryStorage",myQryCtrl.getFilter());
             }

        }

        return result;
    }


    /**
     * The warning panels are returned before any search view is built, so isFilterDefined stays
     * false in those cases.
     */
    public Component getFilterRep() {

        trace.println("PSFilter::getFilterRep()");

        if(myGenericContainer == null) {
            // With no saved container and no current product there is no product to filter, so a
            // warning is shown instead.
            if(( myCurrentConfigContext.getCurrentProduct() == null )) {
                if (warningPanel == null ) {
                    warningPanel = new JPanel();
                    warningPanel.add(new JLabel("Select on DMU Node a Product Root Class")); //$NON-NLS-1$
                }
                return warningPanel;
            }
        } else {
            QueryStorage qStorage =(QueryStorage) myGenericContainer.getInTheList("QueryStorage");
            // A container without a stored query cannot be restored, so a fresh notice panel is
            // returned on each call.
            if (qStorage==null) {
                warningPanel = new JPanel();
                warningPanel.add(new JLabel("Filter Not Defined")); //$NON-NLS-1$
                return warningPanel;
            } 
        }

        if(myMainPanel==null) {
            myMainPanel = buildPSFilterView();

            try {
                // filter_reset is inherited and decides whether the freshly built view is filled
                // from the current filter or cleared.
                if(!filter_reset) {
                    displayCurrentFilter();
                } else {
                    resetFilterView();
                }
                
            } catch(Exception e) {
                // A failure while loading is printed and reported as a message, but the built
                // panel is still returned.
                e.printStackTrace();
                CommonSupport.sendNonAckMessage(0,e.getMessage());
            }

        } else {
            // On repeat display, the state is saved before the user edits it so that Cancel can
            // restore it, and the product ID is written back into the filter row.
            mySaveFilter = getGenericContainer();
            setPRC_ID();
        }

        return myMainPanel;
    }


    /**
     * Clears the query, selection and results, but backs up the results first; Cancel's
     * restoreResults relies on that backup.
     */
    public void resetFilterView() {
        trace.println("PSFilter::resetFilterView()");

        if (myMainPanel!=null) {
            filter_reset = false; 
            filter_activated = false;
            //clear filter
            myQryCtrl.clearFilter();
            setPRC_ID();
            
            //reset selection and clear results
            selection = null;
            myQryCtrl.backupResults();
            myQryCtrl.clearAllResults();
        }
        
        // The match-all state is remembered before it is turned off, so Cancel after a reset can
        // restore it.
        if (searchRP!=null) {
        	matchAllSetting = searchRP.isMatchAllSelected();
        	if (matchAllSetting) {
                searchRP.setMatchAllSelected(false);
        	}
        }
    }

    /**
     * Creates the controller restricted to the ENOVIA_VPMProductSpecification type and wraps its
     * GUI in a panel with three buttons. All three buttons share one DMUFilterAction, which tells
     * them apart by event source.
     */
    protected DMUFilterPanel buildPSFilterView()  {
        trace.println("PSFilter::buildPSFilterView()");

        String[] objectType = {"ENOVIA_VPMProductSpecification"}; //$NON-NLS-1$

        myQryCtrl = new SearchController(objectType);

        DMUFilterPanel dmufp = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(TITLE), myQryCtrl.getGUI() );

        DMUFilterAction dmufa = new DMUFilterAction(this);

        dmufp.getOKButton().addActionListener(dmufa);
        dmufp.getOKButton().setEnabled(true);

        dmufp.getCancelButton().addActionListener(dmufa);
        dmufp.getCancelButton().setEnabled(true);

        dmufp.getResetButton().addActionListener(dmufa);
        dmufp.getResetButton().setEnabled(true);

        // Caches the result catlet and its panel; later methods call these without null checks.
        resultCatlet = (SearchResultCATlet) myQryCtrl.getResultRep();
        if (resultCatlet!=null) {
            searchRP = (SearchResultPanel) resultCatlet.getGUI();
            searchRP.setDMUSearchMode(0x00000001);  
        }
        
        return dmufp;
    }
    
    /**
     * Reads the live match-all state from the result panel; it is false before the panel is built.
     */
    public boolean getMatchAllSetting(){
        trace.println("PSFilter::getMatchAllSetting()");
        
        boolean matchAll = false;
        if((myQryCtrl !=null)&&(searchRP!=null)) {           
            matchAll = searchRP.isMatchAllSelected();
        }
        return matchAll;
        
    }


    /**
     * This method is used to display the current filter representation according to the current configuration context
     */
    public void displayCurrentFilter() {

        trace.println("PSFilter::displayCurrentFilter()");
        
        // With no saved container, the current product's XNode supplies the attribute filter;
        // getFilterRep has already made sure a current product exists. A null filter or a pending
        // reset clears the view instead.
        if (myGenericContainer==null) {
            DescriptionFilterIDL filterIDL[] = getFilterModel().getAttributeFilter( myCurrentConfigContext.getCurrentProduct().getXNode());

            if((filterIDL!= null)&&(filter_reset==false)) {
                myQryCtrl.setFilterIDL(filterIDL);
            } else {
                resetFilterView();
            }
            setPRC_ID();
        } else {
            // Restores the saved query: the object type first, then the filter values.
            QueryStorage queryStorage =(QueryStorage) myGenericContainer.getInTheList("QueryStorage");
            if (queryStorage!=null) {
                myQryCtrl.setCurrentObjectType(queryStorage);
                myQryCtrl.setFilter(queryStorage);
            }
            
            Vector resutStorage =(Vector) myGenericContainer.getInTheList("ResultsStorage");
            // Stored results are turned back into rows by rebuilding the compound object for
            // product specifications, which covers two simple object types, together with its
            // readable attributes before converting the stored entries.
            if (resutStorage!=null){
                // Retrieves ResultModel
                VPMQueryModel model = resultCatlet.getResultModel();                
             
                // rebuilds CompundQueryObject
                CompoundQueryObject compObjForProdRoot = new CompoundQueryObject();
                compObjForProdRoot.name = "ENOVIA_VPMProductSpecification";
                compObjForProdRoot.alias = "ENOVIA_VPMProductSpecification";
                compObjForProdRoot.NameOfModeler = "PRODUCT";
                compObjForProdRoot.simpleObjects = new String[2]; 
                compObjForProdRoot.simpleObjects[0] = "ENOVIA_VPMProductRootClass";
                compObjForProdRoot.simpleObjects[1] = "ENOVIA_VPMProductSpecification";
                
                // rebuilds ResultModel and ResultPanel
                DescriptionIDL[] AllAttributes = 
                    VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(compObjForProdRoot, "read");
                
                resultCatlet.setCompoundObject(compObjForProdRoot);
                resultCatlet.setObjectAttributes(AllAttributes);
                
                model.convertToXNodes(resutStorage);
    
                // Selects every restored row, then clicks OK in code so the action handler copies
                // them into `selection` and fires "End Filter".
                searchRP.selectAll();
                
                // computes Results
                myMainPanel.getOKButton().doClick();
            }
            
        }
    }
    

    /**
     * Looks up the position of V_ID, compared case-insensitively, in the ordered attribute list
     * and writes productID into row 0 at that column. For example, the order [V_name, V_ID] gives
     * column 1; if V_ID is absent, column 0 is used.
     */
    public void setPRC_ID(){

        trace.println("PSFilter::setPRC_ID()");
        SearchFilterCATlet filterRep = (SearchFilterCATlet)  myQryCtrl.getFilterRep();

        if(filterRep != null) {

            SearchFilterView mv = filterRep.getViewPanel();
            // Returns early when there is no view panel; there is then nothing to fill.
            if (mv == null) return;

            VPMQueryModel currentVPMModel = mv.getModel();

            AttributeIDL[] attributes  =  new VPMFilterAttSearchOrder(currentVPMModel.getListOfAttributes("ENOVIA_VPMProductSpecification")).getOrderedAttributes(); //$NON-NLS-1$

            int index = 0;

            for (int i = 0; i < attributes.length; i++) {

                if (attributes[i].attributename.equalsIgnoreCase("V_ID")) { //$NON-NLS-1$
                    index = i;
                    break;
                }
            }

            if(mv != null ) {
                SearchFilterPanel sfp = (SearchFilterPanel)mv.getGUI();
                if(sfp != null ) {
                    sfp.setFilterInCell(0, index, productID);
                }
            }
        }
    }

    
    /**
     * Handles the Reset, OK and Cancel buttons of myMainPanel and reports the end of editing with
     * an "End Filter" property change carrying the node.
     */
    private class DMUFilterAction implements ActionListener {

        private filterTreeNode myFilter = null;

        public DMUFilterAction(filterTreeNode filter) {
            trace.println("PSFilter::DMUFilterAction::constructor");
            myFilter = filter;
        }

        public void actionPerformed(ActionEvent evt) {

            trace.println("PSFilter::DMUFilterAction::actionPerformed()");
            
            // OK takes the controller's selection, ties activation to whether that selection is
            // non-empty, and drops any pending reset.
            if (evt.getSource() == myMainPanel.getOKButton()) {

                // end filter task
                selection = myQryCtrl.getSelection();
                filterActived(isFilterDefined());

                if (reset) reset = false;
                myMainPanel.firePropertyChange("End Filter", null, myFilter); //$NON-NLS-1$

            } else if (evt.getSource() == myMainPanel.getResetButton()){
               
                // Cancel restores results only if a reset discarded selected rows, so this flag is
                // set only when rows were selected.
                if (searchRP.getSelectedResultRows().length>0) { 
                    reset = true;
                }
                
                resetFilterView();

             } else if  (evt.getSource() == myMainPanel.getCancelButton()){
                
                 // After a reset, brings back the backed-up results and match-all state, and takes
                 // the selection again from the restored results.
                 if (reset) {
                     reset = false;
                      
                     // restore results if needed
                     myQryCtrl.restoreResults();
                     if (matchAllSetting) {
                      searchRP.setMatchAllSelected(true);
                     }
                     selection = myQryCtrl.getSelection();
                 }
                     
                 // restore filter if needed
                 if (mySaveFilter!=null) {
                     // Reinstalls the snapshot from getFilterRep and redisplays it; if it holds
                     // stored results, this also replays an OK click.
                     myFilter.setCurrentContainer(mySaveFilter);
                     try {
                         displayCurrentFilter();
                         filterActived(isFilterDefined());
                     }
                     catch(Exception e)
                       {
                         e.printStackTrace();
                         CommonSupport.sendNonAckMessage(0,e.getMessage());
                       }
                 }         
                
                // Cancel ends the editing session whether or not anything was restored.
                myMainPanel.firePropertyChange("End Filter", null, myFilter); //$NON-NLS-1$
            }

          }

    }

}
