/* Stand-in for the ENOVIA desktop query's single-entity change: the entity before and after the change. */
package com.lanvebex.enovdesktopquery.vdk0query.events;

import com.lanvebex.enovdesktopquery.vdk0query.components.LightEntityModel;

import java.util.EventObject;

public class SingleEntityChangeEvent extends EventObject {
    private final LightEntityModel changedNode;

    public SingleEntityChangeEvent(LightEntityModel oldEntity, LightEntityModel newEntity) {
        super(oldEntity == null ? newEntity : oldEntity);
        changedNode = newEntity;
    }

    /** The entity after the change. */
    public LightEntityModel getChangedNode() {
        return changedNode;
    }
}
