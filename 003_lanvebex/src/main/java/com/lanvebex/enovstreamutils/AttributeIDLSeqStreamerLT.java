/*
 * Writes and reads an AttributeIDL array on ENOVIStreamable streams, handing each element to
 * AttributeIDLStreamerLT. The element layout lives there; this class owns only the leading count
 * and the order of the elements.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams an AttributeIDL array as a count followed by each AttributeIDLStreamerLT. A null array goes out as an empty one.
 */
public final class AttributeIDLSeqStreamerLT implements ENOVIStreamable {

    private AttributeIDL[] strmSeq = null;

    public AttributeIDLSeqStreamerLT() {
    }

    public AttributeIDLSeqStreamerLT(AttributeIDL[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array writes count 0, so readObject gives back an empty array rather than null.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            new AttributeIDLStreamerLT(strmSeq[i]).writeObject(out);
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            // The count read sizes the array, and the stream must then hold exactly that many
            // elements, as writeObject puts them.
            strmSeq = new AttributeIDL[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++)
                strmSeq[i] = (AttributeIDL) new AttributeIDLStreamerLT().readObject(in);
        }
        return strmSeq;
    }

    public String getType() {
        return "AttributeIDLSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
