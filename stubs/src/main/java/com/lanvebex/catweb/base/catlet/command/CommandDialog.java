/* Stand-in for the portal framework: a dialog of a command, which can stop the command when it closes. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;

import java.awt.Frame;
import java.awt.event.WindowEvent;

public class CommandDialog extends CATletDialog {
    private Command command;

    public CommandDialog(Frame owner, String title) {
        super(owner, title);
    }

    /** The dialog follows the command's master CATlet. */
    public void linkToComponent(Command c) { if (c != null) linkToComponent(c.getMasterCATlet()); }

    public void unlinkToComponent(Command c) { if (c != null) unlinkToComponent(c.getMasterCATlet()); }

    /**
     * The command is canceled and ends (its end event, as on OK, which its header hears) when the
     * dialog is closed (closeDialog, or the window's close button), once the event that closed it
     * is handled, unless the command is over by then (its OK button closes the dialog first and
     * then does its work); a dialog only hidden, to be shown again, leaves it running. null
     * forgets it.
     */
    public void stopCommandOnClose(Command c) { command = c; }

    /** The window's close button does nothing (the dialog is closed by the program). */
    public void doNothingOnClose() { setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); }

    public void closeDialog() {
        super.closeDialog();
        stopCommand();
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING && getDefaultCloseOperation() != DO_NOTHING_ON_CLOSE) stopCommand();
    }

    private void stopCommand() {
        if (command == null) return;
        Command c = command;
        command = null;
        javax.swing.SwingUtilities.invokeLater(() -> {
            if (c.getExecutionStatus() != -1) return;
            c.fireCommandCanceled();
        });
    }
}
