/*
 * Command header that marks itself valid on every instance-selected event, whatever the event
 * carries; this class never sets it invalid.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;

public class PenetrationManagerCmdHeader extends ObjectManagerCmdHeader {

    protected static Trace TRACE = Trace.getInstance("PenetrationManagerCmdHeader");

    public PenetrationManagerCmdHeader() {
    }


    public void InstanceSelected(InstanceSelectedEvent pISE) { 
	TRACE.println("PenetrationManagerCmdHeader.InstanceSelected()");
	validity = true; 
	setValid(validity);    
    }


}
