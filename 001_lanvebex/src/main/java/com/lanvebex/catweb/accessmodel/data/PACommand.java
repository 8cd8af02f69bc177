package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

/**
 * A command of the portal access model: its tag (label), identifier, state flags and the hidden
 * attributes sent back when it is run.
 */
public class PACommand implements PACommandIF {

    String s_tag = null;

    String s_ident = null;

    boolean b_enabled = true;

    boolean b_multiSel = false;

    boolean b_firstStep = false;

    Hashtable hidden_attributes = null;

    public PACommand() {
    }

    public void setTag(String tag) {
        s_tag = tag;
    }

    public String getTag() {
        return s_tag;
    }

    public void setIdent(String ident) {
        s_ident = ident;
    }

    public String getIdent() {
        return s_ident;
    }

    public void setEnabled(boolean enabled) {
        b_enabled = enabled;
    }

    public void setMultiSel(boolean multiSel) {
        b_multiSel = multiSel;
    }

    /**
     * True when the command starts a new dialog.
     */
    public void setFirstStep(boolean firstStep) {
        b_firstStep = firstStep;
    }

    /**
     * A key already present keeps its first value.
     */
    public void addHiddenAttribute(String key, Object value) {
        if (hidden_attributes == null)
            hidden_attributes = new Hashtable(1);
        if (!hidden_attributes.containsKey(key))
            hidden_attributes.put(key, value);
    }

    public Hashtable getHiddenAttributes() {
        return hidden_attributes;
    }
}
