/*
 * Callback interface that receives the ZoneEvent describing a zone tree change.
 */
package com.lanvebex.vpm.ZoneTree.event;

import java.util.EventListener;

public interface ZoneEventListener extends EventListener {

	public void zoneActionPerformed(ZoneEvent event);
}
