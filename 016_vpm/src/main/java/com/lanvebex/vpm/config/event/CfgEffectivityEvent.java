package com.lanvebex.vpm.config.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * Tells that the effectivity of configured items changed.
 */
public class CfgEffectivityEvent extends EventObject
{
    private Vector _configured;

    /**
     * @param source the object that changed the effectivities
     * @param configured the items concerned, as CfgConfigured
     */
    public CfgEffectivityEvent(Object source, Vector configured)
    {
        super(source);
        _configured = configured;
    }

    /**
     * @return the items concerned, as CfgConfigured
     */
    public Vector getConfigured()
    {
        return _configured;
    }
}
