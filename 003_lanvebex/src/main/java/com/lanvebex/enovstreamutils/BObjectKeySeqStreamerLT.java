/*
 * Writes and reads a BObjectKey array on ENOVIStreamable streams, handing each element to
 * BObjectKeyStreamerLT. This class owns only the leading count and the order of the elements.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a BObjectKey array as a count followed by each BObjectKeyStreamerLT. A null array goes out as an empty one.
 */
public final class BObjectKeySeqStreamerLT implements ENOVIStreamable {

    private BObjectKey[] strmSeq = null;

    public BObjectKeySeqStreamerLT() {
    }

    public BObjectKeySeqStreamerLT(BObjectKey[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array writes count 0, so readObject gives back an empty array rather than null.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            new BObjectKeyStreamerLT(strmSeq[i]).writeObject(out);
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            // The count read sizes the array, and the stream must then hold exactly that many
            // keys, as writeObject puts them.
            strmSeq = new BObjectKey[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++)
                strmSeq[i] = (BObjectKey) new BObjectKeyStreamerLT().readObject(in);
        }
        return strmSeq;
    }

    public String getType() {
        return "BObjectKeySeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
