package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class LaunchEditorHeader extends ProductClassHeader
{
  
  /**
   * Only event types 102 and 104 to 107 enable the header; every other type disables it.
   */
  public void productClassActionPerformed(VpmNodeEvent e)
  {
    int type = e.getType();
    switch(type)
    {
      case 102:
      case 104:
      case 105:
      case 106:
      case 107:
      {
        setValid(true);
        break;
      }
      default:
      {
        setValid(false);
        break;
      }
    }
  }
}
