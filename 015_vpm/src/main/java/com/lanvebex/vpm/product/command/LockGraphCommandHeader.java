package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 * This class Implements the command header for the Lock/Unlock command. It is messaged by the
 * Catlet InstanceModel when the current instance selection has been changed.
 *
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public class LockGraphCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
  
  public LockGraphCommandHeader()
  {
    super();
    setValid(false);
  }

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

  public void InstanceSelected(InstanceSelectedEvent event)
  {
    CellTree[] cellTrees = event.getCellsSelected();
    boolean docLock = true;

    if (cellTrees != null && cellTrees.length > 0)
    {
      docLock = true;

      // Loop through all the cells
      for (int i = 0; i < cellTrees.length; i++)
      {
        int cellType = cellTrees[i].getType();
        if (cellType != 3 && cellType != 4 &&
          cellType != 5 && cellType != 6 && cellType !=
          7 && cellType != 13)
        {
          docLock = false;
          break;
        }

        XNode xNode = cellTrees[i].getXNode();

        if (xNode != null)
        {
          // Check if we are selecting a Document and the Document is checked in ...
          if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile"))
          {
            String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", xNode);
            System.out.println("checkedInStatus is " + checkedInStatus);
            // stop checking at a checked-out or unknown document, disabling the lock
            if (checkedInStatus == null || checkedInStatus.equalsIgnoreCase("FALSE")) {
              docLock = false;
              break;
            }
          }
        }

        if (xNode != null)
        {
          if (xNode.Nodes[xNode.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
          {
            docLock = false;
            break;
          }
        }
      }
    }
    else
      docLock = false;

    if (docLock)
    {
      switch (event.getType())
      {
        case 1:
          setValid(true);
          break;
        case 2:
          setValid(false);
          break;
      };
    }
    else
    {
      setValid(false);
    }
  }

  /**
   * Checks that every selection has a lock status and is unlocked or locked by the current user.
   */
  protected boolean enableSelections(CellTree[] selections)
  {
    int n = selections.length;
    boolean enable = true;

    for (int i = 0; i < n && enable; i++)
    {
      if (selections[i].getLockStatus() == null)
        enable = false;
      else if (selections[i].getLockStatus().owner.length() != 0 && !selections[i].getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
        // One of lockStatus.owner is not the user
        enable = false;
    }

    return enable;
  }
}
