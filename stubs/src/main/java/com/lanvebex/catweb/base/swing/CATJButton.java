/* Stand-in for the portal framework: portal button. */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JButton;

public class CATJButton extends JButton {
    public CATJButton() { super(); }
    public CATJButton(String text) { super(text); }
    public CATJButton(Icon icon) { super(icon); }
}
