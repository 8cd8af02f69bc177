/*
 * SubstituteInstanceModel calls it, newest listener first, for every SubstituteInstanceEvent it
 * fires.
 */
package com.lanvebex.vpm.substituteinstance.catlet.event;

import java.util.EventListener;

public interface SubstituteInstanceEventListener extends EventListener {
	public void substituteInstanceActionPerformed(SubstituteInstanceEvent event);
}
