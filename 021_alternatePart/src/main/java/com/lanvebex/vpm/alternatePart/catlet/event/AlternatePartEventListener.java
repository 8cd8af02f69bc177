/*
 * Callback interface that receives the AlternatePartEvent notifications of the alternate part
 * view.
 */
package com.lanvebex.vpm.alternatePart.catlet.event;

import java.util.EventListener;

public interface AlternatePartEventListener extends EventListener {
	public void alternatePartPerformed(AlternatePartEvent event);
}
