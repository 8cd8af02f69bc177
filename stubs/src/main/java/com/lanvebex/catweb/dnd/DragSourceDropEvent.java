/* Stand-in for the portal framework: end of a drag, seen from the source. */
package com.lanvebex.catweb.dnd;

public class DragSourceDropEvent extends DragSourceEvent {
    DragSourceDropEvent(java.awt.dnd.DragSourceDropEvent awtEvent) {
        super(awtEvent);
    }
}
