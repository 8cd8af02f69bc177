/*
 * Colours the labels of the configuration tree by node kind, on top of the text and icon chosen by
 * the default renderer.
 */
package com.lanvebex.vpm.ConfigTree.view;

import com.lanvebex.vpm.config.config_tree.InformationTreeNode;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the configuration tree: operations adding the object in green, the other
 * operations in red, information texts in gray.
 */
public class ConfigTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final Color ADD_COLOR = new Color(0, 128, 0);
    private static final Color OPERATION_COLOR = new Color(160, 0, 0);

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Selected cells keep the foreground the superclass set for selection; only unselected
        // cells are recoloured.
        if (!sel)
        {
            // An operation node is green only when its operation equals OperationTreeNode.ADD; any
            // other operation, including null, is shown in red.
            if (value instanceof OperationTreeNode)
                setForeground(OperationTreeNode.ADD.equals(((OperationTreeNode) value).getOperation()) ? ADD_COLOR : OPERATION_COLOR);
            else if (value instanceof InformationTreeNode)
                setForeground(Color.gray);
        }
        return this;
    }
}
