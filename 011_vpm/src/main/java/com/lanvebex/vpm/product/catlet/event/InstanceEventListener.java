package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

/**
 * Receives the InstanceEvent notifications of the instance model.
 */
public interface InstanceEventListener extends EventListener {
	public void InstancePerformed(InstanceEvent event);
}
