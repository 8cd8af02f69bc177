/*
 * Describes a change on a VpmNode in a product tree, such as selection, insertion, deletion,
 * update or reload, for the productClass and productComponent listeners. Each event holds an int
 * code from the constants, the node concerned and, when the sender has one, its Swing TreePath.
 * All three are fixed at construction and have no setters.
 */
package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.base.util.VpmNode;

import java.util.EventObject;

import javax.swing.tree.TreePath;

public class VpmNodeEvent extends EventObject{

/**
 * The codes are plain ints rather than an enum, so listeners compare getType() against these
 * values.
 */
public static final int NODE_SELECTED = 10;
public static final int NODE_UNSELECTED = 20;
public static final int GCO_NODE_SELECTED = 15;
public static final int GCO_NODE_UNSELECTED = 25;
public static final int PC_NODE_INSERTED = 1;
public static final int PCO_TREE_CREATED = 4;
public static final int PCO_INSERTED = 5;
public static final int PC_NODE_DELETED = 6;
public static final int PC_NODE_UPDATED = 7;
public static final int PCO_NODE_UPDATED = 6;
public static final int PRC_CONFIG = 8;
public static final int PC_NODE_SELECTED = 99;
public static final int PC_NODE_COLLAPSE = 98;
public static final int DEL_KEY_PRESSED = 9;
public static final int NODE_DELETED = 11;
public static final int TEMPLATE_TREE_CREATED = 12;
public static final int NEW_PC_TREE =  100;
public static final int PRC_SELECTED = 102;
public static final int PC_SELECTED = 103;
public static final int CV_SELECTED = 104;
public static final int CH_SELECTED = 105;
public static final int PS_SELECTED = 106;
public static final int PT_SELECTED = 107;
public static final int PC_NODE_RELOADED = 108;

public static final int PCPRC_CHILDREN = 200;
public static final int CO_CHILDREN = 200;


private VpmNode node;
/**
 * This is null when the three-argument constructor was used, so listeners must check it before
 * reading the path.
 */
private TreePath path;
private int currentType;
public VpmNodeEvent(Object source, int type, VpmNode node) {
	this(source, type, node,null);
}
public VpmNodeEvent(Object source, int type, VpmNode node, TreePath path) {

	super(source);
	this.node = node;
	this.path = path;
	currentType = type;
}

public VpmNode getVpmNode(){return node;}
public TreePath getPath(){return path;}
public int getType(){return currentType;}


}
