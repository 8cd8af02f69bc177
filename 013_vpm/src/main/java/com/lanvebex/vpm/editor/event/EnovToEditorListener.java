/*
 * Receives EnovToEditorEvents, each naming an action to run on data sources.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface EnovToEditorListener extends EventListener {

	public void EnovToEditorPerformed(EnovToEditorEvent evt);
}
