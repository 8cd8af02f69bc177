/*
 * Callback for ExtensionsEvent changes; getType tells which change happened.
 */
package com.lanvebex.vpm.extendedAttributes.catlet.event;

import java.util.EventListener;

public interface ExtensionsEventListener extends EventListener {

	public void extensionsPerformed(ExtensionsEvent event);
}
