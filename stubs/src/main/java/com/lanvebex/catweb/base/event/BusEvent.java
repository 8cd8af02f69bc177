/* Stand-in for the portal framework: an event of the global bus, addressed to a CATlet instance by name. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/** The instance name is the name of the CATlet the event is meant for (null: any). */
public class BusEvent extends EventObject {
    private final String eventName;
    private String instanceName;

    public BusEvent(Object source, String eventName, String instanceName) {
        super(source);
        this.eventName = eventName;
        this.instanceName = instanceName;
    }

    public String getEventName() { return eventName; }

    public String getInstanceName() { return instanceName; }

    public void setInstanceName(String name) { instanceName = name; }
}
