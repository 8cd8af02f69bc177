package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Button of a thumbnail panel: it shows the preview of a document (loaded from the vault in the
 * background) above the object's name, and keeps its position in the panel's list.
 */
public class ThumbnailButton extends JToggleButton
{
	private XNode xnode;
	private int numberInList = -1;

	/**
	 * @param xnode the document to preview, or null for a button without preview
	 */
	public ThumbnailButton(XNode xnode)
	{
		super();
		this.xnode = xnode;
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setContentAreaFilled(false);
		if (xnode != null)
		{
			new ThumbnailImage().setThumbNailPreviewImage(this);
		}
	}

	public XNode getXNode()
	{
		return xnode;
	}

	/**
	 * Name of the document file: the name of the last node of the XNode, "" without one.
	 */
	public String getFilename()
	{
		if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0 || xnode.Nodes[xnode.Nodes.length - 1].Name == null)
			return "";
		return xnode.Nodes[xnode.Nodes.length - 1].Name;
	}

	public void setNumberInList(int n)
	{
		numberInList = n;
	}

	public int getNumberInList()
	{
		return numberInList;
	}
}
