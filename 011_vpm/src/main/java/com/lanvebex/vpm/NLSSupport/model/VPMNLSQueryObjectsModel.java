package com.lanvebex.vpm.NLSSupport.model;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetCompoundQueryObjectsList;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetVisibleEntities;

import java.util.Vector;

/**
 * The query types the server knows (compound query objects: environment, name, alias and simple
 * objects) and the entities offered to the search. The lists are fetched once by the commands;
 * when the server gives none, the lists are empty.
 */
public class VPMNLSQueryObjectsModel
{
	public CompoundQueryObject[] getCompoundQueryObjects()
	{
		CompoundQueryObject[] result = VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList();
		return (result == null) ? new CompoundQueryObject[0] : result;
	}

	public VisibleSearchInfo[] getVisibleEntities()
	{
		VisibleSearchInfo[] result = VDQ_GetVisibleEntities.getVisibleEntities();
		return (result == null) ? new VisibleSearchInfo[0] : result;
	}

	/**
	 * The query objects of that name, one per environment; all of them for a null name.
	 */
	public CompoundQueryObject[] getSingleObject(String name)
	{
		CompoundQueryObject[] all = getCompoundQueryObjects();
		Vector found = new Vector();
		for (int i = 0; i < all.length; i++)
			if (name == null || name.equals(all[i].name))
				found.addElement(all[i]);
		CompoundQueryObject[] result = new CompoundQueryObject[found.size()];
		found.copyInto(result);
		return result;
	}

	/**
	 * The alias of the known query object equal to the one given (same environment, name and simple
	 * objects); the alias it carries when none is.
	 */
	public String getAlias(CompoundQueryObject query)
	{
		CompoundQueryObject[] all = getCompoundQueryObjects();
		for (int i = 0; i < all.length; i++)
			if (all[i].equals(query))
				return all[i].alias;
		return (query == null) ? null : query.alias;
	}
}
