package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

/**
 * Clipboard content of a product class being moved (flavor movePRCFlavor): a Vector holding the
 * tree path of the moved class, then the tree path of its current parent.
 */
public class MovePRCFlavor implements Transferable {
    private final Vector paths;

    public MovePRCFlavor(Vector paths) {
        this.paths = paths;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { VPMDatasFlavor.movePRCFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return VPMDatasFlavor.movePRCFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return paths;
    }
}
