/*
 * Receives each PartStatusEvent; isReplace tells whether to replace the message.
 */
package com.lanvebex.vpm.partEditor.event;

import java.util.EventListener;

public interface PartStatusEventListener extends EventListener {
	public void partStatus(PartStatusEvent event);
}
