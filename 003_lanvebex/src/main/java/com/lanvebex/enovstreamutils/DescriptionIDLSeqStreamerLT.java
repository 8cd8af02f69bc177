/*
 * Writes a DescriptionIDL array as an int count, then for each description its object and
 * objectindex strings and its attributes in the AttributeIDLSeqStreamerLT layout. readObject reads
 * the same order into new DescriptionIDL objects and casts the nested streamer's result to
 * AttributeIDL[].
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a DescriptionIDL array: a count, then for each description its object, its object
 * index and its attributes (count, then each as AttributeIDLStreamerLT writes it).
 */
public final class DescriptionIDLSeqStreamerLT implements ENOVIStreamable {

    private DescriptionIDL[] strmSeq = null;

    public DescriptionIDLSeqStreamerLT() {
    }

    public DescriptionIDLSeqStreamerLT(DescriptionIDL[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array goes out with count 0 and reads back as an empty array.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeString(strmSeq[i].object);
            out.writeString(strmSeq[i].objectindex);
            // The attribute array is handed to the nested sequence streamer, so writing and
            // reading share one layout for it.
            new AttributeIDLSeqStreamerLT(strmSeq[i].description).writeObject(out);
        }
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            strmSeq = new DescriptionIDL[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++) {
                strmSeq[i] = new DescriptionIDL();
                strmSeq[i].object = in.readString();
                strmSeq[i].objectindex = in.readString();
                // A fresh nested streamer reads only the attribute list at this position, which
                // leaves the stream at the start of the next description.
                strmSeq[i].description = (AttributeIDL[]) new AttributeIDLSeqStreamerLT().readObject(in);
            }
        }
        return strmSeq;
    }

    public String getType() {
        return "DescriptionIDLSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
