/*
 * Background worker bound to a VpmPlugStarter whose construct step creates that starter's
 * StartAppli object.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.vpm.base.util.NewSwingWorker;

final class VpmPlugStarter$1 extends NewSwingWorker {
	private final VpmPlugStarter owner;

	VpmPlugStarter$1(VpmPlugStarter starter, String name) {
		super(name);
		owner = starter;
	}

	public Object construct() {
		return owner.new StartAppli();
	}
}
