package com.lanvebex.vpm.NLSSupport.model;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Translates in place the string values of XNodes between their internal form (as the server
 * stores them) and their external form (as shown), with the attribute descriptions of the XNode's
 * type under the mask given. Null XNodes and attributes without a description are left as they
 * are.
 */
public class VPMNLSXNodeUtility
{
	public static void translateXNodeToExternalValues(XNode[] xnodes, String mask)
	{
		translate(xnodes, mask, true);
	}

	public static void translateXNodeToInternalValues(XNode[] xnodes, String mask)
	{
		translate(xnodes, mask, false);
	}

	private static void translate(XNode[] xnodes, String mask, boolean toExternal)
	{
		for (int x = 0; xnodes != null && x < xnodes.length; x++)
		{
			XNode xnode = xnodes[x];
			if (xnode == null || xnode.Nodes == null)
				continue;
			DescriptionIDL[] descriptions = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(xnode.convertToCompoundQueryObject(), mask);
			if (descriptions == null)
				continue;
			for (int i = 0; i < xnode.Nodes.length; i++)
			{
				Node node = xnode.Nodes[i];
				AttributeIDL[] attributes = descriptionOf(descriptions, node, i);
				for (int j = 0; node != null && attributes != null && node.AttributeList != null && j < node.AttributeList.length; j++)
				{
					ProductAttribute value = node.AttributeList[j];
					AttributeIDL attribute = (value == null) ? null : find(attributes, value.Name);
					if (attribute != null)
						value.Value = translate(value.Value, attribute, toExternal);
				}
			}
		}
	}

	/**
	 * The description of the node's type, else the one at the node's index.
	 */
	private static AttributeIDL[] descriptionOf(DescriptionIDL[] descriptions, Node node, int index)
	{
		for (int i = 0; node != null && i < descriptions.length; i++)
			if (descriptions[i] != null && descriptions[i].object != null
					&& (descriptions[i].object.equals(node.DerivedType) || descriptions[i].object.equals(node.Type)))
				return descriptions[i].description;
		return (index < descriptions.length && descriptions[index] != null) ? descriptions[index].description : null;
	}

	private static AttributeIDL find(AttributeIDL[] attributes, String name)
	{
		for (int i = 0; i < attributes.length; i++)
			if (attributes[i] != null && attributes[i].attributename != null && attributes[i].attributename.equals(name))
				return attributes[i];
		return null;
	}

	/**
	 * A string or string sequence value translated; any other value unchanged.
	 */
	private static Any translate(Any value, AttributeIDL attribute, boolean toExternal)
	{
		if (value == null)
			return null;
		Object v = ProductAttribute.valueOf(value);
		if (v instanceof String && value.type().kind() == TCKind.tk_string)
		{
			String s = toExternal ? VPMNLSUtils.getExternalStringValue((String) v, attribute)
					: VPMNLSUtils.getInternalStringValue((String) v, attribute);
			return s.equals(v) ? value : VPMNLSUtils.convertStringToAny(s);
		}
		if (v instanceof String[])
		{
			String[] s = toExternal ? VPMNLSUtils.getExternalStringValues((String[]) v, attribute)
					: VPMNLSUtils.getInternalStringValues((String[]) v, attribute);
			Any result = ORB.init().create_any();
			StringSeqHelper.insert(result, s);
			return result;
		}
		return value;
	}
}
