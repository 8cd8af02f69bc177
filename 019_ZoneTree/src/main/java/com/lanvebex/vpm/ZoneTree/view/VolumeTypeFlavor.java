package com.lanvebex.vpm.ZoneTree.view;

import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * Transferable of the zones cut in a zone filter: a Vector of volumeType, handed over under the
 * flavor volumeTypeFlavor.
 */
public class VolumeTypeFlavor implements Transferable {

	private Vector volumes;

	public VolumeTypeFlavor(Vector volumes) {
		this.volumes = volumes;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { VPMDatasFlavor.volumeTypeFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return VPMDatasFlavor.volumeTypeFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return volumes;
	}
}
