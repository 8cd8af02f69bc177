package com.lanvebex.vpm.config.misc;

import com.lanvebex.vpm.idl_interfaces.BaseObject;

import java.util.Vector;

/**
 * An item whose effectivity changed, as carried by a CfgEffectivityEvent: the object and the
 * effectivities it received (null when the sender does not give them).
 */
public class CfgConfigured
{
    private BaseObject _configuredObject;
    private Vector _effectivities;

    public CfgConfigured(BaseObject configuredObject, Vector effectivities)
    {
        _configuredObject = configuredObject;
        _effectivities = effectivities;
    }

    public BaseObject getConfiguredObject()
    {
        return _configuredObject;
    }
}
