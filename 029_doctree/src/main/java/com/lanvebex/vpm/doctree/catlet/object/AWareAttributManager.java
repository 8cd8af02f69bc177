package com.lanvebex.vpm.doctree.catlet.object;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;

/**
 * Manager of the attribute view of a new folder: each attribute event goes to the folder's
 * checks (unique V_ID, link type and attachment).
 */
class AWareAttributManager extends AttributsManager {

	private final CreateFolder owner;

	AWareAttributManager(CreateFolder owner) {
		this.owner = owner;
	}

	public void attributPerformed(attributEvent e) {
		owner.checkAttribut(e);
	}
}
