/* Stand-in for the ENOVIA desktop's client/server message interface (no member is called through it). */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVICSMessage {
}
