/* Stand-in for the portal framework: text field holding a date. */
package com.lanvebex.catweb.base.awt;

import java.util.Date;
import javax.swing.JTextField;

public class JDateTextField extends JTextField {
    private final DateText text = new DateText();

    public JDateTextField() { this((Date) null); }

    public JDateTextField(Date date) {
        super(20);
        setDate(date);
    }

    public void setDateContent(int content) {
        Date d = getDate();
        text.content = content;
        text.show(this, d);
    }

    public void setDateStyle(int style) {
        Date d = getDate();
        text.style = style;
        text.show(this, d);
    }

    /** The date shown; null when the text is empty or not a date. */
    public Date getDate() { return text.parse(this); }

    public void setDate(Date d) { text.show(this, d); }

    public boolean isDisplayedDateValid() { return text.parse(this) != null; }
}
