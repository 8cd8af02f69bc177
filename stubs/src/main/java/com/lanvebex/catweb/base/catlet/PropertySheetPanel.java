/* Stand-in for the portal framework: one row of a CATlet property sheet (label and editor). */
package com.lanvebex.catweb.base.catlet;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertySheetPanel extends JPanel {
    public PropertySheetPanel(String label, Component editor) {
        super(new BorderLayout(8, 0));
        add(new JLabel(label), BorderLayout.WEST);
        add(editor, BorderLayout.CENTER);
    }
}
