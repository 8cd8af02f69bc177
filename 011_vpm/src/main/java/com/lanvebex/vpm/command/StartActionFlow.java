/*
 * Command that creates an action of type ACTION through CommonSupport when started, then marks
 * itself unselected.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

public class StartActionFlow extends Command
{
  public void initialize()
  {}

  public void cleanup()
  {}

  public void start()
  {
    CommonSupport.createActionwithType("ACTION");
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {}

  public void suspend()
  {}

  public void resume()
  {}
}
