package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of an ArboTreeModel; its user object is the ItfComparable of its level. It also keeps
 * whether it is selected.
 */
public class ArboMutableTreeNode extends DefaultMutableTreeNode
{
	private boolean selected = false;

	public ArboMutableTreeNode ()
	{
		super ();
	}

	public ArboMutableTreeNode (Object userObject)
	{
		super (userObject);
	}

	public boolean isSelected ()
	{
		return selected;
	}

	public void setSelected (boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * The children, or null when the node has none yet.
	 */
	public Vector getChildrens ()
	{
		if (children == null) return null;
		Vector v = new Vector ();
		v.addAll (children);
		return v;
	}

	/**
	 * The first child whose user object compares equal to ic, or null.
	 */
	public ArboMutableTreeNode getChildEqual (ItfComparable ic)
	{
		Enumeration e = children ();
		while (e.hasMoreElements ())
		{
			ArboMutableTreeNode child = (ArboMutableTreeNode) e.nextElement ();
			Object o = child.getUserObject ();
			if (o instanceof ItfComparable && ((ItfComparable) o).compareTo (ic) == 0) return child;
		}
		return null;
	}
}
