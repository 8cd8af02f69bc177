package com.lanvebex.vpm.config.interfaces;

/**
 * A configurable object: the configurable view of a product root class.
 */
public interface Configurable
{
    /**
     * @return the uid of the configurable view
     */
    public byte[] getCV_UID();

    /**
     * @return the name of the configurable view
     */
    public String getCVName();
}
