/*
 * Receives PartVerCreatedEvent objects, each carrying the XNode of a newly created part version.
 */
package com.lanvebex.vpm.product.event;

import java.util.EventListener;

public interface PartVerCreatedEventListener extends EventListener {
	public void partVerCreated(PartVerCreatedEvent event);
}
