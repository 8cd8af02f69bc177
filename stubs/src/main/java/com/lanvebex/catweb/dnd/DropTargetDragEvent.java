/* Stand-in for the portal framework: a drag moving over a target component. */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

public class DropTargetDragEvent extends DropTargetEvent {
    private final java.awt.dnd.DropTargetDragEvent awtEvent;

    DropTargetDragEvent(Object source, Component c, Transferable[] t, java.awt.dnd.DropTargetDragEvent awtEvent) {
        super(source, c, t, awtEvent.getLocation());
        this.awtEvent = awtEvent;
    }

    public int getDropAction() { return awtEvent.getDropAction(); }

    public void acceptDrag(int action) { awtEvent.acceptDrag(action); }

    public void rejectDrag() { awtEvent.rejectDrag(); }
}
