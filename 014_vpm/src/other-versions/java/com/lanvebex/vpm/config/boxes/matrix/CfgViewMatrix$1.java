/*
 * Window adapter bound to a CfgViewMatrix whose windowClosing handler takes no action.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CfgViewMatrix$1 extends WindowAdapter {

	private final CfgViewMatrix matrix;
	
	CfgViewMatrix$1(CfgViewMatrix matrix) {
		this.matrix = matrix;
	}
	
	public void windowClosing(WindowEvent p1) {
	}
}
