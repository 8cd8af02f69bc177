package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable of one object given as an XNode, dragged or pasted; it is handed over as an
 * XNodeFlavor (flavor XnodeFlavor). It may carry its origin (for a product component, the name of
 * its product root class).
 */
public class XNodeSelection implements Transferable
{
	private final XNode xnode;
	private String origin = null;

	public XNodeSelection(XNode xnode)
	{
		this.xnode = xnode;
	}

	public XNodeSelection(XNode xnode, String origin)
	{
		this(xnode);
		this.origin = origin;
	}

	/**
	 * Where the object comes from, or null.
	 */
	public String getOrigin()
	{
		return origin;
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
		if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return new XNodeFlavor(xnode);
	}
}
