package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

/**
 * The commands available on an object, with the hidden attributes they share.
 */
public interface PACommandsIF {

    public PACommandIF[] getCommands();

    public Hashtable getHiddenAttributes();
}
