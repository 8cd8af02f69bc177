package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * A specification (ENOVIA_SPECIFICATION) of the product type views.
 */
public class Specif extends AbstractAppliObject
{
    public Specif(Node n)
    {
        super(n);
    }
}
