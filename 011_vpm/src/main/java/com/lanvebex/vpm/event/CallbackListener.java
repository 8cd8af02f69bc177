package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface CallbackListener
	extends EventListener
{
	/**
	 * Called once per server callback found in a command reply.
	 */
	public void CallbackPerformed (CallbackEvent e) ;
}
