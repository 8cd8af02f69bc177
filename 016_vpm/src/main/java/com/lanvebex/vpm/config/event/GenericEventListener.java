package com.lanvebex.vpm.config.event;

import java.util.EventListener;

/**
 * Listens to the generic events of the configuration model.
 */
public interface GenericEventListener extends EventListener
{
    public void genericDataChanged(GenericEvent e);
}
