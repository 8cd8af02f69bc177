/*
 * Notified through partVerCreated with the XNode of a new version.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.util.EventListener;

public interface PartVerCreatedEventListener extends EventListener {
	public void partVerCreated(PartVerCreatedEvent event);
}
