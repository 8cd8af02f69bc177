/* Stand-in for the portal framework: portal check box. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JCheckBox;

public class CATJCheckBox extends JCheckBox {
    public CATJCheckBox() { super(); }
    public CATJCheckBox(String text) { super(text); }
    public CATJCheckBox(String text, boolean selected) { super(text, selected); }
}
