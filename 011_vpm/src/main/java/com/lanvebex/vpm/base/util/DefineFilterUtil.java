package com.lanvebex.vpm.base.util;

import java.util.Date;

/**
 * Filter expression parsing of the query panels, with dates written in the long date format of
 * the user's locale, as the query panels show them.
 */
public class DefineFilterUtil extends DefineFilterUtilBase {

    /**
     * The date, or null when the text is not a date in that format.
     */
    protected Date parseDate(String dateString) {
        if (dateString == null)
            return null;
        return VpmUtilities.parseDate(dateString.trim(), VpmUtilities.getDateFormatObject());
    }
}
