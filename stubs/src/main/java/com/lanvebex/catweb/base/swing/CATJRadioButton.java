/* Stand-in for the portal framework: portal radio button. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JRadioButton;

public class CATJRadioButton extends JRadioButton {
    public CATJRadioButton() { super(); }
    public CATJRadioButton(String text) { super(text); }
    public CATJRadioButton(String text, boolean selected) { super(text, selected); }
}
