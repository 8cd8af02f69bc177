/*
 * Window listener that terminates the whole JVM with status 0 when a window starts closing.
 */
package com.lanvebex.vpm.security.catlet.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
	private final TestFrame owner;
	WindowCloseListener(TestFrame iframe) { owner = iframe; }
	/**
	 * Exits before the window is disposed, so no windowClosed event follows.
	 */
	public void windowClosing(WindowEvent ewe) { System.exit(0); }
}
