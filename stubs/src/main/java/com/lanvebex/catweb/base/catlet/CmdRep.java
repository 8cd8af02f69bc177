/* Stand-in for the portal framework: the widget showing a command header in a menu, popup or toolbar. */
package com.lanvebex.catweb.base.catlet;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class CmdRep {
    protected JComponent ui;

    public CmdRep() {
    }

    public CmdRep(JComponent ui) {
        this.ui = ui;
    }

    public JComponent getUI() { return ui; }

    public void setUI(JComponent ui) { this.ui = ui; }

    public void setEnabled(boolean b) { if (ui != null) ui.setEnabled(b); }

    public void setVisible(boolean b) { if (ui != null) ui.setVisible(b); }

    public void setSelected(boolean b) { if (ui instanceof AbstractButton) ((AbstractButton) ui).setSelected(b); }

    public void setText(String text) { if (ui instanceof AbstractButton) ((AbstractButton) ui).setText(text); }

    public String getText() { return ui instanceof AbstractButton ? ((AbstractButton) ui).getText() : null; }
}
