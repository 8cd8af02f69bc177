package com.lanvebex.vpm.sheeteditor.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * XNode helpers of the sheet editor.
 */
public class XNodeUtils
{
	/**
	 * The attribute of the first node of the given type, or null when the XNode has no such node
	 * or the node no such attribute.
	 */
	public static ProductAttribute getXNodeAttribute(XNode node, String type, String attributeName)
	{
		if (node == null || node.Nodes == null || type == null || attributeName == null)
			return null;
		for (int i = 0; i < node.Nodes.length; i++)
		{
			if (type.equals(node.Nodes[i].Type))
			{
				ProductAttribute[] attributes = node.Nodes[i].AttributeList;
				for (int j = 0; attributes != null && j < attributes.length; j++)
					if (attributeName.equals(attributes[j].Name))
						return attributes[j];
				return null;
			}
		}
		return null;
	}
}
