/*
 * Base tree node for one filter, holding its configuration context, container, activation flag,
 * filter type and a lazily built FilterModel. Most methods are empty or return null or false,
 * acting as defaults that custom filter nodes override. The filter panel calls getFilterRep when a
 * node is selected and getChildrenFilters just before it expands, and the tree renderer shows
 * toString as the row text.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.interfaces.GenericSaveInterface;
import com.lanvebex.vpm.product.catlet.model.FilterModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The default filter node.
 * Base class for custom filter nodes.
 *
 */

public class filterTreeNode  extends DefaultMutableTreeNode
    implements PropertyChangeListener, GenericSaveInterface {

    protected VPMCurrentConfigContext myCurrentConfigContext;
    protected GenericContainer myGenericContainer;

    public String defaultName="filter";
    
    /** flag indicate that filter is activated **/
    public boolean filter_activated=true;
    /** flag indicate that this filter need to be reset**/

    protected boolean filter_reset=false;
    
    protected FilterModel filterModel=null;

    /** Type of filter (Application, Specialized, User, ... */
    private String filterType = null;

    /**
     * indicates whether the filter has been activated
     */
    
    public void setFilterActivated(boolean pActivated)
    {
	// Same effect as activateFilter: the flag simply takes the given value.
	if (pActivated) 
	{
	    filter_activated=true;
	} 
	else 
	{
	    filter_activated=false;
	}
    }
    
    public void setDefaultName(String pName)
    {defaultName=pName;}
    
    /**
     * Returns a new empty container on each call, not the one stored by setCurrentContainer.
     */
    public GenericContainer getGenericContainer()
    {return new GenericContainer();}
    
    public void setCurrentContainer(GenericContainer pGenericContainer)
    {this.myGenericContainer=pGenericContainer;}

    public void updateViews(Vector selected)
    {}
    
    public void setCurrentConfigContext(VPMCurrentConfigContext pConfigContext)
    {this.myCurrentConfigContext=pConfigContext;}

    /**
     * setCurrentConfigContext must have been called first, or this throws NullPointerException.
     */
    public String getCurrentCHName() 
    {return myCurrentConfigContext.getCHName();}

    /**
     * @return The type of filter (Application, Specialized, User, ... 
     */
    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public FilterModel getFilterModel()
    {
        // Built once from the context's client id and server host, so the context must be set
        // before the first call; later context changes do not rebuild the model.
        if (filterModel == null)
          filterModel = new FilterModel(myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost());
        return filterModel;
    }

    public boolean DidOpen()
    {return true;}

    public void getChildrenFilters() {}

    /**
     * Returning null makes the filter panel show its blank default panel on the right.
     */
    public Component getFilterRep() {return null;}
    public Component getFilterPanel() { return null;}
    public String getFilterString() { return null;}
    public SearchCompound getCompoundRep() { return null;}
    

    public void propertyChange(PropertyChangeEvent e) {
    
    }

    public void cleanup()
    {}

    public void firePropertyChange(String pName,Object pOldValue, Object pNewValue) {}
    
    /**
     * Text the tree renderer draws for this node.
     */
    public String toString() {return "No filter";}

    public boolean isFilterActivated()
    {return filter_activated;}

    /**
     * Base nodes report no defined filter.
     */
    public boolean isFilterDefined()
    {return false;}

    public void resetFilterView()
    { }

    public void activateFilter(boolean activate)
    { filter_activated=activate; }

    public void applyReset() { }

    public void customizeAdd(Object pObject)
    { }

    public void setFilter()
    {}

    public void displayCurrentFilter() throws Exception
    {}

}
