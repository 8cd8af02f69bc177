/*
 * Writes a DescriptionFilterIDL array as three levels of counted lists. Each filter goes out as
 * its name and a count of attribute filters. Each attribute filter goes out as its attribute in
 * the AttributeIDLStreamerLT layout, its operator string, a counted list of operand values as
 * binaries, its line as an int and its UUID as a binary. readObject walks the same levels and
 * rebuilds each attribute filter through its constructor. A null array at any level is written as
 * count 0 and reads back as an empty array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a DescriptionFilterIDL array: a count, then for each filter its name and its attribute
 * filters (count, then the attribute as AttributeIDLStreamerLT writes it, the operator, the
 * operands as binaries, the line and the UUID).
 */
public final class DescriptionFilterSeqStreamerLT implements ENOVIStreamable {

    private DescriptionFilterIDL[] strmSeq = null;

    public DescriptionFilterSeqStreamerLT() {
    }

    public DescriptionFilterSeqStreamerLT(DescriptionFilterIDL[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeString(strmSeq[i].name);
            AttributeFilterIDL[] filters = strmSeq[i].description;
            int nbFilters = (filters == null) ? 0 : filters.length;
            out.writeInt(nbFilters);
            for (int j = 0; j < nbFilters; j++) {
                // The attribute layout belongs to AttributeIDLStreamerLT, so readObject must read
                // it back with a new instance of that same streamer.
                new AttributeIDLStreamerLT(filters[j].filterAttribute).writeObject(out);
                out.writeString(filters[j].filterOperator);
                int nbOperands = (filters[j].listOfOperand == null) ? 0 : filters[j].listOfOperand.length;
                out.writeInt(nbOperands);
                // Only the raw value bytes of each operand are written, and readObject wraps each
                // of them in a new NlsString.
                for (int k = 0; k < nbOperands; k++)
                    out.writeBinary(filters[j].listOfOperand[k].value);
                // The line is written as an int and cast back to short when it is read.
                out.writeInt(filters[j].line);
                out.writeBinary(filters[j].UUID);
            }
        }
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            strmSeq = new DescriptionFilterIDL[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++) {
                String name = in.readString();
                // The name is read before the attribute filters because it comes first in the
                // stream, and the DescriptionFilterIDL is built only after both have been read.
                AttributeFilterIDL[] filters = new AttributeFilterIDL[in.readInt()];
                for (int j = 0; j < filters.length; j++) {
                    AttributeIDL attribute = (AttributeIDL) new AttributeIDLStreamerLT().readObject(in);
                    String operator = in.readString();
                    NlsString[] operands = new NlsString[in.readInt()];
                    for (int k = 0; k < operands.length; k++)
                        operands[k] = new NlsString(in.readBinary());
                    // The constructor arguments are evaluated left to right, so the line int is
                    // read before the UUID binary, as they were written. The attribute, the
                    // operator and the operands have already been read above.
                    filters[j] = new AttributeFilterIDL(attribute, operator, operands, (short) in.readInt(), in.readBinary());
                }
                strmSeq[i] = new DescriptionFilterIDL(name, filters);
            }
        }
        return strmSeq;
    }

    public String getType() {
        return "DescriptionFilterSeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
