/* Stand-in for the portal framework: a recognized drag gesture, wrapping the java.awt.dnd event. */
package com.lanvebex.catweb.dnd;

import java.util.EventObject;

public class DragGestureEvent extends EventObject {
    final java.awt.dnd.DragGestureEvent awtEvent;
    private final DragSource dragSource;

    DragGestureEvent(DragSource source, java.awt.dnd.DragGestureEvent awtEvent) {
        super(source);
        this.dragSource = source;
        this.awtEvent = awtEvent;
    }

    public DragSource getDragSource() { return dragSource; }
}
