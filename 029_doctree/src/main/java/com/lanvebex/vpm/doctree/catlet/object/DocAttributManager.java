package com.lanvebex.vpm.doctree.catlet.object;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;

/**
 * Manager of the attribute view of a new document: each attribute event goes to the document's
 * checks (unique V_ID).
 */
class DocAttributManager extends AttributsManager {

	private final CreateDocWithFather owner;

	DocAttributManager(CreateDocWithFather owner) {
		this.owner = owner;
	}

	public void attributPerformed(attributEvent e) {
		owner.checkAttribut(e);
	}
}
