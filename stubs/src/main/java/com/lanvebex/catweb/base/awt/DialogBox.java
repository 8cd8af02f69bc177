/* Stand-in for the portal framework: dialog with an optional row of standard buttons. */
package com.lanvebex.catweb.base.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogBox extends JDialog {
    /** Button combinations: none, OK + Cancel, OK, Yes + No, Close. */
    public static final int NO_BUTTONS = -1;
    public static final int OK_CANCEL = 0;
    public static final int OK = 1;
    public static final int YES_NO = 2;
    public static final int CLOSE = 3;

    private final Map<String, JButton> buttons = new LinkedHashMap<>();
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    private final ActionListener hider = e -> {
        String c = e.getActionCommand();
        if ("CANCEL".equals(c) || "CLOSE".equals(c)) closeDialog();
    };

    public DialogBox() { super(); }

    public DialogBox(Frame owner) { super(owner); }

    public DialogBox(Frame owner, String title) { super(owner, title); }

    public DialogBox(Frame owner, String title, boolean modal) { super(owner, title, modal); }

    public DialogBox(Dialog owner, String title) { super(owner, title); }

    /** Puts the buttons of the combination at the bottom; their action commands are OK, CANCEL, YES, NO, CLOSE. */
    public void setButtonsCombination(int combination) {
        for (JButton b : buttons.values()) b.removeActionListener(hider);
        buttons.clear();
        buttonPanel.removeAll();
        switch (combination) {
            case OK_CANCEL: addButton("OK", "OK"); addButton("CANCEL", "Cancel"); break;
            case OK: addButton("OK", "OK"); break;
            case YES_NO: addButton("YES", "Yes"); addButton("NO", "No"); break;
            case CLOSE: addButton("CLOSE", "Close"); break;
            default: break;
        }
        getContentPane().remove(buttonPanel);
        if (!buttons.isEmpty()) getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        validate();
    }

    private void addButton(String command, String label) {
        JButton b = new JButton(label);
        b.setActionCommand(command);
        b.addActionListener(hider);
        buttons.put(command, b);
        buttonPanel.add(b);
    }

    /** The button with that action command (OK, CANCEL, YES, NO, CLOSE; case ignored), or null. */
    public JButton getButton(String command) {
        return command == null ? null : buttons.get(command.toUpperCase(java.util.Locale.ROOT));
    }

    public void addButtonActionListener(ActionListener l) {
        for (JButton b : buttons.values()) b.addActionListener(l);
    }

    public void removeButtonActionListener(ActionListener l) {
        for (JButton b : buttons.values()) b.removeActionListener(l);
    }

    public void closeDialog() {
        setVisible(false);
    }
}
