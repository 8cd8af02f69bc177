package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.ListSelectionListener;

/**
 * View over a SearchResultPanel. It re-fires the panel's actions to its own action listeners and
 * holds paging state and the sort flag.
 */
public class SearchResultView implements ViewInterface, ActionListener, PropertyChangeListener
{

    private Trace VPMQueryModelVPMQueryTrace = Trace.getInstance("Query_Trace");

    /**
     * To print trace of the performance
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");

    private Vector ctxListeners = null;

    /*
     * Base Panel
     */
    private SearchResultPanel myResultPanel;

    /*
     * Current Query Object
     */
    private String myQueriedObject;
    /**
     * getModelerNameFor returns this value for every type; nothing here reassigns it.
     */
    private String myQueriedObjectModeler = "?";

    /**
     * When search or exteded search, do we sort the reslults ???
     */
    protected boolean SortSearchResults = false;

    /*
     * Vector used to store all the observers
     * (es and graphs) of the model.
     */
    protected Vector Listeners = null;

    /**
     * A true value in this variable states that the "SELECT ALL"
     * command is applicable i.e. all the rows can be selected
     */
    private boolean isOkToSelectAllRows = true;
      
    // Document : Fetch Next/Prev Pages
    // Total number of pages available.
	 protected int totalNumberOfPages =0;
	 /**
	  * Page state is pushed to the panel only by the CompoundQueryObject overload of display.
	  */
	 private int currentPage = 0;
  

    /**
     * Construct a default view.
     *
     */
    public SearchResultView()
    {        
	    	myResultPanel = new SearchResultPanel();
        	// Panel actions come back to actionPerformed and are re-fired to this view's
        	// listeners.
        	myResultPanel.addActionListener( this );

    }
    

    /**
     * Display a table with all the query result.
     * It is safe to pass null as results if there are no results to show.
     * @param  cmpdqo   The queried object <BR>
     * @param  results  set of vector result; results.size() = nb columns. <BR>
     *                  each Vector  contains :
     * <PRE>
     *         		1. 						type (always present)
     *         		2. column number where the physicalID is stored
     * 
     *         		The other elements (depends on the number of columns to be displayed).
     *         		All o them are String.
     *         </PRE>
     *         				 <BR>
     * @param  descriptions  The descriptions of the columns.
     */
    public void display(CompoundQueryObject cmpdqo, Vector results, DescriptionIDL[] descriptions)
    {
        // Rows are cleared first, so a non-null empty result leaves an empty table. A null result
        // shows the panel's no-results view.
        myResultPanel.ClearRows();
        if(results != null){
            // cmpdqo must be non-null whenever results is non-null.
            setCurObject(cmpdqo.name);       
     
            int sizeResult = results.size();
                  VPMQueryModelVPMQueryTrace.println(" SearchResultView 1 / display, size result = "+ sizeResult);
                if(sizeResult !=0){
					// Page numbers are pushed before display so the panel shows them with the new
					// rows.
					myResultPanel.setCurrentPage(currentPage);
		         myResultPanel.setTotalPages(totalNumberOfPages);
                
					// The total is the row count of the first element, which must be a
					// QueryResultLT. For example, 25 rows there gives 25, whatever the page size.
					int totalNumberOfResults = ((QueryResultLT)results.elementAt(0)).Rows.length;
					VPMQueryModelVPMQueryTrace.println(" SearchResultView 1 / display, Total num of result = " + totalNumberOfResults);
					myResultPanel.setTotalNumberOfResults( totalNumberOfResults );
					myResultPanel.display(cmpdqo, results, descriptions);
                }
        }
        else	{
               myResultPanel.display();		
                VPMQueryModelVPMQueryTrace.println(" SearchResultView 1 / display() ---> No results");
		}
        
    }

    public void display(String queriedObject, Vector results, DescriptionIDL[] descriptions)
    {
		myResultPanel.ClearRows();
		if(results != null) {
	        setCurObject( queriedObject );

	        int sizeResult = results.size();
		    VPMQueryModelVPMQueryTrace.println(" SearchResultView 2 / display, size result = "+ sizeResult);
	            // Unlike the other overload, this one does not update page numbers or the total
	            // count.
	            if(sizeResult !=0)                
		        myResultPanel.display(queriedObject,results,descriptions);
		}
		else
        {
			myResultPanel.display();		
    		 VPMQueryModelVPMQueryTrace.println(" SearchResultView 2 / display() ---> No results");
		}
    }

    /**
     * Get the panel associated to this view.
     * @return the GUI of the current view.
     */
    public Component getGUI()
    {
        return myResultPanel;
    }

    public SearchResultPanel getPanel()
    {
        return myResultPanel;
    }


    public ResultTable getTable()
    {
        return myResultPanel.getTable();
    }

    public void cleanup()
    {
        myResultPanel.cleanup();
    }

     /**
     * Enables the result commands
     * @param flag true to enable
     */
    public void setResultCommandsEnabled(boolean flag)
    {
        if (myResultPanel != null)
        {
            myResultPanel.setCommandsEnabled(flag);
        }
    }
    
    /**
     * Listen the events of the context menu. <BR>
     * 
     * @param listener
     *          The context menu listener
     */
    public synchronized void addContextMenuListener(ContextualMenuListener listener)
    {
        // Created lazily; synchronized so two first registrations do not each create a Vector.
        if (ctxListeners == null)
        {
            ctxListeners = new Vector(0);
        }
        ctxListeners.addElement(listener);
    }

    public synchronized void removeContextMenuListener(ContextualMenuListener listener)
    {
        if (ctxListeners != null)
            ctxListeners.removeElement(listener);
    }

 
    /**
     * Register a listener for ListSelection event.<br><br>
     * 
     * @param listener The class which listens to the ListSelection event
     */
    public void addSelectionListener(ListSelectionListener listener)
    {
        myResultPanel.addSelectionListener(listener);
    }
    
    /**
     * Unregister a listener for ListSelection event.<br><br>
     * 
     * @param listener The class which listens to the ListSelection event
     */
    public void removeSelectionListener(ListSelectionListener listener)
    {
        myResultPanel.removeSelectionListener(listener);
    }

    /**
     * The PropertyChange event.
     * @param evt The source property event
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
    }
    

    public void setCurObject(String type)
    {
        // Compares references; an equal but distinct string is still assigned, with the same
        // result.
        if( type != getCurObject())  
        {
	  myQueriedObject = type;
        }
    }

    public String getCurObject()
    {
        return myQueriedObject;
    }

    public String getModelerNameFor(String type)
    {
        return myQueriedObjectModeler;
    }
    
    /**
    * Gets the selected VPMObjects. <BR>
    * @return
    * The selected rows
    */
    public int[] getSelectedResults()
    {
        return myResultPanel.getSelectedResultRows();
    }
    
    /**
     * Removes any previous selection on the results.
     */
    public void clearSelectedResults()
    {
        myResultPanel.clearResultSelection();
    }

    /**
     * Selects all the rows.
     */
    public void selectAll()
    {
        myResultPanel.selectAll();
    }

    /**
     * Returns true if it is appropriate to select all the rows.
     * @return True if the "Select All" is appropriate otherwise false
     */
    public boolean isOkToSelectAllRows()
    {
    		return isOkToSelectAllRows;
    }

    /**
     * The "SELECT ALL" command will set based on whether
     * all the search results table rows can be selected.
     * @param value setting this variable to true or false will affect the availability of the "SELECT ALL" command.
     */
    public void setOkToSelectAllRows(boolean value)
    {
		this.isOkToSelectAllRows = value;
    }

/**
	 * call back when action commands are selected (click events).
	 */
public void actionPerformed(ActionEvent ae)
    {		
    	VPMQueryModelVPMQueryTrace.println(" SearchResultView.actionPerformed ");
        // The panel's action command is re-fired with this view as the event source.
        fireAction(ae.getActionCommand());
    }
    
    /**
     * Disables the Next and Prev buttons of the buttonPage Panel
     */
    public void disableAllFetchBtns()
    {
        VPMQueryModelVPMQueryTrace.println("ABC: SearchResultView.disableAllFetchBtns()");
        myResultPanel.disableBtns();
    }
    
     public void disableAllPageBtns()
    {
        VPMQueryModelVPMQueryTrace.println("ABC: SearchResultView.disableAllPageBtns()");
        myResultPanel.setDefaultBtnState();
    }
    
    /**
     * Enables or disables selected buttons of BUtton Page Panel based on
     * the total number of search results.
     *
     * @param  totalNumberOfResults  total number of objects returned as result of the
     *							    query.
     */	
    public void manageFetchAndPageButtons(int totalNumberOfResults )
    {
        VPMQueryModelVPMQueryTrace.println("ABC: SearchResultView.manageFetchAndPageButtons()");
        // Uses the stored page count, so setTotalNumberOfPages must be called first.
        myResultPanel.manageFetchAndPageButtons( totalNumberOfResults, this.totalNumberOfPages );
    }
    

    /**
    * Sets "SortSearchResults" true to sort the search results in alphabetical order.
    */
    public void setSortSearchResults(boolean sortOption)
    {
        SortSearchResults = sortOption;

        if(myResultPanel != null)
            myResultPanel.setSortSearchResults(sortOption);

        // fire the action associated with the checkbox menu item to ensure the
        // state change gets broadcast to all the listeners.
        fireAction("sortSearchResults");
    }

    /**
    * Gets the "SortSearchResults" to check if the search results are to be sorted or not.
    */
    public boolean getSortSearchResults()
    {
        return SortSearchResults;
    }

    /**
    * Sets "SortSearchResults" without updating the result panel, then fires the "sortSearchResults" action.
    */
    public void setSortSearchResultsDefault(boolean sortOption)
    {
        // Unlike setSortSearchResults, the result panel keeps its own sort setting.
        SortSearchResults = sortOption;
        fireAction("sortSearchResults");
    }


    public synchronized void addActionListener(ActionListener listener)
    {
        if (Listeners == null)
        {
            Listeners = new Vector(1);
        }
        // No need to add the listener if the same is already registered otherwise
        // the listener ("ResultReportController" and import cell code...etc; would be called twice and so on.
        if( Listeners.contains( listener ) == false )
        {
            Listeners.addElement(listener);
        }
    }

    public synchronized void removeActionListener(ActionListener listener)
    {
        if (Listeners != null)
            Listeners.removeElement(listener);
    }

    public void fireAction(String cmd)
    {
        Vector rec;
        if (Listeners == null)
        {
            return;
        }
        synchronized (this)
        {
            // Listeners are copied under the lock and called outside it. A listener that adds or
            // removes listeners during dispatch changes only later calls.
            rec = (Vector) Listeners.clone();
        }
        // Every action fired here has ID 0 and this view as its source.
        ActionEvent ae = new ActionEvent(this, 0, cmd);

        for (int i = 0; i < rec.size(); i++)
        {
            ActionListener r = (ActionListener) rec.elementAt(i);
            r.actionPerformed(ae);
        }

    }

    	// Document : Fetching
/**
* Sets the total number of search results in the individual label boxes.
*
* @param  totalNumberOfResults  total number of objects returned as result of the
*							    query.
*/	
public void setTotalNumberOfResults( int totalNumberOfResults )
{
    myResultPanel.setTotalNumberOfResults( totalNumberOfResults );
}

public void setTotalNumberOfPages(int totalPages){
	  // Read by display and manageFetchAndPageButtons; it is not pushed to the panel until one of
	  // them runs.
	  totalNumberOfPages = totalPages;
}

public int getTotalNumberOfPages(){
	  return totalNumberOfPages ;
}

public int getCurrentPage(){
	  return currentPage;
}

public void setCurrentPage(int c){
	  currentPage = c;
}

public void resetCurrentPage(){
	  currentPage = 0;
}

public void setCurrentPages(int[] pageIndexes){
	myResultPanel.setCurrentPages(pageIndexes);
}

public void resetCurrentSet(){
}

public void setTheResultsPerPage(int lInteraction){
	myResultPanel.setTheResultsPerPage(lInteraction);
}

public void setRangeLabels(String currentLabel, String totalLabel){
	 myResultPanel.setRangeLabels(currentLabel,totalLabel);
}
  
}
