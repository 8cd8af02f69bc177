package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.io.Serializable;

/**
 * What the clipboard keeps of one node of a copied object: its UUID, type, name, level and the
 * label it was shown with. The attributes are not kept; the receiver reads the object again
 * from the server with the UUID and the type.
 */
public class NodeFlavor implements Serializable
{
	public byte[] s_uuid;
	public String s_type;
	public String s_name;
	public short s_level;
	public String s_label;

	public NodeFlavor(byte[] uuid, String type, String name, short level, String label)
	{
		s_uuid = uuid;
		s_type = type;
		s_name = name;
		s_level = level;
		s_label = label;
	}

	public NodeFlavor(Node node)
	{
		this(node.UUID, node.Type, node.Name, node.Level, node.Name);
	}

	/**
	 * A Node with the UUID, name, type and level kept, and no attributes.
	 */
	public Node toNode()
	{
		return new Node(s_uuid, new byte[0], s_name, new ProductAttribute[0], new ProductAttribute[0],
				s_type, "", s_level, 0, expandedType.NOTEXPANDED);
	}
}
