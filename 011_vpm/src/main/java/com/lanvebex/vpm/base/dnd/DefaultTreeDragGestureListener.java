package com.lanvebex.vpm.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drag source of a tree: when a drag starts on the tree, the selected nodes are dragged, as the
 * transferables the subclass makes of their paths. A subclass returning null refuses the drag.
 */
public abstract class DefaultTreeDragGestureListener implements DragGestureListener, DragSourceListener {

	protected static Trace trace = Trace.getInstance("DragAndDrop");

	protected JTree tree;

	public DefaultTreeDragGestureListener(JTree tree) {
		this.tree = tree;
	}

	/**
	 * The transferables of the selected paths, or null when they cannot be dragged.
	 */
	protected abstract Transferable[] createTransferables(TreePath[] paths);

	public void dragGestureRecognized(DragGestureEvent dge) {
		trace.println("DefaultTreeDragGestureListener::dragGestureRecognized");
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null || paths.length == 0)
			return;
		Transferable[] transferables = createTransferables(paths);
		if (transferables == null)
			return;
		dge.getDragSource().startDrag(dge, DragSource.DefaultCopyDrop, null, null, transferables, this);
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
		trace.println("DefaultTreeDragGestureListener::dragDropEnd");
	}
}
