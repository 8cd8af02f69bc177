/*
 * Writes a CompoundQueryObject array as an int count followed by each element in the layout of
 * CompoundQueryObjectStreamerLT, and readObject reads that layout back into a new array. Each
 * element goes through its own fresh CompoundQueryObjectStreamerLT, so the per-element field order
 * is defined in one place for both directions.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a CompoundQueryObject array as a count followed by each CompoundQueryObjectStreamerLT. A null array goes out as an empty one.
 */
public final class CompoundQueryObjectSeqStreamerLT implements ENOVIStreamable {

    private CompoundQueryObject[] strmSeq = null;

    public CompoundQueryObjectSeqStreamerLT() {
    }

    public CompoundQueryObjectSeqStreamerLT(CompoundQueryObject[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array is written with count 0, so it reads back as an empty array rather than
        // null.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++)
            new CompoundQueryObjectStreamerLT(strmSeq[i]).writeObject(out);
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            // The array is sized from the count read first, and each loop pass consumes exactly
            // one element's fields.
            strmSeq = new CompoundQueryObject[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++)
                strmSeq[i] = (CompoundQueryObject) new CompoundQueryObjectStreamerLT().readObject(in);
        }
        return strmSeq;
    }

    public String getType() {
        return "CompoundQueryObjectSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
