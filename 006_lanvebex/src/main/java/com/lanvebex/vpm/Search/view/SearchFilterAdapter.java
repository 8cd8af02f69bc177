/*
 * Abstract panel base for search filters whose public operations fire property change events
 * around hooks that subclasses override: doExecuteQuery, doGetNumberItems, doClearFilter and
 * doCleanup. The default hooks return an empty result or zero, or do nothing. Most interface
 * setters are empty, so a subclass overrides only what it supports. Listeners follow a query or
 * count through the events fired in order, and the panel itself is returned as its view.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VPMSearchRepInterface;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

abstract public class SearchFilterAdapter extends JPanel implements AdvSearchInterface, VPMSearchRepInterface
{
  protected EnovJCATlet masterCATlet = null;
  public  SearchFilterAdapter()
  {
    setLayout(new BorderLayout());
  }
	
  public void init() {}

  public void setFilter(QueryStorage filter)
  {
  }
   
  public QueryStorage getFilter()
  {
    return null;
  }

  public void clearFilter()
  {
    doClearFilter();
  }
  public XNode[] executeQuery(String productName, QueryStorage searchCriteria)
  {
    // Listeners get the events in order: query started, the results converted by QueryResultLT,
    // then query over; each fires because its old and new values differ.
    firePropertyChange( "Query Started", false, true );
    Vector ret = doExecuteQuery(searchCriteria);
		 	
    firePropertyChange( "XNodeResults", null, QueryResultLT.getQueryResultFromXNode( ret ) );
    firePropertyChange( "Query Over", true, false );
    XNode[] xnodeRes = null;
    // An empty result yields null rather than an empty array, so callers must check for null;
    // copyInto requires every element to be an XNode.
    if( ret.size() > 0)
    {
      xnodeRes = new XNode[ret.size()];
      ret.copyInto(xnodeRes);
    }
    return xnodeRes;
  }

  public Vector doExecuteQuery(QueryStorage searchCriteria)
  {
    return new Vector();
  }

  public void setMasterCATlet(EnovJCATlet masterCATlet)
  {
    this.masterCATlet = masterCATlet;
  }
	
  public EnovJCATlet getMasterCATlet()
  {
    return masterCATlet;
  }

  public int getNumberItems(String type, QueryStorage searchCriteria)
  {
    firePropertyChange("Count Started", false, true );
    int val = doGetNumberItems(searchCriteria);
    // Starting from -1 makes the event fire for any real count, including the default 0; a count
    // of -1 itself fires nothing, since old and new values are equal.
    firePropertyChange("Count Over", -1, val );
    return val;
  }
  //counts the query results; subclasses provide the real count
  public int doGetNumberItems(QueryStorage searchCriteria)
  {
    return 0;
  }
  public JComponent getRep()
  {
    // The panel itself serves as the component shown for this filter.
    return this;
  }
	
  public void doClearFilter()
  {
  }
 
  public void cleanup()
  {
    doCleanup();
  }

  public void doCleanup()
  {
  }

  public void setCurrentConfigContext(VPMCurrentConfigContext oConfigContext)
  {
    //Not implemented
  }

  public void setCurrentObject(String uid)
  {
    //Not implemented
  }

  //get the compound query object, an empty one by default
  public CompoundQueryObject getQueriedObject()
  {
    return( new CompoundQueryObject());
  }

  public void setCompoundObject( CompoundQueryObject oFineSearch)
  {
    //Not implemented
  }

  public void setCurrentStorage(QueryStorage oQStorage)
  {
    //Not implemented
  }

  public GenericContainer getGenericContainer()
  {
    return(null);
  }

  public void setCurrentContainer( GenericContainer contain )
  {
    //Not implemented
  }

  public void updateViews(Vector targets)
  {
    //Not implemented 
  }
	
  public void propertyChange( PropertyChangeEvent oEvent )
  {
    //Not implemented 
  }
	
  public synchronized void addPropertyChangeListener( PropertyChangeListener listener )
  {
    super.addPropertyChangeListener(listener);
  }
  public synchronized void  removePropertyChangeListener( PropertyChangeListener listener )
  {
    super.removePropertyChangeListener(listener);
  }
}
