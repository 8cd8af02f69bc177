package com.lanvebex.vpm.config.interfaces;

/**
 * An item that the configuration filters: its name and uid.
 */
public interface CfgFiltrable
{
    public String getName();

    public byte[] getUID();
}
