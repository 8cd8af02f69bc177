package com.lanvebex.vpm.event;

/**
 * Implementers keep QueryFiltersListener registrations and dispatch QueryFiltersEvent objects.
 */
public interface QueryFiltersEventSource {

        public void addQueryFiltersEventListener (QueryFiltersListener lis) ;

        public void removeQueryFiltersEventListener (QueryFiltersListener lis) ;

        public void fireQueryFiltersEvent (QueryFiltersEvent event) ;
}
