/*
 * Writes and reads a BOLockStatus array on ENOVIStreamable streams, handing each element to
 * BOLockStatusStreamerLT. This class owns only the leading count and the order of the elements.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a BOLockStatus array as a count followed by each BOLockStatusStreamerLT. A null array goes out as an empty one.
 */
public final class BOLockStatusSeqStreamerLT implements ENOVIStreamable {

    private BOLockStatus[] strmSeq = null;

    public BOLockStatusSeqStreamerLT() {
    }

    public BOLockStatusSeqStreamerLT(BOLockStatus[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array writes count 0, so readObject gives back an empty array rather than null.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            new BOLockStatusStreamerLT(strmSeq[i]).writeObject(out);
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            // The count read sizes the array, and the stream must then hold that many four-string
            // elements, as writeObject puts them.
            strmSeq = new BOLockStatus[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++)
                strmSeq[i] = (BOLockStatus) new BOLockStatusStreamerLT().readObject(in);
        }
        return strmSeq;
    }

    public String getType() {
        return "BOLockStatusSeqStreamerLT";
    }

    /**
     * Returns the typed array, so callers need no cast.
     */
    public BOLockStatus[] getObject() {
        return strmSeq;
    }
}
