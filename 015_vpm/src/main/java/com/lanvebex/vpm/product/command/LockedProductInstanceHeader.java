/*
 * Enables the command only when exactly one cell of type 5 is selected, that cell passes checkLock
 * with 1 and 2, and its father passes checkLock with 0 and 1. setMasterCATlet registers this
 * header as a selection listener and cleanup removes it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class LockedProductInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
  public void setMasterCATlet(ICATlet aCATlet)
  {
    super.setMasterCATlet(aCATlet);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }

  /**
   * Cleans up the command header. Deactivates listening components.
   */

  public void cleanup()
  {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    super.cleanup();
  }

  /**
   * This method is called via the InstanceSelectedEventListener when the current selection has been changed.
   */
  public void InstanceSelected(InstanceSelectedEvent event)
  {
    // Starts false, so any failed check under case 1 disables the command.
    boolean enable = false;

    // Event types other than 1 and 2 leave the enabled state unchanged.
    switch (event.getType())
    {
      case 1:
      CellTree[] cellTrees = event.getCellsSelected();

      // ensure we have only one selection
      if (cellTrees != null && cellTrees.length == 1)                      
      {
        if(cellTrees[0].getType() == 5)
        {
          if (checkLock(cellTrees[0], 1, 2))
          {
            if (checkLock(cellTrees[0].getFather(), 0, 1))
            {
              enable = true;
            }
          }
        }
      }
      // Runs for every type 1 event, so a null, empty or multiple selection disables the command.
      setEnabled(enable);
      break;

      // Type 2 always disables the command, whatever cells the event carries.
      case 2:
        setEnabled(false);
        break;
    }
  }
}
