/*
 * Empties every result of the master SearchResultCATlet, shows a status message, resets the view's
 * current page, then fires UNSELECTED so the command ends at once. The master must be a
 * SearchResultCATlet whose view is a SearchResultView.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class ClearResultCmd extends Command {

  public void setMasterCATlet(ICATlet tlet) {
    super.setMasterCATlet(tlet);

    
  }

  public void initialize() {}

  /**
   * The current page is reset only after the results have been cleared and the status bar updated.
   */
  public void start() {
    ((SearchResultCATlet)getMasterCATlet()).clearAllResults();

    ((SearchResultCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBResultsCleared"));

    // Reset current page
    ((SearchResultView)getMasterCATlet().getView()).resetCurrentPage ();

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {}
  public void cleanup() {}
  public void suspend() {}
  public void resume() {}

}
