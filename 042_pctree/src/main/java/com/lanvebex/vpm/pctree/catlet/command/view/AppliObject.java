package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;

/**
 * An application object shown in the product type views: an XNode, whose last Node is the
 * object itself.
 */
public interface AppliObject {
    public XNode getXNode();

    public Node getNode();

    public AppliOctetSeq getUUID();

    public String getName();

    public String getType();
}
