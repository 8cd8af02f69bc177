/*
 * Writes one NormalValue as a counted list of date pairs through StreamerUtility, a counted list
 * of rank pairs as ints, its optionalSpec string array, then its start and end milestone names.
 * readObject reads the same order into a new NormalValue. The three arrays are always created on
 * reading, so any array that was null when written reads back as an empty array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a NormalValue: its dates (count, then from and to dates), its ranges (count, then from
 * and to ranks), its specifications, then its start and end milestone names.
 */
public final class NormalValueStreamerLT implements ENOVIStreamable {

    private NormalValue strmNormalValue = null;

    public NormalValueStreamerLT() {
    }

    public NormalValueStreamerLT(NormalValue value) {
        strmNormalValue = value;
    }

    public void writeObject(CATOutputStream out) {
        // If the value or the stream is null, nothing is written.
        if (strmNormalValue == null || out == null)
            return;
        DateValue[] dates = strmNormalValue.optionalDate;
        // A null date array is written with count 0 and no dates follow.
        int nb = (dates == null) ? 0 : dates.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            StreamerUtility.writeDateCorba(dates[i].fromDate, out);
            StreamerUtility.writeDateCorba(dates[i].toDate, out);
        }
        RangeValue[] ranges = strmNormalValue.optionalRange;
        // nb is reused for the ranges. For example, two ranges write 2, then from and to of the
        // first, then from and to of the second.
        nb = (ranges == null) ? 0 : ranges.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeInt(ranges[i].fromRank);
            out.writeInt(ranges[i].toRank);
        }
        // The spec strings are framed by StreamerUtility.writeStrings, and readStrings reads them
        // back at the same position.
        StreamerUtility.writeStrings(strmNormalValue.optionalSpec, out);
        out.writeString(strmNormalValue.StartMileStoneName);
        out.writeString(strmNormalValue.EndMileStoneName);
    }

    public Object readObject(CATInputStream in) {
        strmNormalValue = null;
        if (in != null) {
            strmNormalValue = new NormalValue();
            strmNormalValue.optionalDate = new DateValue[in.readInt()];
            // Inside the DateValue constructor the two readDateCorba calls run left to right,
            // taking fromDate and then toDate.
            for (int i = 0; i < strmNormalValue.optionalDate.length; i++)
                strmNormalValue.optionalDate[i] = new DateValue(StreamerUtility.readDateCorba(in), StreamerUtility.readDateCorba(in));
            strmNormalValue.optionalRange = new RangeValue[in.readInt()];
            // Each RangeValue is created before its ranks are assigned, in the order from and then
            // to.
            for (int i = 0; i < strmNormalValue.optionalRange.length; i++) {
                strmNormalValue.optionalRange[i] = new RangeValue();
                strmNormalValue.optionalRange[i].fromRank = in.readInt();
                strmNormalValue.optionalRange[i].toRank = in.readInt();
            }
            // The specs are read before the milestone names because that is the order in which
            // they were written.
            strmNormalValue.optionalSpec = StreamerUtility.readStrings(in);
            strmNormalValue.StartMileStoneName = in.readString();
            strmNormalValue.EndMileStoneName = in.readString();
        }
        return strmNormalValue;
    }

    public String getType() {
        return "NormalValueStreamerLT";
    }

    public Object getObject() {
        return strmNormalValue;
    }
}
