/*
 * Wraps one Modification for the clipboard under the single flavor VPMDatasFlavor.modFlavor. A
 * receiver checks the flavor first, then getTransferData hands back the stored object itself.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.Modification;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard content of a copied configuration modification (flavor modFlavor).
 */
public class ModFlavor implements Transferable
{
	/**
	 * Held as given and not copied, so every receiver gets this same instance.
	 */
	private final Modification modification;

	public ModFlavor(Modification modification)
	{
		this.modification = modification;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { VPMDatasFlavor.modFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return VPMDatasFlavor.modFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		// A request in any other flavor throws UnsupportedFlavorException.
		if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return modification;
	}
}
