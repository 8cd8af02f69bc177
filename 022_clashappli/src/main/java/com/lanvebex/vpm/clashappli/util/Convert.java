package com.lanvebex.vpm.clashappli.util;

/**
 * Conversions of the clash settings values.
 */
public class Convert {

	/**
	 * The number written in the text, whose decimal separator is the one given (e.g. "1,50" with
	 * ","): null when the text is not a number.
	 */
	public static Float ConvertToNum(String text, String decimalSeparator) {
		try {
			return Float.valueOf(text.trim().replace(decimalSeparator, "."));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
