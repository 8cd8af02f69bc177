/*
 * Clears the filter of the master SearchFilterCATlet as a one-shot action. start clears the
 * filter, shows a status message, and fires UNSELECTED right away. The master must be a
 * SearchFilterCATlet, or the cast fails.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class ClearFilterCmd extends Command {

  public void setMasterCATlet(ICATlet tlet) {
    super.setMasterCATlet(tlet);
  }

  public void initialize() {}

  public void start() {
    // Clear filter
    ((SearchFilterCATlet)getMasterCATlet()).clearFilter();

    ((SearchFilterCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBFilterCleared"));

    // UNSELECTED ends the command as soon as the action is done, so the lifecycle methods below
    // have nothing to hold or release.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {}
  public void cleanup() {}
  public void suspend() {}
  public void resume() {}

}
