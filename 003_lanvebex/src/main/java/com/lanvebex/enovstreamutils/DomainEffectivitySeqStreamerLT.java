/*
 * Writes a DomainEffectivity array as an int count, then for each entry its domain string and a
 * counted list of BasicEffectivity. Each BasicEffectivity goes out as two dates through
 * StreamerUtility, two range ints, two milestone strings, three SpecExpression fields, two user
 * strings and two spec strings. readObject reads them in that order and builds each effectivity
 * and domain through their constructors, so the write order and the constructor argument order
 * must stay aligned.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a DomainEffectivity array: a count, then for each its domain and its basic
 * effectivities (count, then start and end dates, start and end ranges, start and end
 * milestones, the specification expression (shared domain, shared position, expression), start
 * and end users, start and end specifications).
 */
public final class DomainEffectivitySeqStreamerLT implements ENOVIStreamable {

    private DomainEffectivity[] strmSeq = null;

    public DomainEffectivitySeqStreamerLT() {
    }

    public DomainEffectivitySeqStreamerLT(DomainEffectivity[] sequence) {
        strmSeq = sequence;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        // A null array goes out with count 0 and reads back as an empty array.
        int nb = (strmSeq == null) ? 0 : strmSeq.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeString(strmSeq[i].domain);
            BasicEffectivity[] be = strmSeq[i].be;
            // A domain without basic effectivities is written with count 0 and reads back with an
            // empty array.
            int nbBe = (be == null) ? 0 : be.length;
            out.writeInt(nbBe);
            for (int j = 0; j < nbBe; j++) {
                // Dates are framed by StreamerUtility.writeDateCorba, and
                // StreamerUtility.readDateCorba must read them at the same position.
                StreamerUtility.writeDateCorba(be[j].startDate, out);
                StreamerUtility.writeDateCorba(be[j].endDate, out);
                out.writeInt(be[j].startRange);
                out.writeInt(be[j].endRange);
                out.writeString(be[j].startMilestone);
                out.writeString(be[j].endMilestone);
                // A missing specExpression is written as the fields of a new SpecExpression, so
                // the stream always holds three values here and readObject always builds a
                // non-null SpecExpression.
                SpecExpression spec = (be[j].specExpression == null) ? new SpecExpression() : be[j].specExpression;
                out.writeString(spec.sharedDomain);
                // sharedPosition is written as an int and cast back to short on reading.
                out.writeInt(spec.sharedPosition);
                out.writeString(spec.expression);
                out.writeString(be[j].startUser);
                out.writeString(be[j].endUser);
                out.writeString(be[j].startSpec);
                out.writeString(be[j].endSpec);
            }
        }
    }

    public Object readObject(CATInputStream in) {
        strmSeq = null;
        if (in != null) {
            strmSeq = new DomainEffectivity[in.readInt()];
            for (int i = 0; i < strmSeq.length; i++) {
                String domain = in.readString();
                BasicEffectivity[] be = new BasicEffectivity[in.readInt()];
                // Constructor arguments are evaluated left to right, so the nested reads consume
                // the values in write order: two dates, two ranges, two milestones, the
                // SpecExpression's domain, position and expression, then the users and the specs.
                for (int j = 0; j < be.length; j++)
                    be[j] = new BasicEffectivity(StreamerUtility.readDateCorba(in), StreamerUtility.readDateCorba(in),
                                                 in.readInt(), in.readInt(), in.readString(), in.readString(),
                                                 new SpecExpression(in.readString(), (short) in.readInt(), in.readString()),
                                                 in.readString(), in.readString(), in.readString(), in.readString());
                // The domain was read before its effectivities, but it is the constructor's second
                // argument.
                strmSeq[i] = new DomainEffectivity(be, domain);
            }
        }
        return strmSeq;
    }

    public String getType() {
        return "DomainEffectivitySeqStreamerLT";
    }

    public Object getObject() {
        return strmSeq;
    }
}
