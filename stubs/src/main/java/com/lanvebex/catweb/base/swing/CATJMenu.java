/* Stand-in for the portal framework: portal menu. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JMenu;

public class CATJMenu extends JMenu {
    public CATJMenu(String text) { super(text); }
}
