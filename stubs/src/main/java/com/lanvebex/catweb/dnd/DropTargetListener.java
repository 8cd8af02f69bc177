/* Stand-in for the portal framework: listener of a drag on the target side. */
package com.lanvebex.catweb.dnd;

import java.util.EventListener;

public interface DropTargetListener extends EventListener {
    void dragEnter(DropTargetDragEvent dtde);

    void dragOver(DropTargetDragEvent dtde);

    void dropActionChanged(DropTargetDragEvent dtde);

    void dragExit(DropTargetEvent dte);

    void drop(DropTargetDropEvent dtde);
}
