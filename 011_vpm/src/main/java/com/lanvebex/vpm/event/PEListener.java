/*
 * Callback receiving the PEEvent bus events of a product editor session.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface PEListener
	extends EventListener
{
	public void PEPerformed (PEEvent e) ;
}
