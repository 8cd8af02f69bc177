/*
 * Receives CADEditorEvents that select objects, or make them current, by UUID.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface CADEditorListener extends EventListener {

	public void CADEditorPerformed(CADEditorEvent evt);
}
