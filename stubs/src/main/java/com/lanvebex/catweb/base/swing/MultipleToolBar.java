/* Stand-in for the portal framework: tool bar of a tool bar zone. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JToolBar;

public class MultipleToolBar extends JToolBar {
    public MultipleToolBar() {
        super();
        setFloatable(false);
    }
}
