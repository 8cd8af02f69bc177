/*
 * Notified through partCreated with the XNode of a new part.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.util.EventListener;

public interface PartCreatedEventListener extends EventListener {
	public void partCreated(PartCreatedEvent event);
}
