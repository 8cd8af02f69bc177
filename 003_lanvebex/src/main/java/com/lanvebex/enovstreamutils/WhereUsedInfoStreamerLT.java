/*
 * Carries one WhereUsedInfo across the stream as two strings and an int flag.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a WhereUsedInfo: Alias, Name, then UpDirection as 1 or 0.
 */
public final class WhereUsedInfoStreamerLT implements ENOVIStreamable {

    private WhereUsedInfo strmWhereUsedInfo = null;

    public WhereUsedInfoStreamerLT() {
    }

    public WhereUsedInfoStreamerLT(WhereUsedInfo value) {
        strmWhereUsedInfo = value;
    }

    public void writeObject(CATOutputStream out) {
        // When the value or the stream is null, nothing is written.
        if (strmWhereUsedInfo == null || out == null)
            return;
        out.writeString(strmWhereUsedInfo.Alias);
        out.writeString(strmWhereUsedInfo.Name);
        out.writeInt(strmWhereUsedInfo.UpDirection ? 1 : 0);
    }

    public Object readObject(CATInputStream in) {
        // Reset, so a null stream returns null.
        strmWhereUsedInfo = null;
        // Java evaluates constructor arguments left to right, so Alias, Name and the flag are read
        // in the order they were written. Any nonzero flag, not only 1, reads as true.
        if (in != null)
            strmWhereUsedInfo = new WhereUsedInfo(in.readString(), in.readString(), in.readInt() != 0);
        return strmWhereUsedInfo;
    }

    public String getType() {
        return "WhereUsedInfoStreamerLT";
    }

    public Object getObject() {
        return strmWhereUsedInfo;
    }
}
