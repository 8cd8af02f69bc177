package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CloseCATletCommand;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import javax.swing.JOptionPane;

/**
 * 
 * Close Sheet Editor. uses the CATJOvalButtonPane class for the warning dialog given if there is unsaved data
 * 
 */

public class CloseCommand extends CloseCATletCommand
{
    public CloseCommand()
    {
        super();
    }

    /**
     * Closes the sheet editor. If the sheet model holds unsaved changes, the user is asked to
     * confirm first; on refusal the command completes without closing.
     */
    public void start()
    {

        VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) getMasterCATlet();

        // Unsaved changes in the sheet model trigger a confirmation first.
        if (catlet.getSheetEditor().getSheetModel2().isDirty())
        {
            // Warning to confirm that the user wants to close with pending updates
            if (CATJOvalButtonPane.showConfirmDialog(catlet, VpmLanguage.VPMSheetEditorRB
                    .getString("WarningMsg.UpdatesToDo"), VpmLanguage.VPMSheetEditorRB
                    .getString("Title.Warning"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)

            {
                // Close the object in the application 
                ((VPMSheetEditor) catlet.getSheetEditor()).firePropertyChangeEvent("Close", null,
                        null);

                super.start();
            }
            else
            {
                // Ends the command without closing.
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }
        }
        else
        {
            // Close the object in the application 
            ((VPMSheetEditor) catlet.getSheetEditor()).firePropertyChangeEvent("Close", null, null);

            super.start();
        }
    }
}
