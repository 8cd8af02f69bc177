/*
 * Callback through which product component tree changes reach a listener as VpmNodeEvent objects.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface productComponentEventListener extends EventListener {
 public void productComponentActionPerformed(VpmNodeEvent event);
}
