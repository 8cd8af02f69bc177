/* Stand-in for the portal framework: portal panel. */
package com.lanvebex.catweb.base.swing;

import java.awt.LayoutManager;
import javax.swing.JPanel;

public class CATJPanel extends JPanel {
    public CATJPanel() { super(); }
    public CATJPanel(LayoutManager layout) { super(layout); }
}
