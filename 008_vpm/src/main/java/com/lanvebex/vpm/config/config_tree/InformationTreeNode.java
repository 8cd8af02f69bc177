package com.lanvebex.vpm.config.config_tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of an information text of the configuration tree.
 */
public class InformationTreeNode extends DefaultMutableTreeNode
{
    public InformationTreeNode(String pInformation)
    {
        super(pInformation, false);
    }
}
