/*
 * Writes one CompoundQueryObject as three strings (NameOfModeler, name, alias) followed by its
 * simpleObjects string array through StreamerUtility, and readObject reads the same four values in
 * the same order into a new object. The stream carries no field names, so the order of the writes
 * must match the order of the reads field for field.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a CompoundQueryObject: NameOfModeler, name, alias, then the simple objects.
 */
public final class CompoundQueryObjectStreamerLT implements ENOVIStreamable {

    private CompoundQueryObject strmValue = null;

    public CompoundQueryObjectStreamerLT() {
    }

    public CompoundQueryObjectStreamerLT(CompoundQueryObject value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        // If the object or the stream is null, nothing is written.
        if (strmValue == null || out == null)
            return;
        out.writeString(strmValue.NameOfModeler);
        out.writeString(strmValue.name);
        out.writeString(strmValue.alias);
        // The string array is framed by StreamerUtility.writeStrings, and
        // StreamerUtility.readStrings reads it back at the same position.
        StreamerUtility.writeStrings(strmValue.simpleObjects, out);
    }

    public Object readObject(CATInputStream in) {
        strmValue = null;
        if (in != null) {
            strmValue = new CompoundQueryObject();
            strmValue.NameOfModeler = in.readString();
            strmValue.name = in.readString();
            strmValue.alias = in.readString();
            strmValue.simpleObjects = StreamerUtility.readStrings(in);
        }
        return strmValue;
    }

    public String getType() {
        return "CompoundQueryObjectStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
