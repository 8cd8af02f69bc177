package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of a product tree with the icon of their type (the "IE_" + type icon of the
 * editor settings); nodes of an unknown type keep the default tree icons.
 */
public class PCRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof VpmXNodeInterface && VpmUtilities.customPE != null) {
			Node node = ((VpmXNodeInterface) value).getNode();
			ImageIcon icon = (node != null && node.Type != null) ? VpmUtilities.getPEIcon(node.Type) : null;
			if (icon != null)
				setIcon(icon);
		}
		return this;
	}
}
