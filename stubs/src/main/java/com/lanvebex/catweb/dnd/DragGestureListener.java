/* Stand-in for the portal framework: listener of drag gestures, over java.awt.dnd. */
package com.lanvebex.catweb.dnd;

import java.util.EventListener;

public interface DragGestureListener extends EventListener {
    void dragGestureRecognized(DragGestureEvent dge);
}
