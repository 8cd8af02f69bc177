package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the zone trees: each node shows the icon of its PDM type (the product editor's
 * customized icon "IE_&lt;type&gt;"), or the default tree icon when the type has none.
 */
public class ZoneTreeCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Icons already loaded, by type; a type without icon is kept with the value NO_ICON.
	 */
	private static Hashtable icons = new Hashtable();
	private static final Object NO_ICON = new Object();

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof VpmXNodeInterface)
		{
			Node node = ((VpmXNodeInterface) value).getNode();
			ImageIcon icon = (node != null) ? iconOf(node.Type) : null;
			if (icon != null)
				setIcon(icon);
		}
		return this;
	}

	private static synchronized ImageIcon iconOf(String type)
	{
		if (type == null || VpmUtilities.customPE == null)
			return null;
		Object icon = icons.get(type);
		if (icon == null)
		{
			icon = VpmUtilities.getPEIcon(type);
			icons.put(type, icon == null ? NO_ICON : icon);
		}
		return (icon == NO_ICON) ? null : (ImageIcon) icon;
	}
}
