/* Stand-in for the portal framework: an event of a drag on the target side, with the dragged transferables. */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.EventObject;

public class DropTargetEvent extends EventObject {
    private final Component component;
    private final Transferable[] transferables;
    private final Point location;

    DropTargetEvent(Object source, Component component, Transferable[] transferables, Point location) {
        super(source);
        this.component = component;
        this.transferables = transferables;
        this.location = location;
    }

    /** Where the drag is, in the target component (null when it has left it). */
    public Point getLocation() { return location; }

    public Component getComponent() { return component; }

    /** The dragged transferables (one transferable when the drag came from outside the portal). */
    public Transferable[] getTransferables() { return transferables; }
}
