package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Fired when objects are dropped into another CATlet's tree: the name of the target, the dropped
 * objects and the root they were dropped under.
 */
public class RemoteDropEvent extends EventObject {

	private String target;
	private XNode[] nodes;
	private XNode root;

	public RemoteDropEvent(Object source, String target, XNode[] nodes, XNode root)
	{
		super(source);
		this.target = target;
		this.nodes = nodes;
		this.root = root;
	}

	public String getTarget()
	{
		return target;
	}

	public XNode[] getNodes()
	{
		return nodes;
	}

	public XNode getRoot()
	{
		return root;
	}
}
