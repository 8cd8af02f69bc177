/*
 * A header that becomes valid after a PRC_SELECTED, CV_SELECTED, CH_SELECTED, PS_SELECTED or
 * PT_SELECTED event, and invalid after any other class event type.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class LaunchEditorHeader extends ProductClassHeader
{
  
  public void productClassActionPerformed(VpmNodeEvent e)
  {
    int type = e.getType();
    switch(type)
    {
      case VpmNodeEvent.PRC_SELECTED:
      case VpmNodeEvent.CV_SELECTED:
      case VpmNodeEvent.CH_SELECTED:
      case VpmNodeEvent.PS_SELECTED:
      case VpmNodeEvent.PT_SELECTED:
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
