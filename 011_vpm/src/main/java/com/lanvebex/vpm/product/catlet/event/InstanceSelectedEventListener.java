package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

/**
 * Receives the selection changes of the instance tree.
 */
public interface InstanceSelectedEventListener extends EventListener {
	public void InstanceSelected(InstanceSelectedEvent event);
}
