package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener told once a role has been chosen at logon.
 * @see SecurityEvent
 */
public interface SecurityListener
	extends EventListener
{
	public void securityPerformed (SecurityEvent e) ;
}
