/* Stand-in for the portal framework: portal push button. */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JButton;

public class CATJOvalButton extends JButton {
    public CATJOvalButton() { super(); }
    public CATJOvalButton(String text) { super(text); }
    public CATJOvalButton(Icon icon) { super(icon); }
    public CATJOvalButton(String text, Icon icon) { super(text, icon); }
}
