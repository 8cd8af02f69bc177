/* Stand-in for the portal framework: portal scroll pane. */
package com.lanvebex.catweb.base.swing;

import java.awt.Component;
import javax.swing.JScrollPane;

public class CATJScrollPane extends JScrollPane {
    public CATJScrollPane() { super(); }
    public CATJScrollPane(Component view) { super(view); }
    public CATJScrollPane(Component view, int vsbPolicy, int hsbPolicy) { super(view, vsbPolicy, hsbPolicy); }
}
