/*
 * Command that creates a SEARCH action under a waiting cursor when started, then marks itself
 * unselected. It is a publisher on the global hookup from construction until cleanup.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * <code>StartSearch</code> starts a search action.
 */
public class StartSearch extends Command
{
  public StartSearch()
  {
    // Paired with the removal in cleanup.
    Hookup.getGlobalHookup().addPublisher(this);
  }

  public void cleanup()
  {
    Hookup.getGlobalHookup().removePublisher(this);
  }

  public void initialize()
  {
  }

  public void resume()
  {
  }

  public void start()
  {
    CommonSupport.showWaitingCursor();
    CommonSupport.createActionwithType("SEARCH");
    CommonSupport.hideWaitingCursor();
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {

  }
  public void suspend()
  {

  }
}
