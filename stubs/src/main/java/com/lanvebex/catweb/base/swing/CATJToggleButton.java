/* Stand-in for the portal framework: portal toggle button. */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class CATJToggleButton extends JToggleButton {
    public CATJToggleButton(Icon icon) { super(icon); }
}
