package com.lanvebex.vpm.event;

/**
 * Implementers keep StatusBarListener registrations and dispatch StatusBarEvent objects.
 */
public interface StatusBarSource {

        public void addStatusBarListener (StatusBarListener lis) ;

        public void removeStatusBarListener (StatusBarListener lis) ;

        public void fireStatusBarEvent (StatusBarEvent event) ;
}
