package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

/**
 * Sends the commands of CatEditorEvents to the CATIA application.
 */
public interface CatEditorEventListener extends EventListener {

	public void sendXcoMessage(CatEditorEvent event);
}
