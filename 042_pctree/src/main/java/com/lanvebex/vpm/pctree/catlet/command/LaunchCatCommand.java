package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

/**
 *Command which reports completion as soon as it is started.
 */
public class LaunchCatCommand extends Command {
  
  public void initialize() {}

  /**
   * Entry point. Execute the command
   */
  public void start() {
    
    // Does no work of its own and reports completion with code 1 as soon as it starts.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void suspend() {}
  public void resume() {}

  // Method for stop the Command
  public void stop() {
    
  }

  public void cleanup() {}

}
