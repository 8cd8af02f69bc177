package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * A specification category (ENOVIA_CATEGORYSPEC) of the product type views.
 */
public class Catgy extends AbstractAppliObject
{
    public Catgy(Node n)
    {
        super(n);
    }
}
