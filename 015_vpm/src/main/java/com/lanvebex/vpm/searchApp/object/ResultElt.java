package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * One result of a compound filter, as shown in the result list of the CompoundFilterView.
 */
public class ResultElt
{
    private XNode xnode;

    public ResultElt(XNode xnode)
    {
	this.xnode = xnode;
    }

    public XNode getXNode()
    {
	return xnode;
    }

    /**
     * The name of the result: the XNode's, or else the name of its last node.
     */
    public String toString()
    {
	if (xnode == null)
	    return "";
	if ((xnode.Name == null || xnode.Name.length() == 0) && xnode.Nodes != null && xnode.Nodes.length > 0)
	    return xnode.Nodes[xnode.Nodes.length - 1].Name;
	return xnode.Name;
    }
}
