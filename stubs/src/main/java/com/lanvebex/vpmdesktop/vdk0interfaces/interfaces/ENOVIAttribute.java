/* Stand-in for the ENOVIA desktop's attribute interface: an attribute name and the type that declares it. */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIAttribute {
    String getName();

    String getObjectTypeOwner();
}
