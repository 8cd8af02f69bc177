package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * This class Implements the LockedInstance command header for the Lock/Unlock command. It is
 * messaged by the Catlet InstanceModel when the current instance selection has been changed. It is
 * enabled only for a single selection whose lock state and its father's lock state are accepted.
 *
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public class LockedInstanceHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
  XNode[] listOfXNodes = null;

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
  }

  public void InstanceSelected(InstanceSelectedEvent event)
  {
    boolean enable = false;

    switch (event.getType())
    {
      case 1:
        CellTree[] cellTrees = event.getCellsSelected();

        // ensure we have only one selection
        if (cellTrees != null && cellTrees.length == 1)
        {
          if (cellTrees[0].getType() == 3 || cellTrees[0].getType() ==
            4 || cellTrees[0].getType() == 5)
          {
            if (checkLock(cellTrees[0], 0, 1))
            {
              if (checkLock(cellTrees[0].getFather(), 0, 1))
              {
                enable = true;
              }
            }
          }
        }

        setEnabled(enable);
        break;

      case 2:
        setEnabled(false);
        break;
    }
  }
}
