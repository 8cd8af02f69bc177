package com.lanvebex.vpm.event;

/**
 * Implementers keep SecurityListener registrations and dispatch SecurityEvent objects.
 */
public interface SecuritySource {

        public void addSecurityListener (SecurityListener lis) ;

        public void removeSecurityListener (SecurityListener lis) ;

        public void fireSecurityEvent (SecurityEvent event) ;
}
