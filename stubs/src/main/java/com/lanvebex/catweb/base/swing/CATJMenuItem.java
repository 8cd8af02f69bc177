/* Stand-in for the portal framework: portal menu item. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JMenuItem;

public class CATJMenuItem extends JMenuItem {
    public CATJMenuItem() { super(); }
    public CATJMenuItem(String text) { super(text); }
}
