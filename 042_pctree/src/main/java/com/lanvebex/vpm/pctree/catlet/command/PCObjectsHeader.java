package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Header of the PC objects (product classes, product types, instances) trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PCObjectsHeader extends ProductClassHeader {

    /**
     * Deals with product structure (or tree) event.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {

        // Types 102 to 107 make the header valid and any other type makes it invalid. No initial
        // check of a default node is made here.
        case VpmNodeEvent.PRC_SELECTED:
        case VpmNodeEvent.PC_SELECTED:
        case VpmNodeEvent.CV_SELECTED:
        case VpmNodeEvent.CH_SELECTED:
        case VpmNodeEvent.PS_SELECTED:
        case VpmNodeEvent.PT_SELECTED:
            setValid(true);
            break;

        default:
            setValid(false);
            break;
        }
    }
}
