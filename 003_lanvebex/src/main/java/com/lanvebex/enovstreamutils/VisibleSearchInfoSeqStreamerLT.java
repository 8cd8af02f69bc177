/*
 * Writes and reads an array of VisibleSearchInfo, handing each element's BODesc to
 * CompoundQueryObjectStreamerLT. The reader rebuilds every element from scratch, so the fields
 * must be read back in the order they are written.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a VisibleSearchInfo array: a count, then for each its type, name, level and BO
 * description (as CompoundQueryObjectStreamerLT writes it; a missing one as an empty object).
 */
public final class VisibleSearchInfoSeqStreamerLT implements ENOVIStreamable {

    private VisibleSearchInfo[] strmSeq = null;

    public VisibleSearchInfoSeqStreamerLT() {
    }

    public VisibleSearchInfoSeqStreamerLT(VisibleSearchInfo[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array goes out as count 0, so the reader gets an empty array back.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            // type and level are shorts sent as ints; readObject narrows them back with a cast.
            out.writeInt(strmSeq[i].type);
            out.writeString(strmSeq[i].name);
            out.writeInt(strmSeq[i].level);
            // A description is always written because readObject always reads one after level.
            CompoundQueryObject desc = (strmSeq[i].BODesc == null) ? new CompoundQueryObject() : strmSeq[i].BODesc;
            new CompoundQueryObjectStreamerLT(desc).writeObject(out);
        }
    }

    public Object readObject(CATInputStream in) {
        // Cleared first, so a null stream returns null rather than the previous array.
        strmSeq = null;
        if (in != null) {
            strmSeq = new VisibleSearchInfo[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++) {
                strmSeq[i] = new VisibleSearchInfo();
                strmSeq[i].type = (short) in.readInt();
                strmSeq[i].name = in.readString();
                strmSeq[i].level = (short) in.readInt();
                strmSeq[i].BODesc = (CompoundQueryObject) new CompoundQueryObjectStreamerLT().readObject(in);
            }
        }
        return strmSeq;
    }

    public String getType() {
        return "VisibleSearchInfoSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
