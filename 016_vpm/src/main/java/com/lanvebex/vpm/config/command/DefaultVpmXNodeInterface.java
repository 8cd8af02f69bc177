package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * An XNode given to the configuration views as a VpmXNodeInterface: the node it stands for is
 * the last node of its path.
 */
public class DefaultVpmXNodeInterface implements VpmXNodeInterface
{
    private XNode _xnode;

    public DefaultVpmXNodeInterface(XNode xnode)
    {
        _xnode = xnode;
    }

    public XNode getXNode()
    {
        return _xnode;
    }

    public Node getNode()
    {
        return _xnode.Nodes[_xnode.Nodes.length - 1];
    }
}
