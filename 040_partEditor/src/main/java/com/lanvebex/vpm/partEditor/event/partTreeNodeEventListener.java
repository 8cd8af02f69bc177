/*
 * Callback for part tree notifications: a listener receives each partTreeNodeEvent through its one
 * method and reads the event's type code.
 */
package com.lanvebex.vpm.partEditor.event;

import java.util.EventListener;

//---------------------------------------------------------------------------------------------------------------------------------------------
// partTreeNodeEventListener::Definition
//---------------------------------------------------------------------------------------------------------------------------------------------
public interface partTreeNodeEventListener extends EventListener {

	/**
	 * Receives the event; getType tells which of the event's codes applies.
	 */
	public void partTreeNodeActionPerformed(partTreeNodeEvent e);

};
