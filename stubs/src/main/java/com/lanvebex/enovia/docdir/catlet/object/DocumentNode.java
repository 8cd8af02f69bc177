/* Stand-in for the document director product: a document as its model and panels handle it. */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DocumentNode {
    private final XNode xnode;

    /** The file node, local path and display name callers pass are not needed: the document's file is found from its XNode. */
    public DocumentNode(XNode xnode, Node fileNode, String localPath, String displayName) {
        this.xnode = xnode;
    }

    public XNode getXNode() {
        return xnode;
    }

    public Type getType() {
        return new Type(xnode == null ? null : xnode.Type);
    }

    /** The type of a document. */
    public static class Type {
        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
