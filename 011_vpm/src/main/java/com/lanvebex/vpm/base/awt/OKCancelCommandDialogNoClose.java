/*
 * Overrides the inherited action handling: events from any other source, the OK button included,
 * are ignored here and leave the dialog open. Both constructors pass their arguments straight to
 * the parent.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class OKCancelCommandDialogNoClose extends OKCancelCommandDialog {

    public OKCancelCommandDialogNoClose (Component component, String title) {
        super(component, title);
    }

    public OKCancelCommandDialogNoClose (Frame frame, String title) {
        super(frame, title);
    }
    
    // Only the Cancel button closes the dialog
    public void actionPerformed (ActionEvent ev) {
        if (ev.getSource() == (Object)cancelButton) {
            closeDialog();
        }
    }

}
