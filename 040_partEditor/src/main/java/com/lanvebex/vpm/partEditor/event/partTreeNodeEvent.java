/*
 * Carries a part tree notification: the source, an int type code, the affected node and,
 * optionally, its tree path. The constants name type codes, but the constructor stores any int
 * without checking it against them, and the three-argument form leaves the path null.
 */
package com.lanvebex.vpm.partEditor.event;

import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.util.EventObject;

import javax.swing.tree.TreePath;

//---------------------------------------------------------------------------------------------------------------------------------------------
// partTreeNodeEvent::Definition
//---------------------------------------------------------------------------------------------------------------------------------------------
public class partTreeNodeEvent extends EventObject {
    /**
     * Selection changes use codes 10 to 40, while part tree changes use codes 1 to 9.
     */
    public static final int NODE_SELECTED = 10;
    public static final int NODE_UNSELECTED = 20;
    public static final int NODE_SELECTED_OR_UNSELECTED = 30;
    public static final int NODE_REFRESHED = 40;
    public static final int PART_NODE_INSERTED = 1;
    public static final int PART_TREE_CREATED  = 4;
    public static final int PART_NODE_DELETED  = 6;
    public static final int PART_NODE_EXPANDED  = 6;
    public static final int PART_NODE_UPDATED  = 7;
    public static final int DEL_KEY_PRESSED = 9;
    public static final int PART_NODE_REFRESHED = 8;
    private partTreeNode node;
    private TreePath path;
    private int currentType;

    public partTreeNodeEvent(Object source, int type, partTreeNode node) {
        // Delegates with a null path, so callers of getPath must handle null.
        this(source, type, node, null);
    }

    public partTreeNodeEvent(Object source, int type, partTreeNode node, TreePath path) {
        super(source);
        this.node = node;
        this.path = path;
    currentType = type;
    }

    public partTreeNode getTreeNode() {
        return node;
    }

    public TreePath getPath() {
	   return path;
    }

    public int getType() {
	   return currentType;
    }

};
