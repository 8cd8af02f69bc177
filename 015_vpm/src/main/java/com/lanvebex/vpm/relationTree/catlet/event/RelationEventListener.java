/*
 * Callback for RelationEvent selections, given the selected relation nodes or told the selection
 * was cleared.
 */
package com.lanvebex.vpm.relationTree.catlet.event;

import java.util.EventListener;

public interface RelationEventListener extends EventListener {

	public void relationPerformed(RelationEvent event);
}
