/* Stand-in for the portal framework: a drop on a target component. */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

public class DropTargetDropEvent extends DropTargetEvent {
    private final java.awt.dnd.DropTargetDropEvent awtEvent;

    DropTargetDropEvent(Object source, Component c, Transferable[] t, java.awt.dnd.DropTargetDropEvent awtEvent) {
        super(source, c, t, awtEvent.getLocation());
        this.awtEvent = awtEvent;
    }

    public int getDropAction() { return awtEvent.getDropAction(); }

    public void acceptDrop(int action) { awtEvent.acceptDrop(action); }

    /** Accepting the drag while dropping accepts the drop. */
    public void acceptDrag(int action) { awtEvent.acceptDrop(action); }

    public void rejectDrop() { awtEvent.rejectDrop(); }

    public void dropComplete(boolean success) { awtEvent.dropComplete(success); }
}
