/*
 * Renders relation tree cells with the default look, then replaces the icon with one found in the
 * customPE properties under a key built from the node's kind and type.
 */
package com.lanvebex.vpm.relationTree.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws relation tree cells: object nodes with the icon of their type ("IE_" + type), relation
 * type nodes with the link icon.
 */
public class RelationRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call sets text, colours and the default icon first; the icon changes only
		// when a property path is found, so label nodes, unknown types and null XNodes keep the
		// default icon.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof RelationNode) {
			RelationNode node = (RelationNode) value;
			String key = null;
			if (node.getNodeType() == RelationNode.OBJECT && node.getXNode() != null)
				key = "IE_" + node.getXNode().Type;
			else if (node.getNodeType() == RelationNode.RELATION_TYPE)
				key = "IE_ENOVIA_VPMLinkUp";
			String path = key == null ? null : VpmUtilities.customPE.getProperty(key);
			if (path != null)
				setIcon(new ImageIcon(ImageLoader.loadImagefromClassRoot(path)));
		}
		return this;
	}
}
