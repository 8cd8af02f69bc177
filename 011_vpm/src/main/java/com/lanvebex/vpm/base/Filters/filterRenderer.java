/*
 * Draws every row of the filter tree as a label showing the node's text and one shared database
 * icon, using the look-and-feel selection colours for selected rows and the tree's own colours
 * otherwise.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * The Filter tree renderer
 *
 */

public class filterRenderer extends JLabel implements TreeCellRenderer {
    /**
     * Loaded once when the class loads and shared by all renderers and rows.
     */
    protected static ImageIcon noFilter = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/dbicon.gif"));

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
        // A plain filterTreeNode shows "No filter" here because of its toString.
        setText(value.toString());
        // A JLabel is not opaque by default, so without this the selection background set below
        // would not be painted.
        setOpaque(true);
        if (!(value instanceof filterTreeNode)) {
            setIcon(noFilter);

        } else {
            filterTreeNode node = (filterTreeNode)value;
            setIcon(noFilter);
        }
        if (sel) {
            setBackground(UIManager.getColor("Tree.selectionBackground"));
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            setBackground(tree.getBackground());
            setForeground(tree.getForeground());
        }

        return this;
    }
}
