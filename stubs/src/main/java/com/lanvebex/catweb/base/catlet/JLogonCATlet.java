/* Stand-in for the portal framework: the CATlet that receives the portal logon and passes it on once done. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

/**
 * The portal gives the logon to this CATlet; a subclass may do more work first (choose a role)
 * and then calls {@code super.logonPerformed}, which tells the portal the logon is complete.
 */
public abstract class JLogonCATlet extends JCATlet {

    public JLogonCATlet() {
        super(false);
    }

    public void logonPerformed(LogonEvent event) {
        super.logonPerformed(event);
        ApplicationController.getInstance().logonCompleted(event);
    }
}
