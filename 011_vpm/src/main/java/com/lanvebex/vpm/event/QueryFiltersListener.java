/*
 * Callback receiving each QueryFiltersEvent dispatched by a QueryFiltersEventSource.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface QueryFiltersListener
	extends EventListener
{
	public void queryFiltersPerformed (QueryFiltersEvent e) ;
}
