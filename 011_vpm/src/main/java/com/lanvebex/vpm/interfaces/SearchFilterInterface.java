package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

/**
 * Interface of a filter component used by a search catlet
 */
public interface SearchFilterInterface extends VPMSearchRepInterface {

  /**
   * Initialize the filter and add listeners to it if needed
   */
  public void init();

  /**
   * Specific API to set a selected filter passed to the catlet
   *
   * @param filter the filter to set
   */
  public void setFilter(QueryStorage filter);

  /**
   * Specific API to get the filter currently selected
   *
   * @return the current filter
   */
  public QueryStorage getFilter();

  /**
   * Specific API to clear the filter
   */
  public void clearFilter();

  /**
   * API called to get the result from a query
   *
   * @param aQueryName the name of the query
   * @param parameters list of parameters associated to the query
   * @return Return the result of the query
   */
  public XNode[] executeQuery(String aQueryName, QueryStorage parameters);

  /**
   * API called to get the type of the queried objects
   *
   * @return Return the type of the queried objects
   */
  public CompoundQueryObject getQueriedObject();

  /**
   * @param aParentCatlet the master catlet
   */
  public void setMasterCATlet(EnovJCATlet aParentCatlet);

  /**
   * @return the master catlet
   */
  public EnovJCATlet getMasterCATlet();
}
