/*
 * Callback interface through which a StatusBarSource hands each StatusBarEvent message to a
 * listener.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface StatusBarListener
	extends EventListener
{
	public void statusBarPerformed (StatusBarEvent e) ;
}
