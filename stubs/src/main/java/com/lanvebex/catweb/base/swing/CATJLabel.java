/* Stand-in for the portal framework: portal label. */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class CATJLabel extends JLabel {
    public CATJLabel() { super(); }
    public CATJLabel(String text) { super(text); }
    public CATJLabel(Icon icon) { super(icon); }
    public CATJLabel(String text, int align) { super(text, align); }
    public CATJLabel(String text, Icon icon, int align) { super(text, icon, align); }
}
