/* Stand-in for the portal framework: portal date text field. */
package com.lanvebex.catweb.base.swing;

import java.util.Date;
import com.lanvebex.catweb.base.awt.JCalendarTextField;

public class CATJCalendarTextField extends JCalendarTextField {
    public CATJCalendarTextField() { super(); }
    public CATJCalendarTextField(int columns) { super(columns); }
    public CATJCalendarTextField(Date date) { super(date); }
}
