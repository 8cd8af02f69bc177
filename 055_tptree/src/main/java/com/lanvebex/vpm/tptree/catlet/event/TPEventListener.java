package com.lanvebex.vpm.tptree.catlet.event;

import java.util.EventListener;

/**
 * Receives the events of the tech pack model.
 */
public interface TPEventListener extends EventListener {

	public void techPackPerformed(TPEvent event);
}
