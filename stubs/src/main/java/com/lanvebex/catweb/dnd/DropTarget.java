/* Stand-in for the portal framework: one listener serving the drops on several components, over java.awt.dnd. */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.util.HashMap;
import java.util.Map;

public class DropTarget {
    private DropTargetListener listener;
    private final Map<Component, java.awt.dnd.DropTarget> targets = new HashMap<>();

    public DropTarget(DropTargetListener listener) {
        this.listener = listener;
    }

    public void setDropTargetListener(DropTargetListener l) { listener = l; }

    public void addTargetableComponent(Component c) {
        if (c == null || targets.containsKey(c)) return;
        targets.put(c, new java.awt.dnd.DropTarget(c, new Adapter(c)));
    }

    public void removeTargetableComponent(Component c) {
        java.awt.dnd.DropTarget t = targets.remove(c);
        if (t != null) {
            t.setActive(false);
            c.setDropTarget(null);
        }
    }

    private static Transferable[] unwrap(Transferable t) {
        if (t == null) return new Transferable[0];
        if (t.isDataFlavorSupported(DragSource.CARRIER_FLAVOR)) {
            try {
                return (Transferable[]) t.getTransferData(DragSource.CARRIER_FLAVOR);
            } catch (Exception e) {
                // not readable here: the transferable itself is handed on
            }
        }
        return new Transferable[] {t};
    }

    private final class Adapter extends DropTargetAdapter {
        private final Component c;
        private Transferable[] current;

        Adapter(Component c) { this.c = c; }

        private DropTargetDragEvent wrap(java.awt.dnd.DropTargetDragEvent e) {
            if (current == null) current = unwrap(e.getTransferable());
            return new DropTargetDragEvent(DropTarget.this, c, current, e);
        }

        @Override
        public void dragEnter(java.awt.dnd.DropTargetDragEvent e) {
            current = unwrap(e.getTransferable());
            if (listener != null) listener.dragEnter(wrap(e));
        }

        @Override
        public void dragOver(java.awt.dnd.DropTargetDragEvent e) {
            if (listener != null) listener.dragOver(wrap(e));
        }

        @Override
        public void dropActionChanged(java.awt.dnd.DropTargetDragEvent e) {
            if (listener != null) listener.dropActionChanged(wrap(e));
        }

        @Override
        public void dragExit(java.awt.dnd.DropTargetEvent e) {
            if (listener != null) listener.dragExit(new DropTargetEvent(DropTarget.this, c, current, null));
            current = null;
        }

        @Override
        public void drop(java.awt.dnd.DropTargetDropEvent e) {
            Transferable[] t = unwrap(e.getTransferable());
            current = null;
            if (listener != null) listener.drop(new DropTargetDropEvent(DropTarget.this, c, t, e));
            else e.rejectDrop();
        }
    }
}
