package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * One line of the tree standing for a group of hidden nodes (type 7771): the nodes folded away,
 * each before its descendants. The line sits where the first of them was, at its level.
 */
public class CollapseNode extends CellTree
{
	public static final int COLLAPSE_TYPE = 7771;

	private Vector collapsed;

	/**
	 * @param shown whether the line is shown (its ancestors open)
	 * @param father the node the group hangs under, or null
	 * @param nodes the CellTree nodes folded, each before its descendants
	 */
	public CollapseNode(boolean shown, CellTree father, Vector nodes)
	{
		super();
		type = COLLAPSE_TYPE;
		this.father = father;
		collapsed = (nodes == null) ? new Vector() : nodes;
		if (collapsed.size() > 0)
			level = Math.abs(((CellTree)collapsed.elementAt(0)).getLevel());
		else if (father != null)
			level = father.getLevel() + 1;
		lastOpen = shown;
		updateHeight();
	}

	public Vector getCollapseNode()
	{
		return collapsed;
	}

	/**
	 * Whether one of the folded nodes shows the object of this UUID.
	 */
	public boolean containsObject(byte[] uuid)
	{
		for (int i = 0; i < collapsed.size(); i++)
		{
			if (UUIDObject.compareOctetSeq(uuid, ((CellTree)collapsed.elementAt(i)).getHashKey())) return true;
		}
		return false;
	}

	/**
	 * The key of the first folded node.
	 */
	public byte[] getHashKey()
	{
		return (collapsed.size() > 0) ? ((CellTree)collapsed.elementAt(0)).getHashKey() : null;
	}

	/**
	 * The XNodes of all the folded nodes.
	 */
	public XNode[] getCtxtXRep()
	{
		Vector all = new Vector();
		for (int i = 0; i < collapsed.size(); i++)
		{
			XNode[] rep = ((CellTree)collapsed.elementAt(i)).getCtxtXRep();
			for (int j = 0; rep != null && j < rep.length; j++) all.addElement(rep[j]);
		}
		XNode[] result = new XNode[all.size()];
		all.copyInto(result);
		return result;
	}

	public boolean isExpandable()
	{
		return false;
	}

	public String toString()
	{
		return "... (" + collapsed.size() + ")";
	}
}
