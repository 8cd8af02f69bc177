package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A product type (ENOVIA_PRODUCTTYPE) of the product type views; its XNode lists the
 * specifications selected for it after its own node.
 */
public class ProdType extends AbstractAppliObject
{
    public ProdType(XNode x)
    {
        super(x);
    }

    /**
     * The product type's own node, the first one of the XNode.
     */
    public Node getNode()
    {
        XNode x = getXNode();
        if (x == null || x.Nodes == null || x.Nodes.length == 0) return null;
        return x.Nodes[0];
    }
}
