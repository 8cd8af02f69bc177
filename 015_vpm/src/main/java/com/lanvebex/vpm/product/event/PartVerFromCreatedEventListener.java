/*
 * Receives PartVerFromCreatedEvent objects, each carrying the XNode of a part version derived from
 * another.
 */
package com.lanvebex.vpm.product.event;

import java.util.EventListener;

public interface PartVerFromCreatedEventListener extends EventListener {
	public void partVerFromCreated(PartVerFromCreatedEvent event);
}
