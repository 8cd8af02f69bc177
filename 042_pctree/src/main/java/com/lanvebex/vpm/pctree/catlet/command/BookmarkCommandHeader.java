/*
 * Marks the bookmark command valid for the six selection event types listed in
 * productClassActionPerformed, and invalid for every other event type; visibility is not touched
 * here.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class BookmarkCommandHeader extends ProductClassHeader
{
    public void productClassActionPerformed(VpmNodeEvent nodeEvent)
    {

        switch (nodeEvent.getType())
        {

            case VpmNodeEvent.PRC_SELECTED:
            case VpmNodeEvent.PC_SELECTED:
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
