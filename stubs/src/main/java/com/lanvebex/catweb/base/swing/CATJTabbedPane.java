/* Stand-in for the portal framework: portal tabbed pane. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JTabbedPane;

public class CATJTabbedPane extends JTabbedPane {
    public CATJTabbedPane() { super(); }
}
