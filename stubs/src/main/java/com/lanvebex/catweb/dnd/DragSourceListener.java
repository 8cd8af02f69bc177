/* Stand-in for the portal framework: listener of a drag on the source side. */
package com.lanvebex.catweb.dnd;

import java.util.EventListener;

public interface DragSourceListener extends EventListener {
    void dragEnter(DragSourceDragEvent dsde);

    void dragOver(DragSourceDragEvent dsde);

    void dropActionChanged(DragSourceDragEvent dsde);

    void dragExit(DragSourceEvent dse);

    void dragDropEnd(DragSourceDropEvent dsde);
}
