/* Stand-in for the portal framework: zone holding tool bars side by side. */
package com.lanvebex.catweb.base.swing;

import java.awt.FlowLayout;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class CATJBitmapToolBarZone extends JPanel {
    public CATJBitmapToolBarZone() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    public void addToolBar(JToolBar bar) {
        add(bar);
        revalidate();
    }
}
