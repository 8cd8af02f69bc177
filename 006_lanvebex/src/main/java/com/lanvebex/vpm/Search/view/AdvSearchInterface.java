package com.lanvebex.vpm.Search.view;

import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Advanced search panel of an object type (class named in searchClass.properties, or
 * Search.UserExit.AdvSearch_&lt;type&gt;): it shows its own criteria, runs and counts the query
 * itself, and tells the search view of it by property change events ("Query Started",
 * "XNodeResults", "Query Over", "Count Started", "Count Over").
 */
public interface AdvSearchInterface
{
	public void setMasterCATlet(EnovJCATlet masterCATlet);

	public void init();

	public JComponent getRep();

	public void setCurrentObject(String objectType);

	public void setCompoundObject(CompoundQueryObject compoundObject);

	public void clearFilter();

	/**
	 * Runs the query; null when nothing matches.
	 */
	public XNode[] executeQuery(String productName, QueryStorage searchCriteria);

	public int getNumberItems(String type, QueryStorage searchCriteria);

	public void cleanup();

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
