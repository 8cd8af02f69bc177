package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.config.interfaces.CfgFiltrable;

/**
 * A selected item given to the configuration commands by its name and uid.
 */
public class DefaultCfgFiltrable implements CfgFiltrable
{
    private String _name;
    private byte[] _uid;

    public DefaultCfgFiltrable(String name, byte[] uid)
    {
        _name = name;
        _uid = uid;
    }

    public String getName()
    {
        return _name;
    }

    public byte[] getUID()
    {
        return _uid;
    }
}
