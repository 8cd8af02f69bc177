package com.lanvebex.vpm.pctree.util;

import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import javax.swing.JTree;

/**
 * Type-ahead on the product class tree: typing the first letters of a product class selects it.
 */
public class PCJTreeKeyboardNavigator extends JTreeKeyboardNavigator {

    public PCJTreeKeyboardNavigator(JTree tree) {
        super(tree);
    }
}
