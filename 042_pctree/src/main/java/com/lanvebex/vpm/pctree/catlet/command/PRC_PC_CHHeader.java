package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Header of the PC objects (product classes, product types, instances) trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PRC_PC_CHHeader extends ProductClassHeader {

    /**
     * Deals with product structure (or tree) event.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {
        // Valid for 102, 103 and 105, and every other type invalidates. No initial check of the
        // default node is made here.
        case VpmNodeEvent.PRC_SELECTED:
        case VpmNodeEvent.PC_SELECTED:
        case VpmNodeEvent.CH_SELECTED:
            setValid(true);
            break;

        default:
            setValid(false);
            break;
        }
    }
}
