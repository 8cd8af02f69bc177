/*
 * Notified through partVerFromCreated with the XNode of a derived version.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.util.EventListener;

public interface PartVerFromCreatedEventListener extends EventListener {
	public void partVerFromCreated(PartVerFromCreatedEvent event);
}
