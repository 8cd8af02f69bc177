package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class BookmarkCommandHeader extends ProductClassHeader
{
    /**
     * Valid only for event types 102 to 107 inclusive. Visibility is never changed here.
     */
    public void productClassActionPerformed(VpmNodeEvent nodeEvent)
    {

        switch (nodeEvent.getType())
        {

            case 102:
            case 103:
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
