/*
 * Writes and reads one BOLockStatus as four strings in a fixed order; BOLockStatusSeqStreamerLT
 * repeats this layout for each element of an array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a BOLockStatus as its strings status, substatus, owner and ownerRef.
 */
public final class BOLockStatusStreamerLT implements ENOVIStreamable {

    private BOLockStatus strmValue = null;

    public BOLockStatusStreamerLT() {
    }

    public BOLockStatusStreamerLT(BOLockStatus value) {
        strmValue = value;
    }

    public void writeObject(CATOutputStream out) {
        // Nothing is written for a null value, while readObject always reads four strings, so the
        // value must be non-null whenever a reader follows.
        if (strmValue == null || out == null)
            return;
        // The order status, substatus, owner, ownerRef must match readObject exactly, since the
        // stream carries no field names.
        out.writeString(strmValue.status);
        out.writeString(strmValue.substatus);
        out.writeString(strmValue.owner);
        out.writeString(strmValue.ownerRef);
    }

    public Object readObject(CATInputStream in) {
        strmValue = null;
        if (in != null) {
            // Each read builds a new object, so a value handed out earlier is left unchanged.
            strmValue = new BOLockStatus();
            strmValue.status = in.readString();
            strmValue.substatus = in.readString();
            strmValue.owner = in.readString();
            strmValue.ownerRef = in.readString();
        }
        return strmValue;
    }

    public String getType() {
        return "BOLockStatusStreamerLT";
    }

    public Object getObject() {
        return strmValue;
    }
}
