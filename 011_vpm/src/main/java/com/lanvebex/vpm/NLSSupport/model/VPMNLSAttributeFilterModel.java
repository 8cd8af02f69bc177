package com.lanvebex.vpm.NLSSupport.model;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.singleIDL.command.VDO_GetAttributeList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The attribute descriptions of a query type under a mask ("read", "write", "query" ...). The
 * descriptions come from the server once per type and mask; each caller gets its own copy, so it
 * may change the descriptions it gets. Under the "query" mask only the queriable attributes are
 * kept.
 */
public class VPMNLSAttributeFilterModel
{
	private Hashtable lists = new Hashtable();

	/**
	 * One description per simple object of the query; null when the server gives none.
	 */
	public DescriptionIDL[] getAttributeList(CompoundQueryObject query, String mask)
	{
		if (query == null)
			return null;
		String key = key(query, mask);
		DescriptionIDL[] list = (DescriptionIDL[]) lists.get(key);
		if (list == null)
		{
			list = VDO_GetAttributeList.getAttributeList(query.name, query);
			if (list == null)
				return null;
			if ("query".equals(mask))
				list = queriableOnly(list);
			lists.put(key, list);
		}
		return copy(list);
	}

	private static String key(CompoundQueryObject query, String mask)
	{
		StringBuffer key = new StringBuffer();
		key.append(query.NameOfModeler).append('|').append(query.name).append('|').append(mask);
		for (int i = 0; query.simpleObjects != null && i < query.simpleObjects.length; i++)
			key.append('|').append(query.simpleObjects[i]);
		return key.toString();
	}

	private static DescriptionIDL[] queriableOnly(DescriptionIDL[] list)
	{
		DescriptionIDL[] result = new DescriptionIDL[list.length];
		for (int i = 0; i < list.length; i++)
		{
			Vector kept = new Vector();
			for (int j = 0; list[i].description != null && j < list[i].description.length; j++)
				if (list[i].description[j].queriable)
					kept.addElement(list[i].description[j]);
			AttributeIDL[] attributes = new AttributeIDL[kept.size()];
			kept.copyInto(attributes);
			result[i] = new DescriptionIDL(list[i].object, list[i].objectindex, attributes);
		}
		return result;
	}

	private static DescriptionIDL[] copy(DescriptionIDL[] list)
	{
		DescriptionIDL[] result = new DescriptionIDL[list.length];
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] == null)
				continue;
			result[i] = (DescriptionIDL) list[i].clone();
			for (int j = 0; result[i].description != null && j < result[i].description.length; j++)
				if (result[i].description[j] != null)
					result[i].description[j] = (AttributeIDL) result[i].description[j].clone();
		}
		return result;
	}
}
