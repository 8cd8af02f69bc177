/* Stand-in for the portal framework: starts drags carrying several transferables, over java.awt.dnd. */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class DragSource {
    public static final Cursor DefaultCopyDrop = java.awt.dnd.DragSource.DefaultCopyDrop;
    public static final Cursor DefaultMoveDrop = java.awt.dnd.DragSource.DefaultMoveDrop;
    public static final Cursor DefaultLinkDrop = java.awt.dnd.DragSource.DefaultLinkDrop;
    public static final Cursor DefaultCopyNoDrop = java.awt.dnd.DragSource.DefaultCopyNoDrop;
    public static final Cursor DefaultMoveNoDrop = java.awt.dnd.DragSource.DefaultMoveNoDrop;
    public static final Cursor DefaultLinkNoDrop = java.awt.dnd.DragSource.DefaultLinkNoDrop;

    private final java.awt.dnd.DragSource awtSource = java.awt.dnd.DragSource.getDefaultDragSource();

    public DragSource() {
    }

    public java.awt.dnd.DragGestureRecognizer createDefaultDragGestureRecognizer(Component c, int actions, DragGestureListener l) {
        return awtSource.createDefaultDragGestureRecognizer(c, actions,
            e -> l.dragGestureRecognized(new DragGestureEvent(this, e)));
    }

    public void startDrag(DragGestureEvent trigger, Cursor cursor, Image image, Point offset, Transferable[] contents,
            DragSourceListener l) {
        java.awt.dnd.DragSourceListener adapter = l == null ? null : new java.awt.dnd.DragSourceListener() {
            public void dragEnter(java.awt.dnd.DragSourceDragEvent e) { l.dragEnter(new DragSourceDragEvent(e)); }

            public void dragOver(java.awt.dnd.DragSourceDragEvent e) { l.dragOver(new DragSourceDragEvent(e)); }

            public void dropActionChanged(java.awt.dnd.DragSourceDragEvent e) { l.dropActionChanged(new DragSourceDragEvent(e)); }

            public void dragExit(java.awt.dnd.DragSourceEvent e) { l.dragExit(new DragSourceEvent(e)); }

            public void dragDropEnd(java.awt.dnd.DragSourceDropEvent e) { l.dragDropEnd(new DragSourceDropEvent(e)); }
        };
        Transferable carrier = new Carrier(contents);
        if (image != null && java.awt.dnd.DragSource.isDragImageSupported())
            trigger.awtEvent.startDrag(cursor, image, offset == null ? new Point() : offset, carrier, adapter);
        else
            trigger.awtEvent.startDrag(cursor, carrier, adapter);
    }

    /** Flavor under which a drag inside this program hands over the whole array of transferables. */
    static final DataFlavor CARRIER_FLAVOR = new DataFlavor(Transferable[].class, "portal transferables");

    /** Carries the dragged transferables; answers their array and the flavors of the first one. */
    static final class Carrier implements Transferable {
        final Transferable[] contents;

        Carrier(Transferable[] contents) { this.contents = contents == null ? new Transferable[0] : contents; }

        public DataFlavor[] getTransferDataFlavors() {
            DataFlavor[] first = contents.length == 0 ? new DataFlavor[0] : contents[0].getTransferDataFlavors();
            DataFlavor[] all = new DataFlavor[first.length + 1];
            all[0] = CARRIER_FLAVOR;
            System.arraycopy(first, 0, all, 1, first.length);
            return all;
        }

        public boolean isDataFlavorSupported(DataFlavor f) {
            return CARRIER_FLAVOR.equals(f) || contents.length > 0 && contents[0].isDataFlavorSupported(f);
        }

        public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
            if (CARRIER_FLAVOR.equals(f)) return contents;
            if (contents.length == 0) throw new UnsupportedFlavorException(f);
            return contents[0].getTransferData(f);
        }
    }
}
