package com.lanvebex.vpm.Query.Util;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the product tree of the affected-action dialog: the products (first level under the
 * hidden root) show the product class icon, their configurable views the leaf icon.
 */
public class ProductRenderer extends DefaultTreeCellRenderer
{
	private static Icon productIcon = null;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) value).getLevel() == 1)
		{
			if (productIcon == null)
				productIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_ProdClassEd.gif"));
			setIcon(productIcon);
		}
		return this;
	}
}
