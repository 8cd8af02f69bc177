package com.lanvebex.vpm.catlet;

import com.lanvebex.catweb.base.catlet.JLogonCATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.security.catlet.CATSecurityCATlet;

import java.awt.Container;

/**
 * VPMLogonApplet contains a Security catlet; once the role has been selected it re-fires the stored logon event
 * @see CATSecurityCATlet, SecurityEvent
 */
public class VPMLogonApplet extends JLogonCATlet implements SecurityListener {
    
    CATSecurityCATlet theCatlet;
    LogonEvent logonEvent = null;

    /**
     * Listen to the logon event
     */
    public void logonPerformed(LogonEvent evt) {
        // Defers the logon: the security catlet is created, added to this applet so that its role
        // chooser shows, and listened to here; the logon event is only passed on once a role has
        // been chosen.
        theCatlet = new CATSecurityCATlet();
        theCatlet.addSecurityListener(this);
        ((Container) this).add(theCatlet);
        ((Container) this).validate();
        logonEvent = evt;
    }
    
    /**
     * Re-fire the stored logon event once the role has been selected
     * @param evt
     */
    public void securityPerformed(SecurityEvent evt) {
        // Removed before re-firing, so a later SecurityEvent cannot pass the same logon event on a
        // second time.
        theCatlet.removeSecurityListener(this);
        super.logonPerformed(logonEvent);
    }

    /**
     * Main method if catlet is used as an application
     * @param args
     */
    public static void main(String[] args) {
        System.out.println("Standalone Application Java");
        // Only sets the application-mode flag; nothing is built or shown.
        CommonSupport.APPLICATION_MODE = true;
    }
}
