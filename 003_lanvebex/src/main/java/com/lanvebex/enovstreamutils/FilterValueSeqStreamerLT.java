/*
 * Writes a FilterValue array as an int count, then for each value its COName, its modifs string
 * array, its validatedEffectivities in the NormalValueSeqStreamerLT layout, its domain, mode and
 * eco_name strings, its filterMode int, its hideUnsolvedOpMode string and two booleans as ints.
 * readObject fills a new FilterValue field by field in that same order. Any field added to one
 * method needs the same position in the other.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a FilterValue array: a count, then for each value COName, modifs, validated
 * effectivities (as NormalValueSeqStreamerLT writes them), domain, mode, eco_name, filterMode,
 * hideUnsolvedOpMode, filter150Mode and filterHideUnsolvedOpMode (booleans as 1 or 0).
 */
public final class FilterValueSeqStreamerLT implements ENOVIStreamable {

    private FilterValue[] strmSeq = null;

    public FilterValueSeqStreamerLT() {
    }

    public FilterValueSeqStreamerLT(FilterValue[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array goes out with count 0 and reads back as an empty array.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            FilterValue value = strmSeq[i];
            out.writeString(value.COName);
            StreamerUtility.writeStrings(value.modifs, out);
            // The nested sequence streamer writes the effectivities with its own framing, and
            // readObject reads them back with a new instance of it.
            new NormalValueSeqStreamerLT(value.validatedEffectivities).writeObject(out);
            out.writeString(value.domain);
            out.writeString(value.mode);
            out.writeString(value.eco_name);
            out.writeInt(value.filterMode);
            out.writeString(value.hideUnsolvedOpMode);
            // Booleans travel as 1 or 0.
            out.writeInt(value.filter150Mode ? 1 : 0);
            out.writeInt(value.filterHideUnsolvedOpMode ? 1 : 0);
        }
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            strmSeq = new FilterValue[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++) {
                FilterValue value = new FilterValue();
                value.COName = in.readString();
                value.modifs = StreamerUtility.readStrings(in);
                // The nested streamer's result is cast to NormalValue[], and it leaves the stream
                // at the domain string.
                value.validatedEffectivities = (NormalValue[]) new NormalValueSeqStreamerLT().readObject(in);
                value.domain = in.readString();
                value.mode = in.readString();
                value.eco_name = in.readString();
                value.filterMode = in.readInt();
                value.hideUnsolvedOpMode = in.readString();
                // Any nonzero int reads as true, so 1 gives true and 0 gives false.
                value.filter150Mode = in.readInt() != 0;
                value.filterHideUnsolvedOpMode = in.readInt() != 0;
                strmSeq[i] = value;
            }
        }
        return strmSeq;
    }

    public String getType() {
        return "FilterValueSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
