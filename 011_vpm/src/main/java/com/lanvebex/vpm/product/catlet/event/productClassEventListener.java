/*
 * Callback through which product class tree changes reach a listener as VpmNodeEvent objects.
 */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

public interface productClassEventListener extends EventListener {
 public void productClassActionPerformed(VpmNodeEvent event);
}
