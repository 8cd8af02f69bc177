/*
 * Variant of ClashManagerCmd that queries as soon as it is initialized. After the parent builds
 * the toolbar, it turns the current selection into filter rows. It then runs the query, or clears
 * results and sends a no-selection message when there are no rows.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.CommonSupport;

public class ListRelatedClashesCommand extends ClashManagerCmd
{
  public void initialize()
  {
    ClashTrace.println("*-- ListRelatedClashesCommand.initialize() :IN");

    super.initialize();
    
    createFiltersForCurrentSelection();
    ClashTrace.println("ListRelatedClashesCommand: isBZone=FALSE, Calling createFiltersForCurrentSelection");
    
    refreshTitle(HELP_QRYITEM);

    if ((filterRows == null) || (filterRows.size() == 0) )
    {
      CommonSupport.sendNonAckMessage(0, NOIISELECTED_MESS );
      searchCtrl.clearAllResults();
    }
    else 
      searchCtrl.executeQuery(filterRows);
    
    ClashTrace.println("*-- ListRelatedClashesCommand.initialize() :OUT");
  }
}
