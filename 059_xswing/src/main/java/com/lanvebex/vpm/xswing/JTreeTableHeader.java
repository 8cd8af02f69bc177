/*
 * Table header built on the column model and column tree of an AbstractTableModelTRC and painted
 * by JTreeTableHeaderUI. Column reordering is always off, and getParents walks from the tree root
 * down to a column's leaf.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;

import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

public class JTreeTableHeader extends JTableHeader
{
    private static final String uiClassID = "JTreeTableHeaderUI";
    protected ArboMutableTreeNodeHeader root = null;
    protected ArboTreeModel model = null;

    public JTreeTableHeader(AbstractTableModelTRC tableModelTRC) {
        super(tableModelTRC.getTableColumnModel());
        root = tableModelTRC.getColumnTree();
        setUI(new JTreeTableHeaderUI());
        setReorderingAllowed(false);
    }

    public void setReorderingAllowed(boolean reordering) {
        // The argument is ignored, so reordering stays disabled whatever is passed.
        this.reorderingAllowed = false;
    }

    public void setColumnMargin(){
        int margin = getColumnModel().getColumnMargin();
        root.setColumnMargin(margin);
    }

    /**
     * Returns null when there is no root or no leaf; otherwise it enumerates from the root down to
     * the column's leaf.
     */
    public Enumeration getParents(int column){
        Enumeration parents = null;
        DefaultMutableTreeNode node = null;
        if(root != null){
            node = root.getLeafAt(column);
        }
        if(node != null)
            parents = node.pathFromAncestorEnumeration(root);
        return parents;
    }
}
