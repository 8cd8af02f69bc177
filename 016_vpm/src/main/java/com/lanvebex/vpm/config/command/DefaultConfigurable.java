package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.config.interfaces.Configurable;

/**
 * The configurable view of a product root class, given by the name of the class and the uid and
 * name of the view.
 */
public class DefaultConfigurable implements Configurable
{
    private String _prcName;
    private byte[] _cvUid;
    private String _cvName;

    public DefaultConfigurable(String prcName, byte[] cvUid, String cvName)
    {
        _prcName = prcName;
        _cvUid = cvUid;
        _cvName = cvName;
    }

    public byte[] getCV_UID()
    {
        return _cvUid;
    }

    public String getCVName()
    {
        return _cvName;
    }

    public String toString()
    {
        return _prcName + " / " + _cvName;
    }
}
