/* Stand-in for the ENOVIA desktop's object interface: an object of the product server, known by its UUID. */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIObject {
    byte[] getUUID();
}
