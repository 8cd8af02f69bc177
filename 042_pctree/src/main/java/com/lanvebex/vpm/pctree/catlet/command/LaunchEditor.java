/*
 * Opens the current selection in a single step: start builds a temporary OpenFromPCEditorCmdHeader
 * bound to this catlet, runs its double-click handler with a synthetic event, cleans it up and
 * reports the command unselected, so nothing is left running.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;

import java.awt.event.ActionEvent;

/**
 *This Command opens the current selection through OpenFromPCEditorCmdHeader
 */


public class LaunchEditor extends Command {
  
  
  public void initialize() {}

  /**
   * Entry point. Execute the command
   */
  public void start() {

    OpenFromPCEditorCmdHeader sendCmd  = new OpenFromPCEditorCmdHeader ();

    sendCmd.setMasterCATlet((PCEditorCATlet)getMasterCATlet());

    sendCmd.doubleClickPerformed(new ActionEvent(this,-999,"command"));
    // The header is cleaned up right after use and is never kept.
    sendCmd.cleanup();

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {
  }

  public void cleanup() {}


  public void suspend() {
    this.stop();
  }

  public void resume() {
  }
}
