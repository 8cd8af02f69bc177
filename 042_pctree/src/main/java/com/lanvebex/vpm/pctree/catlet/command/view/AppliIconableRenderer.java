package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the trees of application objects: each object shows the icon of its type (a
 * category, a specification) with its name, and its type as tool tip.
 */
public class AppliIconableRenderer extends DefaultTreeCellRenderer {

    private static Icon categoryIcon = null;

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        setToolTipText(null);
        if (value instanceof AppliObject) {
            AppliObject object = (AppliObject) value;
            setToolTipText(object.getType());
            if (object instanceof Catgy) {
                if (categoryIcon == null)
                    categoryIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Category.gif"));
                setIcon(categoryIcon);
            } else {
                setIcon(getLeafIcon());
            }
        }
        return this;
    }
}
