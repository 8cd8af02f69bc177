package com.lanvebex.vpm.base.util.sorting;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.singleIDL.command.VDO_GetAttributeList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The attributes the objects of some types can be sorted on: the visible attributes the server
 * describes for each type, asked once per type and kept, so that the same objects are given each
 * time. The view shows the attributes of the current types.
 */
public class EnoviaSortFilterModel
{
	/**
	 * A sortable attribute, shown under its alias.
	 */
	public static class SortAttribute
	{
		private final AttributeIDL attribute;

		SortAttribute(AttributeIDL attribute)
		{
			this.attribute = attribute;
		}

		public AttributeIDL getAttributeIDL()
		{
			return attribute;
		}

		public String toString()
		{
			if (attribute.alias != null && attribute.alias.length() > 0) return attribute.alias;
			return attribute.attributename;
		}
	}

	private static Hashtable attributesByType = new Hashtable();

	private String[] types;
	private SortFilterView view = null;

	public EnoviaSortFilterModel(String[] types)
	{
		this.types = (types == null) ? new String[0] : types;
	}

	public void setView(SortFilterView view)
	{
		this.view = view;
		if (view != null) view.refresh();
	}

	public void setTypes(String[] types)
	{
		this.types = (types == null) ? new String[0] : types;
		if (view != null) view.refresh();
	}

	public String[] getTypes()
	{
		return types;
	}

	/**
	 * The sortable attributes of the type; empty when the server describes none.
	 */
	public Object[] getSortAttributes(String type)
	{
		synchronized (attributesByType)
		{
			Object[] result = (Object[])attributesByType.get(type);
			if (result == null)
			{
				Vector v = new Vector();
				CompoundQueryObject query = new CompoundQueryObject("", type, type, new String[] { type });
				DescriptionIDL[] descriptions = VDO_GetAttributeList.getAttributeList(type, query);
				for (int i = 0; descriptions != null && i < descriptions.length; i++)
				{
					AttributeIDL[] attributes = descriptions[i].description;
					for (int j = 0; attributes != null && j < attributes.length; j++)
					{
						if (attributes[j].visible) v.addElement(new SortAttribute(attributes[j]));
					}
				}
				result = new Object[v.size()];
				v.copyInto(result);
				if (descriptions != null) attributesByType.put(type, result);
			}
			return result;
		}
	}

	/**
	 * The sortable attributes of all the current types.
	 */
	public Object[] getSortAttributes()
	{
		Vector v = new Vector();
		for (int i = 0; i < types.length; i++)
		{
			Object[] a = getSortAttributes(types[i]);
			for (int j = 0; j < a.length; j++) v.addElement(a[j]);
		}
		Object[] result = new Object[v.size()];
		v.copyInto(result);
		return result;
	}
}
