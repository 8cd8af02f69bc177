/*
 * Supplies the bookmark command with the rows currently selected in the master catlet's sheet
 * editor.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

public class BookmarkCommand extends BookmarkCmd
{

    protected XNode[] getSelectedXNode()
    {
        // The master catlet must be a VPMSheetEditorCATlet, or this cast fails.
        return ((VPMSheetEditorCATlet) ((Command) this).getMasterCATlet()).getSheetEditor()
                .getSelectedXNodes();
    }

}
