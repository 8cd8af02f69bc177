/*
 * Writes a Context array as an int count, then for each context three strings (role, organization,
 * project), its UUID as a binary and its person ids as a string array. readObject passes the three
 * strings to the Context constructor, then sets the UUID and the person ids. The stream has no
 * field names, so both methods must keep this order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.rscmanager.Context;

/**
 * Streams a Context array: a count, then for each context its role, organization, project,
 * UUID and person identifiers.
 */
public final class ContextSeqStreamerLT implements ENOVIStreamable {

    private Context[] strmSeq = null;

    public ContextSeqStreamerLT() {
    }

    public ContextSeqStreamerLT(Context[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array goes out with count 0 and comes back as an empty array.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeString(strmSeq[i].getRole());
            out.writeString(strmSeq[i].getOrganization());
            out.writeString(strmSeq[i].getProject());
            out.writeBinary(strmSeq[i].getUUID());
            StreamerUtility.writeStrings(strmSeq[i].getPersonIds(), out);
        }
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            strmSeq = new Context[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++) {
                // Java evaluates arguments left to right, so the three readString calls take the
                // strings in the order they were written and pass them to the constructor in that
                // order.
                strmSeq[i] = new Context(in.readString(), in.readString(), in.readString());
                // The UUID and the person ids are set only after the constructor has consumed the
                // three strings, because they follow those strings in the stream.
                strmSeq[i].setUUID(in.readBinary());
                strmSeq[i].setPersonIds(StreamerUtility.readStrings(in));
            }
        }
        return strmSeq;
    }

    public String getType() {
        return "ContextSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
