/*
 * Turns a window's closing request into an UNSELECTED event fired by the command it was built
 * with, so the command's listeners react to the close.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TransferClashOwnerCmdWindowListener extends WindowAdapter {

  private final TransferClashOwnerCmd cmd;

  TransferClashOwnerCmdWindowListener(final TransferClashOwnerCmd cmd) {
    this.cmd = cmd;
  }

  // Closing the window notifies the command's listeners with event type 1.
  public void windowClosing(final WindowEvent e) {
    // The command is passed as both event arguments.
    cmd.fireCommandEvent(new CommandEvent(cmd, cmd, CommandEvent.UNSELECTED));
  }
}
