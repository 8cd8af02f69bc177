package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Vector;

/**
 * Bus event asking the query instance it names to run a query: the object type to query, its
 * filters and advanced filters, and whether it is an affected-objects query.
 */
public class QueryFiltersEvent
	extends BusEvent {
	  public boolean is_affected = false ;
	  public String queryObject = null ;
	  public Vector filters = null ;
	  public Vector adv_filters = null ;

	  public QueryFiltersEvent (Object source, String eventName, String instanceName)
		{
		  super (source, eventName, instanceName) ;
		}
	}
