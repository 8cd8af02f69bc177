/*
 * Dialog that stops the owning EditFilterSheetEditorCommand when the Cancel button of that
 * command's m_fltPanel fires an action.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

final class EditFilterSheetEditorCommand$2 extends OKCancelCommandDialog {
    private final EditFilterSheetEditorCommand this$0;

    EditFilterSheetEditorCommand$2(EditFilterSheetEditorCommand command, Frame frame, String title) {
        super(frame, title);
        this.this$0 = command;
    }

    public void actionPerformed(ActionEvent event) {
        // This compares against m_fltPanel's button, not the inherited cancelButton, so m_fltPanel
        // must be set before any action event arrives.
        if (event.getSource() == this.this$0.m_fltPanel.getCancelButton())
            this.this$0.stopCommand();
    }
}
