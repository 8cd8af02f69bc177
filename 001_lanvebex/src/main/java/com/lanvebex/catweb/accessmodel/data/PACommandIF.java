package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

/**
 * A command the portal can run on an object: its identifier and the hidden attributes to send
 * back when it is run.
 */
public interface PACommandIF {

    public String getIdent();

    public Hashtable getHiddenAttributes();
}
