/* Stand-in for the variant product's node helpers. */
package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class NodeUtilities {
    private NodeUtilities() {
    }

    /** The first node of the chain with that type, or null. */
    public static Node getNode(XNode xnode, String type) {
        if (xnode == null || xnode.Nodes == null)
            return null;
        for (Node n : xnode.Nodes)
            if (n != null && type.equals(n.Type))
                return n;
        return null;
    }

    /** An XNode over the chain, named and typed after its last node. */
    public static XNode createXNode(Node[] nodes) {
        Node last = nodes[nodes.length - 1];
        return new XNode(last.Name, last.Type, nodes);
    }
}
