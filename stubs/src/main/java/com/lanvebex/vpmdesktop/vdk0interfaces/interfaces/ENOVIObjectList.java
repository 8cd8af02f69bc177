/* Stand-in for the ENOVIA desktop's list of objects handed to a search result display (no member is called through it). */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIObjectList {
}
