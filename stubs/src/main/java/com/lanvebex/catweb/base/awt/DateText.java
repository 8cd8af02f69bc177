/* Stand-in for the portal framework: text of a date field: format chosen by content and style. */
package com.lanvebex.catweb.base.awt;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import javax.swing.JTextField;

/** Shared by the date fields. Content 0: date, 1: time, 2: date and time; style: a DateFormat style. */
final class DateText {
    int content = 0;
    int style = DateFormat.SHORT;

    DateFormat format() {
        int s = style < DateFormat.FULL || style > DateFormat.SHORT ? DateFormat.SHORT : style;
        java.util.Locale l = com.lanvebex.catweb.tools.resource.Language.getLocale();
        switch (content) {
            case 1: return DateFormat.getTimeInstance(s, l);
            case 2: return DateFormat.getDateTimeInstance(s, s, l);
            default: return DateFormat.getDateInstance(s, l);
        }
    }

    Date parse(JTextField f) {
        String t = f.getText().trim();
        if (t.isEmpty()) return null;
        try {
            DateFormat df = format();
            df.setLenient(false);
            return df.parse(t);
        } catch (ParseException e) {
            return null;
        }
    }

    void show(JTextField f, Date d) {
        f.setText(d == null ? "" : format().format(d));
    }
}
