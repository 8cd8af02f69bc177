package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The attributes the portal shows for an object (its keys) and the commands available on it.
 */
public interface PAMaskIF {

    public Vector getKeys();

    public PACommandsIF getCommands();

    public Hashtable getHiddenAttributes();
}
