package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener of the BOEvent published on the global hookup when business objects are sent to an
 * editor instance. Implementers compare the event's instance name with their own CATlet name.
 */
public interface BOListener
	extends EventListener
{
	public void BOInitialized (BOEvent e) ;
}
