/*
 * Offers several XNodes under the single flavor VPMDatasFlavor.XnodeSeqFlavor and turns them into
 * XNodeFlavors only when the data is asked for. Each getTransferData call builds a new array, so
 * no two calls return the same one, and later changes to the XNodes show in later requests.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable of several objects given as XNodes; they are handed over as XNodeFlavors (flavor
 * XnodeSeqFlavor).
 */
public class XNodeSeqSelection implements Transferable
{
	private final XNode[] xnodes;

	public XNodeSeqSelection(XNode[] xnodes)
	{
		this.xnodes = xnodes;
	}

	private XNodeFlavor[] flavors()
	{
		// A null array yields null rather than an empty array.
		if (xnodes == null) return null;
		XNodeFlavor[] result = new XNodeFlavor[xnodes.length];
		// Position i of the result matches xnodes[i]; for example, two XNodes give two flavors in
		// the same order.
		for (int i = 0; i < xnodes.length; i++) result[i] = new XNodeFlavor(xnodes[i]);
		return result;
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
		return flavors();
	}
}
