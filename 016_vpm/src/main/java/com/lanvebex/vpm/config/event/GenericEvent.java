package com.lanvebex.vpm.config.event;

import java.util.EventObject;

/**
 * An event of the configuration model: its type and the object it is about.
 */
public class GenericEvent extends EventObject
{
    private int _type;
    private Object _dataObject;

    public GenericEvent(Object source, int type, Object dataObject)
    {
        super(source);
        _type = type;
        _dataObject = dataObject;
    }

    public int getType()
    {
        return _type;
    }

    public Object getDataObject()
    {
        return _dataObject;
    }
}
