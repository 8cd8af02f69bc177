package com.lanvebex.vpm.doctree.catlet.event;

import java.util.EventListener;

/**
 * Receives the events of the document model.
 */
public interface DocumentEventListener extends EventListener {

	public void documentPerformed(DocumentEvent event);
}
