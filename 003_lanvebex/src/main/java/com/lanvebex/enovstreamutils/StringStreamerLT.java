/*
 * Wraps one String for the ENOVIStreamable protocol: writeObject sends the held value, readObject
 * replaces it with the value read, and getObject returns the last value held.
 */
package com.lanvebex.enovstreamutils;


import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a String; a null one goes out as an empty one, as CATOutputStream.writeString writes it.
 */
public final class StringStreamerLT implements ENOVIStreamable {

    private String strmValue = null;

    public StringStreamerLT() {
    }

    public StringStreamerLT(String value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        out.writeString(strmValue);
    }

    public Object readObject(CATInputStream in) {
        // Cleared first, so a null stream returns null rather than a stale value.
        strmValue = null;
        if (in != null) {
            strmValue = in.readString();
        }
        return strmValue;
    }

    public String getType() {
        return "StringStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
