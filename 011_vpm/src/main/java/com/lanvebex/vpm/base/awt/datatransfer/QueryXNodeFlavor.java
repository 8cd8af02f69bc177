/*
 * Offers one XNodeFlavor under VPMDatasFlavor.XnodeFlavor only. Unlike XNodeSelection, the caller
 * builds the flavor, so every getTransferData call returns the same stored instance.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard content of one copied object, given as its XNodeFlavor (flavor XnodeFlavor).
 */
public class QueryXNodeFlavor implements Transferable
{
	private final XNodeFlavor xnode;

	public QueryXNodeFlavor(XNodeFlavor xnode)
	{
		this.xnode = xnode;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { VPMDatasFlavor.XnodeFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return VPMDatasFlavor.XnodeFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		// A request in any other flavor throws UnsupportedFlavorException before the node is
		// handed over.
		if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return xnode;
	}
}
