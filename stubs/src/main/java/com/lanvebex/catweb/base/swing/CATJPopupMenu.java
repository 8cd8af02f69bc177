/* Stand-in for the portal framework: portal popup menu. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JPopupMenu;

public class CATJPopupMenu extends JPopupMenu {
    public CATJPopupMenu() { super(); }
    public CATJPopupMenu(String label) { super(label); }
}
