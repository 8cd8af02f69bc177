/*
 * Declares one callback taking a GraphReloadEvent, marked with java.util.EventListener.
 */
package com.lanvebex.vpm.lcGraph.catlet.event;

import java.util.EventListener;

public interface GraphReloadEventListener extends EventListener {

	public void reloadPerformed(GraphReloadEvent event);
}
