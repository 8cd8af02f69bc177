/*
 * Dialog that stops the owning EditFilterSheetEditorCommand only when its own inherited cancel
 * button fires an action.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

final class EditFilterSheetEditorCommand$1 extends OKCancelCommandDialog {
    private final EditFilterSheetEditorCommand this$0;

    EditFilterSheetEditorCommand$1(EditFilterSheetEditorCommand command, Frame frame, String title) {
        super(frame, title);
        this.this$0 = command;
    }

    public void actionPerformed(ActionEvent event) {
        // Events from any other source, including other buttons, are ignored by this handler.
        if (event.getSource() == this.cancelButton)
            this.this$0.stopCommand();
    }
}
