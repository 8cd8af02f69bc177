/* Stand-in for the ENOVIA desktop's identity card tab interface: given the server parameters, asked whether it applies to an object, then given the object. */
package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

public interface ENOVIIdentityCardInterface {
    void setServerParameters(String name, String value);

    boolean isEnabled(ENOVIObject object);

    void setObject(ENOVIObject object);
}
