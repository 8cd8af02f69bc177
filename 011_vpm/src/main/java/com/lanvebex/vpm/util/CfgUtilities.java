package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

/**
 * Helpers on the normal values (effectivities) of the configuration.
 */
public class CfgUtilities {

	/**
	 * True when the value holds no date, no range, no spec and no milestone.
	 */
	public static boolean isNVEmpty(NormalValue nv) {
		return isEmpty(nv.optionalDate) && isEmpty(nv.optionalRange) && isEmpty(nv.optionalSpec)
				&& isEmpty(nv.StartMileStoneName) && isEmpty(nv.EndMileStoneName);
	}

	private static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * One line of text: the dates "from - to", the ranges "[from-to]", the specs and the milestones,
	 * separated by spaces, e.g. "2004/01/05 - 2004/12/31 [1-10] Spec1".
	 */
	public static String NVToString(NormalValue nv) {
		StringBuffer text = new StringBuffer();
		if (nv.optionalDate != null)
			for (int i = 0; i < nv.optionalDate.length; i++) {
				DateValue dv = nv.optionalDate[i];
				append(text, dateToString(dv.fromDate) + " - " + dateToString(dv.toDate));
			}
		if (nv.optionalRange != null)
			for (int i = 0; i < nv.optionalRange.length; i++)
				append(text, "[" + nv.optionalRange[i].fromRank + "-" + nv.optionalRange[i].toRank + "]");
		if (nv.optionalSpec != null)
			for (int i = 0; i < nv.optionalSpec.length; i++)
				append(text, nv.optionalSpec[i]);
		if (!isEmpty(nv.StartMileStoneName) || !isEmpty(nv.EndMileStoneName))
			append(text, (isEmpty(nv.StartMileStoneName) ? "" : nv.StartMileStoneName) + " - "
					+ (isEmpty(nv.EndMileStoneName) ? "" : nv.EndMileStoneName));
		return text.toString();
	}

	private static void append(StringBuffer text, String part) {
		if (text.length() > 0)
			text.append(' ');
		text.append(part);
	}

	private static String dateToString(DateCorba date) {
		if (date == null)
			return "";
		return date.year + "/" + (date.month < 10 ? "0" : "") + date.month + "/" + (date.day < 10 ? "0" : "") + date.day;
	}
}
