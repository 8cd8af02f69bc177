package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

import java.io.Serializable;

/**
 * Serializable copy of a normal value, kept in generic containers: each date range as twelve ints
 * (year, month, day, hour, min, sec of both ends), each rank range as two ints, the specs and the
 * milestone names. The getters rebuild new IDL values each time.
 */
public class NormalValueSerialize implements Serializable {

	private int[][] dates;
	private int[][] ranges;
	private String[] specs;
	private String startMileStoneName;
	private String endMileStoneName;

	public NormalValueSerialize(NormalValue nv) {
		DateValue[] dv = (nv.optionalDate == null) ? new DateValue[0] : nv.optionalDate;
		dates = new int[dv.length][];
		for (int i = 0; i < dv.length; i++) {
			DateCorba f = dv[i].fromDate;
			DateCorba t = dv[i].toDate;
			dates[i] = new int[] { f.year, f.month, f.day, f.hour, f.min, f.sec,
					t.year, t.month, t.day, t.hour, t.min, t.sec };
		}
		RangeValue[] rv = (nv.optionalRange == null) ? new RangeValue[0] : nv.optionalRange;
		ranges = new int[rv.length][];
		for (int i = 0; i < rv.length; i++)
			ranges[i] = new int[] { rv[i].fromRank, rv[i].toRank };
		specs = (nv.optionalSpec == null) ? new String[0] : nv.optionalSpec.clone();
		startMileStoneName = nv.StartMileStoneName;
		endMileStoneName = nv.EndMileStoneName;
	}

	public DateValue[] getDates() {
		DateValue[] dv = new DateValue[dates.length];
		for (int i = 0; i < dates.length; i++) {
			int[] d = dates[i];
			dv[i] = new DateValue(new DateCorba(d[0], d[1], d[2], d[3], d[4], d[5]),
					new DateCorba(d[6], d[7], d[8], d[9], d[10], d[11]));
		}
		return dv;
	}

	public RangeValue[] getRanges() {
		RangeValue[] rv = new RangeValue[ranges.length];
		for (int i = 0; i < ranges.length; i++)
			rv[i] = new RangeValue(ranges[i][0], ranges[i][1]);
		return rv;
	}

	public String[] getSpecs() {
		return specs.clone();
	}

	public String getStartMileStoneName() {
		return startMileStoneName;
	}

	public String getEndMileStoneName() {
		return endMileStoneName;
	}
}
