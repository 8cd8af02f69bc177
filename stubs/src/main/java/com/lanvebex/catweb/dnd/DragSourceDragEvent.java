/* Stand-in for the portal framework: a drag moving over a target, seen from the source. */
package com.lanvebex.catweb.dnd;

public class DragSourceDragEvent extends DragSourceEvent {
    private final java.awt.dnd.DragSourceDragEvent awtEvent;

    DragSourceDragEvent(java.awt.dnd.DragSourceDragEvent awtEvent) {
        super(awtEvent);
        this.awtEvent = awtEvent;
    }

    public int getTargetActions() { return awtEvent.getTargetActions(); }
}
