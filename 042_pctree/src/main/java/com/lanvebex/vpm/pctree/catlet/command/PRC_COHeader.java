package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Header of the Product Structure trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PRC_COHeader extends ProductClassHeader {

    /**
     * Deals with product structure (or tree) event
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {

        // 102 and 104 validate, and 20, 103, 105 and 106 invalidate. Any other type keeps the
        // current state.
        case VpmNodeEvent.PRC_SELECTED:
        case VpmNodeEvent.CV_SELECTED:
            setValid(true);
            break;

        case VpmNodeEvent.NODE_UNSELECTED:
        case VpmNodeEvent.PC_SELECTED:
        case VpmNodeEvent.CH_SELECTED:
        case VpmNodeEvent.PS_SELECTED:
            setValid(false);
            break;

        default:
            break;
        }
    }
}
