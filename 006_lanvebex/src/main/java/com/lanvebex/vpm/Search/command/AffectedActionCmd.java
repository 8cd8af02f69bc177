package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Command.AffectedActionDialog;
import com.lanvebex.vpm.Query.Command.AffectedActionModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.QueryFiltersEvent;
import com.lanvebex.vpm.event.QueryFiltersEventSource;
import com.lanvebex.vpm.event.QueryFiltersListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/** This class is the command associated with an advanced action query.*/ 


public class AffectedActionCmd extends Command implements ActionListener , QueryFiltersEventSource  {   
	
protected AffectedActionDialog mainDialog ; 
String instanceName = "New VPM Query not started" ;
private final String TITLE = VpmLanguage.VPMQueryRB.getString("adv_qry_crit");
protected OKCancelCommandDialog       dialog ;
private EventListenerList listenerList = new EventListenerList();
private Vector xNodesVec = null ;
private XNode firstXNode = null ;
private Node lastNode = null ;

private String objName = "" ;	
private String curObject = "" ;
private String curModeler= "" ;

private java.util.Vector filters = new Vector(0);
private String str_rep = "" ;	

/**
 * The single model slot stays null until initialize fills it. Every later models[0] cast depends
 * on that.
 */
public AffectedActionCmd() {
	super();
	super.models = new Model[1];
	
	}
	/**
	 * method : initialize.
	 * the description :creates appropriate model : on the server
	 */

	public void initialize( ) {
	   	// Builds the dialog and model once. start only shows the dialog, so both must already
	   	// exist by then.
	   	mainDialog = new AffectedActionDialog() ;

        mainDialog.addActionListener(this);

        mainDialog.createEffectDialog() ;
        mainDialog.setPeople_cache(((SearchResultCATlet)getMasterCATlet()).getPeople_cache()) ;
        mainDialog.setProduct_cache(((SearchResultCATlet)getMasterCATlet()).getProduct_cache()) ;
        
        // model is needed for the main liste of action attributes
        	super.models[0] =  new AffectedActionModel (getMasterCATlet( ).getClientID( ),getMasterCATlet( ).getServerHost( ));
	        ( (AffectedActionModel) super.models[0]).addPropertyChangeListener(mainDialog) ;
	  	   ( (AffectedActionModel) super.models[0]).define( );
	  	   
		   dialog  = new OKCancelCommandDialog ((Component)this.getMasterCATlet(), TITLE);
		   dialog.getContentPane().add("Center",mainDialog);
	       // Closing the dialog window stops this command.
	       dialog.stopCommandOnClose(this) ;        
	       // OK and Cancel share actionPerformed, which tells them apart by event source.
	       dialog.OKButton.addActionListener(this);
	       dialog.cancelButton.addActionListener(this);

	        mainDialog.getNecessryQueries() ;
	        
	}
	
	  //method : start.
	public void start( ) {
	  Hookup.getGlobalHookup().addPublisher(this);
		// obtain the current object from the View (curObject may exist or not with no problem). 
		curObject = ((SearchResultView) getMasterCATlet().getView()).getCurObject() ;
			// ici curModeler is used for title dialog; in mainDialog effect dialog , it could be redefined
	     curModeler = ((SearchResultView) getMasterCATlet().getView()).getModelerNameFor(curObject) ;
		 lastNode = null ;
		 // ACTION objects open the dialog without a selection. For other objects the first
		 // selected node is the object the query is about.
		 if (!curModeler.equals("ACTION")) // for a non-action object the query acts on the selected item
		 {    
			// Check if a selection exists
				 
			xNodesVec = ((SearchResultCATlet) getMasterCATlet()).getCurSelection() ;
			if (xNodesVec == null) {
				return ; // must have a selection
			}
			// take the first selected node
			firstXNode =  (XNode)xNodesVec.elementAt(0);
			// lastNode is the last entry in the node path of the first selected item. Its UUID and
			// Name feed the object filters in buildFilterVector.
			lastNode = firstXNode.Nodes[firstXNode.Nodes.length-1] ; 
			// If the ENOVIA_AFLAction attributes cannot be obtained, the dialog is not shown.
			if (!(((AffectedActionModel)super.models[0]).getObjectAttributes(
					"ENOVIA_AFLAction")))
			{
				return ;
			}
		 }
		 	// For example, modeler "PART" gives a title of "PART : " followed by the localized
		 	// title.
		 	dialog.setTitle( curModeler + " : " + TITLE ) ; 
		 	dialog.validate();
	        dialog.linkToComponent(this.getMasterCATlet());
	        dialog.centerDialog();
	        dialog.show();

	}
    // method : stop.
	public void stop() 
	{
    	// stop only unlinks the dialog. It is disposed in cleanup.
    	dialog.unlinkToComponent(this.getMasterCATlet());
	}	
	
	/**
	 * Undoes initialize and start: dialog and model listeners, button listeners, then dispose and
	 * the hookup publisher.
	 */
	public void cleanup( ) 
	{	
  	   mainDialog.destroyEffectDialog();	   	   
  	   mainDialog.removeActionListener(this);
  	   
  	   (( AffectedActionModel) super.models[0]).removePropertyChangeListener(mainDialog);
  	   

  	   dialog.OKButton.removeActionListener(this);
  	   dialog.cancelButton.removeActionListener(this);
  	   
  	   dialog.dispose();
      Hookup.getGlobalHookup().removePublisher(this);
       }
	
	
	public void suspend( ) {
	}	
	public void resume( ) {
	}
           

/** 
 * Action Performed 
 * params ActionEvent, it creates a QueryFiltersEvent
 */
    public void actionPerformed(ActionEvent evt) 
    {
        // OK rebuilds the filters, then either starts a query for the selected object or stores
        // the filters in the CATlet for ACTION. Both paths fire event code 1. Other action
        // commands are list requests passed to the model, whose results reach mainDialog through
        // its property change listener.
        if (evt.getSource() == dialog.OKButton) 
        {      
        	buildFilterVector() ;
        	 
            if (!curModeler.equals("ACTION"))  
			{ // it is a selected item for which action
				 checkAndTakeAction(); 
	           
			}
			else
			{
				saveFiltersInCATlet() ;
			}
        	
			this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        }
		else if (evt.getSource() == dialog.cancelButton)
		{                                
                ((SearchResultCATlet)getMasterCATlet()).setPeople_cache(mainDialog.getPeople_cache()) ;
                ((SearchResultCATlet)getMasterCATlet()).setProduct_cache(mainDialog.getProduct_cache()) ;
			// Cancel stores no filters, but it does keep the people and product caches filled by
			// the dialog.
			this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));

		}
        else if (evt.getActionCommand().equals("Get COList")) 
        {  // query COlist 
        	(( AffectedActionModel ) super.models[0]).executeCOQuery() ;
        }
        else if (evt.getActionCommand().equals("Get CO_Specifications"))
        {  // query specifications of the CO
        	(( AffectedActionModel ) super.models[0]).getSpecsForCO(mainDialog.getCurrentPRC()) ;
        }        
        else if (evt.getActionCommand().equals("Get Products")) 
        {  // query ProductList 
        	(( AffectedActionModel ) super.models[0]).getProductList() ;
        }
        else if (evt.getActionCommand().equals("Get Persons")) 
        {
        	(( AffectedActionModel ) super.models[0]).getListOfPersons() ;
        }
        else if (evt.getActionCommand().equals("Get Product_CV")) 
        {  // query CVList for PRC
        	(( AffectedActionModel) super.models[0]).getCVListForPRC(mainDialog.getCurrentPRC()) ;
        }
        
    }

	/**
	 * Filters are rebuilt from scratch on each OK, in a fixed order: action attributes, associated
	 * object filters, then config and effectivity filters. Without a selected node, object filters
	 * are requested with a null UUID and empty name and type.
	 */
	private void buildFilterVector() 
	{ 
		 VPMQueryModel.VPMQueryTrace.println("AffectedActionCmd:buildFilterVector") ;
		 filters = new Vector(0);
		// get the attribute filters 
		java.util.Vector ff =  mainDialog.getAttrFilters() ;
		VPMQueryModel.VPMQueryTrace.println("AffectedActionCmd:buildFilterVector -> size of action attribute filters = " + ff.size()) ;
		for (int i = 0 ; i < ff.size() ; i++)
		{
			filters.addElement((QueryAttribFilter)ff.elementAt(i));	
		}
		// get the assoc object filters
		if (lastNode != null)
			ff = mainDialog.getObjectFilters(lastNode.UUID,lastNode.Name,firstXNode.Type) ;
		else 	
			ff = mainDialog.getObjectFilters(null,"", "") ;
		VPMQueryModel.VPMQueryTrace.println(" -> size of assoc object filters = " + ff.size()) ;
		for (int i = 0 ; i < ff.size() ; i++)
		{
			filters.addElement((QueryAttribFilter)ff.elementAt(i));	
		}
		
		// get the config+effect filters
		ff = mainDialog.getConfigFilters();
		VPMQueryModel.VPMQueryTrace.println("VPM : buildFilterVector -> size of config+effect filters = " + ff.size()) ;
		for (int i = 0 ; i < ff.size() ; i++)
		{
			filters.addElement((QueryAttribFilter)ff.elementAt(i));	
		}
	}
	/**
	 * With no filters no query is started, but actionPerformed still fires the done event.
	 */
	private void checkAndTakeAction() {
        if (filters.size() > 0){
            startQueryAndFireEvent(filters);
        } 
		else
		{
			 VPMQueryModel.VPMQueryTrace.println("VPM :checkAndTakeAction ->  no criteria for find affected actions") ;
		}
	}
	/**
	 * Each call creates a new server QUERY instance. Its name tags the event so listeners can tell
	 * queries apart.
	 */
	private void startQueryAndFireEvent(java.util.Vector filters) 
	{
		// create instance on the server
		instanceName = CommonSupport.createActionwithType("QUERY");
		VPMQueryModel.VPMQueryTrace.println("Search:AffectedActionCmd:startQueryAndFireEvent -> new Query started = " + instanceName) ;
  		// fire event which will create view for this query
		 QueryFiltersEvent event = new QueryFiltersEvent(this, "QueryFiltersEvent", instanceName ) ;

		 event.queryObject = "ENOVIA_AFLAction"; // put the action type in the event so the query can be executed
	        
		 // The event holds this Vector itself. buildFilterVector assigns a fresh Vector each time,
		 // so a later OK does not change filters already sent.
		 event.filters = filters; // they are  added to attributes and may contain config filters
		 VPMQueryModel.VPMQueryTrace.println("  -> affected ActionQuery, filters # " + event.filters.size()) ;

	        
		 fireQueryFiltersEvent(event);
		}
   private void saveFiltersInCATlet() // just save filters in catlet
   {
   	((SearchResultCATlet)getMasterCATlet()).saveAdvActQueryFilters(filters) ;
    	((SearchResultCATlet)getMasterCATlet()).setPeople_cache(mainDialog.getPeople_cache()) ;
        ((SearchResultCATlet)getMasterCATlet()).setProduct_cache(mainDialog.getProduct_cache()) ;
   } 

   /**
    * Called by the header on an "Advanced Action Query" transfer. It reloads the filters last
    * saved by OK into the dialog.
    */
   public void changeCommandSetting(String newCurObj) // from CmdHeader method
   {
   										// lastNode is null for action objects
   		curObject = newCurObj ; 
     	// get the saved filters from the CATlet
    	filters = ((SearchResultCATlet)getMasterCATlet()).getAdvActQueryFilters() ;
		mainDialog.setActionSettings() ;
		mainDialog.setAdvFilters(filters); // set query filters in dialog from above vector
    }
    
    //This method handles the registration of a QueryFiltersListener to this
    //command model
    public void addQueryFiltersEventListener (QueryFiltersListener listener) {
        // Add, remove and fire use the same key, so registered listeners match in fire.
        listenerList.add ( QueryFiltersListener.class , listener );
  }
 
    public void removeQueryFiltersEventListener (QueryFiltersListener listener) {
        listenerList.remove (QueryFiltersListener.class , listener );
     
    }
    // Notify all listeners that have registered interest for
    // notification on this event type.
    
    public void fireQueryFiltersEvent (QueryFiltersEvent e) 
    {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event

    for (int i = listeners.length-2; i>=0; i-=2) 
    {
        if (listeners[i] == QueryFiltersListener.class )
        {
            ((QueryFiltersListener)listeners[i+1]).queryFiltersPerformed(e);
            }
    	}
    }
     
       
 
}
