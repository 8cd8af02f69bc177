/* Stand-in for the portal framework: date text field. */
package com.lanvebex.catweb.base.awt;

import java.util.Date;
import javax.swing.JTextField;

public class JCalendarTextField extends JTextField {
    private final DateText text = new DateText();

    public JCalendarTextField() { super(20); }

    public JCalendarTextField(int columns) { super(columns); }

    public JCalendarTextField(Date date) {
        super(20);
        setDate(date);
    }

    /** 0: date, 1: time, 2: date and time. */
    public void setDateContent(int content) {
        Date d = getDate();
        text.content = content;
        text.show(this, d);
    }

    /** A java.text.DateFormat style. */
    public void setDateStyle(int style) {
        Date d = getDate();
        text.style = style;
        text.show(this, d);
    }

    /** The date typed; null when the field is empty or does not hold a date. */
    public Date getDate() { return text.parse(this); }

    public void setDate(Date d) { text.show(this, d); }

    /** Seconds since 1970 of the date shown, -1 when there is none. */
    public long getDateInSeconds() {
        Date d = getDate();
        return d == null ? -1 : d.getTime() / 1000;
    }

    public boolean isDisplayedDateValid() { return getDate() != null; }

    public void clearDateAndField() { setText(""); }
}
