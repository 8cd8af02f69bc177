/*
 * Notified through partEvolutionCreated with the XNode of a new evolution.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.util.EventListener;

public interface PartEvolutionCreatedEventListener extends EventListener {
	public void partEvolutionCreated(PartEvolutionCreatedEvent event);
}
