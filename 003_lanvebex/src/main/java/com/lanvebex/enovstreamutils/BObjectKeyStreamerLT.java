/*
 * Writes a BObjectKey to a CATOutputStream as its object_type string followed by its UUID binary,
 * and readObject reads those two values in the same order into a new key. The streamer keeps one
 * key, set by the constructor or by the last readObject, and getObject returns it.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a BObjectKey as its object type and its UUID.
 */
public final class BObjectKeyStreamerLT implements ENOVIStreamable {

    private BObjectKey strmValue = null;

    public BObjectKeyStreamerLT() {
    }

    public BObjectKeyStreamerLT(BObjectKey value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        // With no key or no stream nothing is written at all, not even an empty marker.
        if (strmValue == null || out == null)
            return;
        out.writeString(strmValue.object_type);
        out.writeBinary(strmValue.UUID);
    }

    public Object readObject(CATInputStream in) {
        // The old value is cleared first, so reading from a null stream leaves getObject returning
        // null.
        strmValue = null;
        if (in != null) {
            strmValue = new BObjectKey();
            strmValue.object_type = in.readString();
            strmValue.UUID = in.readBinary();
        }
        return strmValue;
    }

    public String getType() {
        return "BObjectKeyStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
