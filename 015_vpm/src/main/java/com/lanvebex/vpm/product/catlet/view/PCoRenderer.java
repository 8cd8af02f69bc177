package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

/**
 * Draws the product components of the product structure; a component found unaffiliated is
 * written in red.
 */
public class PCoRenderer extends PCRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (!selected && value instanceof productComponent && !((productComponent) value).getAffiliated())
			setForeground(Color.red);
		return this;
	}
}
