package com.lanvebex.vpm.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Helpers to build Nodes and XNodes and to read or write their attributes by name. Attributes are
 * ProductAttributes whose value is a CORBA Any; the first attribute with a given name is the one
 * read or written, and the setters add the attribute when the node lacks it.
 */
public class AppliUtilities {

	/**
	 * An empty node: no name, no type, no UUID, no attributes, not expanded.
	 */
	public static Node createNode() {
		return createNode("", "");
	}

	public static Node createNode(String name, String type) {
		Node node = new Node();
		node.UUID = new byte[0];
		node.Ref = new byte[0];
		node.Name = name;
		node.AttributeList = new ProductAttribute[0];
		node.ContextPropertiesList = new ProductAttribute[0];
		node.Type = type;
		node.DerivedType = "";
		node.Level = 0;
		node.ChildrenCount = 0;
		node.ExpandedStatus = expandedType.NOTEXPANDED;
		return node;
	}

	/**
	 * An XNode of one node, with the node's name and type.
	 */
	public static XNode createXNode(Node node) {
		XNode xnode = new XNode();
		xnode.Name = node.Name;
		xnode.Type = node.Type;
		xnode.Environment = "";
		xnode.Nodes = new Node[] { node };
		return xnode;
	}

	/**
	 * An XNode of one empty node of the given type.
	 */
	public static XNode createXNode(String type) {
		return createXNode(createNode("", type));
	}

	/**
	 * A copy that shares nothing with the original: each node is cloned.
	 */
	public static XNode clone(XNode xnode) {
		if (xnode == null)
			return null;
		XNode copy = new XNode();
		copy.Name = xnode.Name;
		copy.Type = xnode.Type;
		copy.Environment = xnode.Environment;
		if (xnode.Nodes != null) {
			copy.Nodes = new Node[xnode.Nodes.length];
			for (int i = 0; i < xnode.Nodes.length; i++)
				copy.Nodes[i] = (xnode.Nodes[i] == null) ? null : (Node) xnode.Nodes[i].clone();
		}
		return copy;
	}

	/**
	 * The first node of the path whose type is family, or null.
	 */
	public static Node getNode(XNode xnode, String family) {
		if (xnode == null || xnode.Nodes == null)
			return null;
		for (int i = 0; i < xnode.Nodes.length; i++)
			if (xnode.Nodes[i] != null && xnode.Nodes[i].Type != null && xnode.Nodes[i].Type.equals(family))
				return xnode.Nodes[i];
		return null;
	}

	/**
	 * Reads the object of that UUID from the server (VDPGetXNode). Null when the server fails.
	 */
	public static XNode getXNodeFromUUID(byte[] uuid) {
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand) command).setParameter("Param0", new CATOctetList(uuid));
			((ENOVIBaseCommand) command).setParameter("Param1", "");
			if (command.execute())
				return command.getXNodeResult("Result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True when both UUIDs hold the same bytes; two nulls are equal.
	 */
	public static boolean compareUUID(byte[] uuid1, byte[] uuid2) {
		return java.util.Arrays.equals(uuid1, uuid2);
	}

	//------------------------------------------------------------------------
	// attributes
	//------------------------------------------------------------------------

	private static ProductAttribute findAttribute(Node node, String name) {
		if (node == null || node.AttributeList == null || name == null)
			return null;
		for (int i = 0; i < node.AttributeList.length; i++)
			if (name.equals(node.AttributeList[i].Name))
				return node.AttributeList[i];
		return null;
	}

	/**
	 * Sets the attribute's value, appending the attribute when the node lacks it.
	 */
	public static void addAttribute(Node node, String name, Any value) {
		ProductAttribute attr = findAttribute(node, name);
		if (attr != null) {
			attr.Value = value;
			return;
		}
		int size = (node.AttributeList == null) ? 0 : node.AttributeList.length;
		ProductAttribute[] list = new ProductAttribute[size + 1];
		if (size > 0)
			System.arraycopy(node.AttributeList, 0, list, 0, size);
		list[size] = new ProductAttribute(name, value);
		node.AttributeList = list;
	}

	/**
	 * Removes every attribute of that name.
	 */
	public static void removeAttribute(Node node, String name) {
		if (node == null || node.AttributeList == null)
			return;
		java.util.Vector kept = new java.util.Vector();
		for (int i = 0; i < node.AttributeList.length; i++)
			if (!node.AttributeList[i].Name.equals(name))
				kept.addElement(node.AttributeList[i]);
		node.AttributeList = new ProductAttribute[kept.size()];
		kept.copyInto(node.AttributeList);
	}

	private static Any newAny() {
		return ORB.init().create_any();
	}

	public static void setStringValue(Node node, String name, String value) {
		Any any = newAny();
		any.insert_string(value == null ? "" : value);
		addAttribute(node, name, any);
	}

	public static void setBooleanValue(Node node, String name, boolean value) {
		Any any = newAny();
		any.insert_boolean(value);
		addAttribute(node, name, any);
	}

	public static void setIntValue(Node node, String name, int value) {
		Any any = newAny();
		any.insert_long(value);
		addAttribute(node, name, any);
	}

	public static void setOctetSeqValue(Node node, String name, byte[] value) {
		Any any = newAny();
		OctetSeqHelper.insert(any, value);
		addAttribute(node, name, any);
	}

	/**
	 * The value as a string, "" when the node has no such attribute.
	 */
	public static String getStringValue(Node node, String name) {
		String value = getValueAsString(node, name);
		return (value == null) ? "" : value;
	}

	/**
	 * The value converted to a string (numbers and booleans in their Java form), or null when the
	 * node has no such attribute.
	 */
	public static String getValueAsString(Node node, String name) {
		ProductAttribute attr = findAttribute(node, name);
		if (attr == null || attr.Value == null)
			return null;
		return anyToString(attr.Value);
	}

	/**
	 * The value as a Boolean: a boolean, or a string "true"/"false"; null when absent.
	 */
	public static Boolean getBooleanValue(Node node, String name) {
		ProductAttribute attr = findAttribute(node, name);
		if (attr == null || attr.Value == null)
			return null;
		if (attr.Value.type().kind().value() == TCKind._tk_boolean)
			return Boolean.valueOf(attr.Value.extract_boolean());
		return Boolean.valueOf(anyToString(attr.Value).trim());
	}

	/**
	 * The value as an Integer, or null when absent or not a number.
	 */
	public static Integer getValueAsInt(Node node, String name) {
		String value = getValueAsString(node, name);
		if (value == null)
			return null;
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String anyToString(Any any) {
		switch (any.type().kind().value()) {
		case TCKind._tk_string:
			return any.extract_string();
		case TCKind._tk_wstring:
			return any.extract_wstring();
		case TCKind._tk_long:
			return Integer.toString(any.extract_long());
		case TCKind._tk_ulong:
			return Long.toString(any.extract_ulong() & 0xFFFFFFFFL);
		case TCKind._tk_short:
			return Short.toString(any.extract_short());
		case TCKind._tk_ushort:
			return Integer.toString(any.extract_ushort() & 0xFFFF);
		case TCKind._tk_double:
			return Double.toString(any.extract_double());
		case TCKind._tk_float:
			return Float.toString(any.extract_float());
		case TCKind._tk_boolean:
			return any.extract_boolean() ? "true" : "false";
		case TCKind._tk_char:
			return String.valueOf(any.extract_char());
		case TCKind._tk_octet:
			return Byte.toString(any.extract_octet());
		default:
			return any.toString();
		}
	}

	//------------------------------------------------------------------------
	// trace
	//------------------------------------------------------------------------

	/**
	 * Prints the node, its attributes and context properties to the standard output, each line
	 * starting with indent, after a title line when title is not empty.
	 */
	public static void print(Node node, String title, String indent) {
		if (title != null && title.length() > 0)
			System.out.println(indent + title);
		if (node == null) {
			System.out.println(indent + "Node is null");
			return;
		}
		System.out.println(indent + "Node " + node.Name + " Type=" + node.Type + " DerivedType=" + node.DerivedType);
		printAttributes(node.AttributeList, indent + "  ");
		if (node.ContextPropertiesList != null && node.ContextPropertiesList.length > 0) {
			System.out.println(indent + "  Context properties:");
			printAttributes(node.ContextPropertiesList, indent + "    ");
		}
	}

	public static void print(XNode xnode, String title, String indent) {
		if (title != null && title.length() > 0)
			System.out.println(indent + title);
		if (xnode == null) {
			System.out.println(indent + "XNode is null");
			return;
		}
		System.out.println(indent + "XNode " + xnode.Name + " Type=" + xnode.Type);
		if (xnode.Nodes != null)
			for (int i = 0; i < xnode.Nodes.length; i++)
				print(xnode.Nodes[i], "", indent + "  ");
	}

	private static void printAttributes(ProductAttribute[] list, String indent) {
		if (list == null)
			return;
		for (int i = 0; i < list.length; i++)
			System.out.println(indent + list[i].Name + " = "
					+ (list[i].Value == null ? "null" : anyToString(list[i].Value)));
	}
}
