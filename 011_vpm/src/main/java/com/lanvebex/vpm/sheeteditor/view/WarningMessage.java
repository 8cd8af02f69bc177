/*
 * Shows a modal warning dialog with a single OK button as soon as an instance is built, and closes
 * it when that button is pressed. The constructor wraps the message in an option pane and a dialog
 * over the anchor and shows it. actionPerformed, registered on the button, detaches itself and
 * disposes the dialog.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WarningMessage implements ActionListener {

    private CATJOvalButton[] optionButtons = null;
    private JDialog dialog = null;

    /**
     * constructor
     */
    public WarningMessage(String message, Component anchor) {
        // JOptionPane.createDialog returns a modal dialog, so the constructor does not return
        // until the dialog is closed.
        createAndShowDialog(message, anchor);
    }

    private void createAndShowDialog(String message, Component anchor) {
        optionButtons = new CATJOvalButton[1];
        optionButtons[0] = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));

        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].addActionListener(this);
        }

        JOptionPane pane = new CATJOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, optionButtons);
        dialog = pane.createDialog(anchor, VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"));
        dialog.show();
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == optionButtons[0]) {
            for (int i = 0; i < optionButtons.length; i++) {
                // Listeners are removed before dispose so the button keeps no reference to this
                // object.
                optionButtons[i].removeActionListener(this);
            }
            dialog.dispose();
            dialog = null;
            //Everything is done by now
            return;
        }
    }
}
