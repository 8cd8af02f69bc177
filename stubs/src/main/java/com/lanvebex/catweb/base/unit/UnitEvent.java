/* Stand-in for the portal framework: the default unit of an entity has changed. */
package com.lanvebex.catweb.base.unit;

import java.util.EventObject;

public class UnitEvent extends EventObject {
    private final String entity;
    private final String unit;

    public UnitEvent(Object source, String entity, String unit) {
        super(source);
        this.entity = entity;
        this.unit = unit;
    }

    public String getEntity() { return entity; }

    public String getUnit() { return unit; }
}
