/* Stand-in for the portal framework: an event of a drag on the source side. */
package com.lanvebex.catweb.dnd;

import java.awt.dnd.DragSourceContext;
import java.util.EventObject;

public class DragSourceEvent extends EventObject {
    private final DragSourceContext context;

    DragSourceEvent(java.awt.dnd.DragSourceEvent awtEvent) {
        super(awtEvent.getSource());
        this.context = awtEvent.getDragSourceContext();
    }

    public DragSourceContext getDragSourceContext() { return context; }
}
