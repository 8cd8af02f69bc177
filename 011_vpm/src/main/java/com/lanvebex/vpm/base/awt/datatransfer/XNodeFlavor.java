package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.Serializable;

/**
 * What the clipboard keeps of a copied object (an XNode): its name, its type and its nodes, from
 * the context down to the object itself.
 */
public class XNodeFlavor implements Serializable
{
	private String name;
	private String type;
	private NodeFlavor[] nodes;

	public XNodeFlavor(String name, String type, NodeFlavor[] nodes)
	{
		this.name = name;
		this.type = type;
		this.nodes = (nodes == null) ? new NodeFlavor[0] : nodes;
	}

	public XNodeFlavor(XNode xnode)
	{
		this(xnode.Name, xnode.Type, flavorsOf(xnode.Nodes));
	}

	private static NodeFlavor[] flavorsOf(Node[] n)
	{
		if (n == null) return new NodeFlavor[0];
		NodeFlavor[] result = new NodeFlavor[n.length];
		for (int i = 0; i < n.length; i++) result[i] = new NodeFlavor(n[i]);
		return result;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public NodeFlavor[] getNodeFlavor()
	{
		return nodes;
	}

	/**
	 * An XNode with the name, type and nodes kept (without their attributes).
	 */
	public XNode toXNode()
	{
		Node[] n = new Node[nodes.length];
		for (int i = 0; i < nodes.length; i++) n[i] = nodes[i].toNode();
		return new XNode(name, type, n);
	}
}
