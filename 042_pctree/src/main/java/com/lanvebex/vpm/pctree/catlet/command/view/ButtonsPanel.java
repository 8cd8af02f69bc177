package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel holding the view of a command above its OK and Cancel buttons, and a Validate button
 * when asked for. Listeners receive the buttons' events; isOkAction, isCancelAction and
 * isValidateAction tell which button was pressed, from the event's command: the button's label,
 * so that they also tell the portal's own OK and Cancel buttons.
 */
public class ButtonsPanel extends JPanel {

    private static final String OK_ACTION = BaseLanguage.getWidgetsString("Button_OK");
    private static final String CANCEL_ACTION = BaseLanguage.getWidgetsString("Button_Cancel");
    private static final String VALIDATE_ACTION = ProductClassLanguage.getWidgetsString("Validate");

    public JButton okButton;
    public JButton cancelButton;
    public JButton validateButton;

    /**
     * @param view the view of the command
     * @param withValidate whether the Validate button is shown
     */
    public ButtonsPanel(Component view, boolean withValidate) {
        super(new BorderLayout());
        okButton = new CATJOvalButton(OK_ACTION);
        cancelButton = new CATJOvalButton(CANCEL_ACTION);
        validateButton = new CATJOvalButton(VALIDATE_ACTION);
        validateButton.setVisible(withValidate);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(validateButton);
        buttons.add(cancelButton);
        if (view != null) add(view, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * A panel with the Validate button, for the view named name (e.g. "TYPEDEFINE").
     */
    public ButtonsPanel(Component view, boolean withValidate, String name) {
        this(view, true);
        setName(name);
    }

    public void addActionListener(ActionListener l) {
        okButton.addActionListener(l);
        cancelButton.addActionListener(l);
        validateButton.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        okButton.removeActionListener(l);
        cancelButton.removeActionListener(l);
        validateButton.removeActionListener(l);
    }

    public void setOkEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    public static boolean isOkAction(ActionEvent e) {
        return OK_ACTION.equals(e.getActionCommand());
    }

    public static boolean isCancelAction(ActionEvent e) {
        return CANCEL_ACTION.equals(e.getActionCommand());
    }

    public static boolean isValidateAction(ActionEvent e) {
        return VALIDATE_ACTION.equals(e.getActionCommand());
    }
}
