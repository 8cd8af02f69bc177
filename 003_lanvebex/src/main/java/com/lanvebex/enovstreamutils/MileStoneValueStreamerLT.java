/*
 * Writes one MileStoneValue as its Name and nlsRep strings, its type as an int, two dates through
 * StreamerUtility, and two range ranks as ints. readObject reads the same order into a new
 * MileStoneValue. The optional date and range are never written as absent: a null date passes null
 * to writeDateCorba for both dates, and a null range writes 0 for both ranks. The read side always
 * builds a DateValue and a RangeValue.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streams a MileStoneValue: Name, nlsRep, type, then its date (from and to dates) and its range
 * (from and to ranks). A missing date or range goes out as zeros.
 */
public final class MileStoneValueStreamerLT implements ENOVIStreamable {

    private MileStoneValue strmMileStoneValue = null;

    public MileStoneValueStreamerLT() {
    }

    public MileStoneValueStreamerLT(MileStoneValue value) {
        strmMileStoneValue = value;
    }

    public void writeObject(CATOutputStream out) {
        // If the value or the stream is null, nothing is written.
        if (strmMileStoneValue == null || out == null)
            return;
        out.writeString(strmMileStoneValue.Name);
        out.writeString(strmMileStoneValue.nlsRep);
        // type is written as an int and cast back to short on reading.
        out.writeInt(strmMileStoneValue.type);
        DateValue date = strmMileStoneValue.optionalDate;
        // When optionalDate is null, null is passed to writeDateCorba for both the from date and
        // the to date, so the stream keeps the same shape.
        StreamerUtility.writeDateCorba(date == null ? null : date.fromDate, out);
        StreamerUtility.writeDateCorba(date == null ? null : date.toDate, out);
        RangeValue range = strmMileStoneValue.optionalRange;
        // A null range writes 0 for both fromRank and toRank. For example, a range from 3 to 7
        // writes 3 then 7.
        out.writeInt(range == null ? 0 : range.fromRank);
        out.writeInt(range == null ? 0 : range.toRank);
    }

    public Object readObject(CATInputStream in) {
        strmMileStoneValue = null;
        if (in != null) {
            strmMileStoneValue = new MileStoneValue();
            strmMileStoneValue.Name = in.readString();
            strmMileStoneValue.nlsRep = in.readString();
            strmMileStoneValue.type = (short) in.readInt();
            // The two readDateCorba calls run left to right, so fromDate is read before toDate, as
            // they were written.
            strmMileStoneValue.optionalDate = new DateValue(StreamerUtility.readDateCorba(in), StreamerUtility.readDateCorba(in));
            // A RangeValue is always created, so a range that was null when written reads back as
            // ranks 0 and 0.
            strmMileStoneValue.optionalRange = new RangeValue();
            strmMileStoneValue.optionalRange.fromRank = in.readInt();
            strmMileStoneValue.optionalRange.toRank = in.readInt();
        }
        return strmMileStoneValue;
    }

    public String getType() {
        return "MileStoneValueStreamerLT";
    }

    public Object getObject() {
        return strmMileStoneValue;
    }
}
