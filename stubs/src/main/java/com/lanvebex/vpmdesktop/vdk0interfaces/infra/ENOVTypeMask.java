/* Stand-in for the ENOVIA desktop's attribute mask: a mask name, given as text to the attribute filter. */
package com.lanvebex.vpmdesktop.vdk0interfaces.infra;

public class ENOVTypeMask {
    private final String name;

    public ENOVTypeMask(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
