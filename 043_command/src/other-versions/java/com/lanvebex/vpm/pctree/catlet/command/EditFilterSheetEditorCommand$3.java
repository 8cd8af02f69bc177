/*
 * Window listener that calls stopCommand on the owning EditFilterSheetEditorCommand when the user
 * tries to close the window.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditFilterSheetEditorCommand$3 extends WindowAdapter {
    private final EditFilterSheetEditorCommand this$0;

    EditFilterSheetEditorCommand$3(EditFilterSheetEditorCommand command) {
        this.this$0 = command;
    }

    public void windowClosing(WindowEvent event) {
        this.this$0.stopCommand();
    }
}
