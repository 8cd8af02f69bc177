/*
 * Lets a drag start from the product tree only when every selected node is a product component
 * whose first entry has one of two accepted type names; any other selection yields null. getXNodes
 * maps the paths to their XNode user objects and caches the last accepted result.
 * createTransferables wraps each XNode, together with the text of its product root class, in an
 * XNodeSelection.
 */
package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PCoTreeDragGestureListener extends DefaultTreeDragGestureListener {

	protected TreePath[]					prevPaths;

	protected XNode[]					prevXNodes;

	public PCoTreeDragGestureListener(JTree tree) {
		super(tree);
	}

	protected XNode[] getXNodes(TreePath[] paths) {
		trace.println("PCoDefaultTreeDragGestureListener::getXNodes");
		// Identity check, not content: the cache hits only when the very same array is passed
		// again. A rejected selection returns before the cache is set, so it is checked anew each
		// time.
		if(prevPaths == paths)
			return prevXNodes;
		XNode[] result = new XNode[paths.length];
		for(int j = 0; j < paths.length; ++j) {
			Object loopLastPathComponent = paths[j].getLastPathComponent();
				
			if( !(loopLastPathComponent instanceof productComponent))
				return null;
			XNode node = null;
			DefaultMutableTreeNode nodeTree = (DefaultMutableTreeNode) loopLastPathComponent;
			node = (XNode) nodeTree.getUserObject();
			// Only Nodes[0] is inspected; a null type rejects the whole selection, as does any
			// type other than the two listed.
			if(node.Nodes[0].Type != null) {
				if( "ENOVIA_V508GenericComp".equals(node.Nodes[0].Type) || "ENOVIA_VPMProductRootClass".equals(node.Nodes[0].Type)) {
					result[j] = node;
				} else {
					return null;
				}
			} else
				return null;
		}
		prevPaths = paths;
		prevXNodes = result;
		return result;
	}

	protected Transferable[] createTransferables(TreePath[] paths) {
		trace.println("PCoDefaultTreeDragGestureListener::createTransferables");
		// A null or empty selection gives n = 0, so the result is null rather than an empty array.
		int n = paths != null ? paths.length : 0;
		trace.println("- The number of selectionPaths is" + n);
		if(n == 0)
			return null;
		Transferable[] result = new Transferable[n];
		for(int j = 0; j < n; ++j) {
			Object loopLastPathComponent = paths[j].getLastPathComponent();
				
			if( !(loopLastPathComponent instanceof productComponent)) {
				trace.println("- selection contains non-PCo tree node - no transferables created");
				return null;

			}
			// The root class is read before the type check; its toString() text is stored in the
			// selection alongside the node.
			VpmCorbaNode rootClass = ((productComponent)loopLastPathComponent).getProductRootClass();
			XNode node = null;
			DefaultMutableTreeNode nodeTree = (DefaultMutableTreeNode) loopLastPathComponent;
			node = (XNode) nodeTree.getUserObject();
			if(node.Nodes[0].Type != null) {
				if( "ENOVIA_V508GenericComp".equals(node.Nodes[0].Type) || "ENOVIA_VPMProductRootClass".equals(node.Nodes[0].Type)) {
					result[j] = new XNodeSelection(node,rootClass.toString());
				} else 
					return null;
			} else
				return null;
		}
		return result;
	}
}
