/*
 * Shows a message dialog with a single OK button as soon as it is constructed, building a
 * CATJOptionPane from the given type, title and message over the parent component. When OK is
 * pressed, actionPerformed detaches itself from the button, disposes the dialog and drops the
 * reference to it.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class MessageBox implements ActionListener {

    private CATJOvalButton optionButtons[] = null;
    private JDialog dialog = null;

    public MessageBox(int type, String title, String msg, Component parent) {
        // One slot only; actionPerformed tests index 0.
        optionButtons = new CATJOvalButton[1];
        optionButtons[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));

        for (int i=0 ; i<optionButtons.length ; i++) {
            optionButtons[i].addActionListener(this);
        }

        CATJOptionPane pane = new CATJOptionPane(msg, type,CATJOptionPane.DEFAULT_OPTION, null, optionButtons);
        dialog = pane.createDialog(parent, title);
        dialog.show();
    }

    public void actionPerformed (ActionEvent evt) {

        if (evt.getSource() == optionButtons[0]) {
            for (int i=0 ; i<optionButtons.length ; i++) {
                optionButtons[i].removeActionListener(this);
            }
            dialog.dispose();
            dialog = null;
        }
    }
}
