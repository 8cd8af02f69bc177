/* Stand-in for the ENOVIA desktop's object type interface: a type known by its name. */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIType {
    String getName();
}
