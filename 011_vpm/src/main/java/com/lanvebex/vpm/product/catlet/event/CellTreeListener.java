package com.lanvebex.vpm.product.catlet.event;

import java.util.EventListener;

/**
 * Receives the actions done on a line of the instance tree.
 */
public interface CellTreeListener extends EventListener {
	public void CellTreeActionPerformed(CellTreeEvent event);
}
