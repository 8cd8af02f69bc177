/* Stand-in for the portal framework: portal dialog. */
package com.lanvebex.catweb.base.swing;

import java.awt.Frame;
import javax.swing.JDialog;

public class CATJDialog extends JDialog {
    public CATJDialog(Frame owner, String title, boolean modal) { super(owner, title, modal); }
}
