package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

/**
 * Header of the PC objects (product classes, product types, instances) trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PRC_PC_CH_PSHeader extends ProductClassHeader {

    /** Add lifecycle admin on PS **/
    private static boolean CHANGESTATUS_ENABLED = CommonSupport.getParameter("ENOVIA_R14LifeCyclePS") != null;

    /**
     * Deals with product structure (or tree) event.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {
        case VpmNodeEvent.PRC_SELECTED:
        case VpmNodeEvent.PC_SELECTED:
        case VpmNodeEvent.CH_SELECTED:
            setValid(true);
            break;
        // Type 106 validates only if the ENOVIA_R14LifeCyclePS parameter was present when this
        // class was loaded. The flag is read once in a static initializer and never refreshed.
        case VpmNodeEvent.PS_SELECTED:
            if (CHANGESTATUS_ENABLED) {
                setValid(true);
            } else {
                setValid(false);
            }
            break;
        default:
            setValid(false);
            break;
        }
    }
}
