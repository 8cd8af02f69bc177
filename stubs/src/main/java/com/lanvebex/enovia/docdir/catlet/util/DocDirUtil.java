/* Stand-in for the document director product: small XNode helpers. */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

public class DocDirUtil {
    private DocDirUtil() {
    }

    /** Prints the XNode and its node chain under the title. */
    public static void printXNode(XNode xnode, String title) {
        System.out.println("---- " + title);
        if (xnode == null) {
            System.out.println("  (null)");
            return;
        }
        System.out.println("  XNode " + xnode.Name + " : " + xnode.Type);
        if (xnode.Nodes != null)
            for (int i = 0; i < xnode.Nodes.length; i++) {
                Node n = xnode.Nodes[i];
                System.out.println("  [" + i + "] " + (n == null ? "null" : n.Name + " : " + n.Type + " (" + n.DerivedType + ")"));
            }
    }

    public static XNode convertXNodeFlavorToXNode(XNodeFlavor flavor) {
        return flavor == null ? null : flavor.toXNode();
    }

    /** A node with that name and type and every other field empty. */
    public static Node createNode(String name, String type) {
        return new Node(new byte[0], new byte[0], name, new ProductAttribute[0], new ProductAttribute[0], type, "",
                (short) 0, 0, expandedType.NOTEXPANDED);
    }
}
