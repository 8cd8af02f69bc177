package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ChangeStatusPanel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Change status of all selected object if applicable to all. A dialog displays
 * all the possible new states for the selected objects, and the user can select a particular state.
 *
 */

public class ChangeStatusCommand extends Command implements ActionListener
{
    /**
     * Associated dialog.
     */
    private ChangeStatusPanel statusView;

    /**
     * Set in start and reused by actionPerformed.
     */
    private VPMSheetEditorCATlet catlet;

    /**
     * Selection captured when the command starts; the dialog applies to this array even if the
     * selection changes afterwards.
     */
    private XNode[] xnodes;

    /**
     * Default Constructor.
     */
    public ChangeStatusCommand()
    {
        super();

        statusView = null;
        catlet = null;
        xnodes = null;
    }

    public void initialize()
    {
    }

    /**
     * Starts command.
     * <ul>
     * <li>Get parameters from selected objects</li>
     * <li>Open dialog</li>
     * <li>Updates business data</li>
     * <li>Updates IHM</li>
     * <li>Release command</li>
     * <ul>
     */
    public void start()
    {
        catlet = (VPMSheetEditorCATlet) getMasterCATlet();
        // With pending changes the user is warned and the command ends without changing anything.
        if (catlet.getSheetModel().isDirty())
        {
            new WarningMessage(
                    VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustResolveChanges"),
                    CommonSupport.getMainFrame());
            // Fires the same completion event as the normal path, so the command ends either way.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else
        {
            xnodes = catlet.getSheetEditor().getSelectedXNodes();
            if (xnodes == null)
            {
                xnodes = new XNode[0];
            }

            changeStatus();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    /**
     * Change status of the selected object.
     * <ul>
     * <li>Get transitions for all selected object</li>
     * <li>Open dialog if all transitions are identical</li>
     * <ul>
     */
    private void changeStatus()
    {
        XNode rowToProcess = null;
        String[] transitions = null;
        String[] nextTransitions = null;
        boolean allTransitionIdentic = true;

        // Each row's transitions are compared with the previous row's in order, so [a, b] and [b,
        // a] count as different.
        nodes: for (int i = 0; i < xnodes.length; i++)
        {
            rowToProcess = xnodes[i];
            transitions = catlet.getSheetModel().getIdentityCardModel().getTransitions(rowToProcess);

            if (nextTransitions != null)
            {
                if (transitions.length != nextTransitions.length)
                {
                    allTransitionIdentic = false;
                    break;
                }
                else
                {
                    for (int j = 0; j < transitions.length; j++)
                    {
                        if (!transitions[j].equals(nextTransitions[j]))
                        {
                            allTransitionIdentic = false;
                            break nodes;
                        }
                    }
                }
            }
            nextTransitions = transitions;
        }

        // An empty selection never enters the loop, leaving transitions null, so it falls through
        // to the "not identical" warning.
        if (allTransitionIdentic && ((transitions != null) && (transitions.length > 0)))
        {
            statusView = new ChangeStatusPanel(CommonSupport.getMainFrame(),
                    VpmLanguage.VPMSheetEditorRB.getString("ChangeStatus.Title"), transitions);
            statusView.centerDialog();
            // OK is wired to actionPerformed, which applies the chosen transition.
            statusView.OKButton.addActionListener(this);
            statusView.show();
        }
        else
            if (allTransitionIdentic && (transitions != null) && (transitions.length <= 0))
            {
                // All rows agree but have no transition available.
                new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.ChangeStatus"),
                        CommonSupport.getMainFrame());
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
                        .getString("StatusBar.ChangeStatusFailed"));
            }
            else
            {
                new WarningMessage(
                        "All selected rows do not have identical transitions, cannot change status.",
                        CommonSupport.getMainFrame());
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
                        .getString("StatusBar.ChangeStatusFailed"));
            }
    }

    /**
     * Called when validation button is pushed in the associated dialog.
     * <ul>
     * <li>Apply the selected transition to the selected objects in the sheet model</li>
     * <ul>
     */
    public void actionPerformed(ActionEvent aVet)
    {
        if (aVet.getSource() == statusView.OKButton)
        {
            statusView.setVisible(false);
            String newtransition = statusView.getSelectedTransition();
            // The transition is applied to all captured rows; the boolean result selects the
            // status bar message.
            if (catlet.getSheetModel().applyTransition(xnodes, newtransition))
            {
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
                        .getString("StatusBar.ChangeStatusSuccessful"));
            }
            else
            {
                catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
                        .getString("StatusBar.ChangeStatusFailed"));
            }
        }
    }

    /**
     * If some extra model management must occur when command execution stops, consider putting it in this method.
     */
    public void stop()
    {
    }

    /**
     * If some extra model management must occur when command cleanup is ordered, consider putting it in this method.
     */
    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
}
