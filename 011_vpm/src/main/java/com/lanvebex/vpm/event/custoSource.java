/*
 * Contract for objects that register and unregister custoListeners and deliver custoEvents to
 * them.
 */
package com.lanvebex.vpm.event;

public interface custoSource {

        public void addcustoListener (custoListener lis) ;

        public void removecustoListener (custoListener lis) ;

        public void firecustoEvent (custoEvent event) ;
}
