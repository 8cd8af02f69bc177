/* Stand-in for the portal framework: the status bar of a CATlet (a one-line text panel). */
package com.lanvebex.catweb.tools.awt;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
    private final JLabel label = new JLabel(" ");

    public StatusBar() {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public void displayMessage(String message) {
        label.setText(message == null || message.isEmpty() ? " " : message);
    }
}
