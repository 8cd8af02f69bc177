/* Stand-in for the portal framework: portal check box menu item. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JCheckBoxMenuItem;

public class CATJCheckBoxMenuItem extends JCheckBoxMenuItem {
    public CATJCheckBoxMenuItem(String text, boolean selected) { super(text, selected); }
}
