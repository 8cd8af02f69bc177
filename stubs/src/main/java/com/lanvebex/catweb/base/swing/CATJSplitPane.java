/* Stand-in for the portal framework: portal split pane. */
package com.lanvebex.catweb.base.swing;

import java.awt.Component;
import javax.swing.JSplitPane;

public class CATJSplitPane extends JSplitPane {
    public CATJSplitPane(int orientation) { super(orientation); }
    public CATJSplitPane(int orientation, Component left, Component right) { super(orientation, left, right); }
}
