/*
 * Offers an XNodeFlavor array that is already built, under the single flavor
 * VPMDatasFlavor.XnodeSeqFlavor. getTransferData hands back that same array, so a receiver that
 * changes its elements changes what later requests return.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard content of several copied objects, given as their XNodeFlavor array (flavor
 * XnodeSeqFlavor).
 */
public class QueryXNodeSeqFlavor implements Transferable
{
	/**
	 * Kept as given, null included; no copy is made.
	 */
	private final XNodeFlavor[] xnodes;

	public QueryXNodeSeqFlavor(XNodeFlavor[] xnodes)
	{
		this.xnodes = xnodes;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { VPMDatasFlavor.XnodeSeqFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return VPMDatasFlavor.XnodeSeqFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return xnodes;
	}
}
