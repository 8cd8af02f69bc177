/* Stand-in for the ENOVIA desktop's object factory interface (no member is called through it). */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIObjectFactory {
}
