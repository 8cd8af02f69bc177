package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Header of the Product Classes Tree Editor.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PC_PRCHeader extends ProductClassHeader {


    /**
     * Initiate the different HTML content of the Header.
     */
    public void setMasterCATlet(ICATlet CATlet) {
        super.setMasterCATlet(CATlet);
        if (defaultPC != null) {
            // Root classes and product classes are both accepted as the default node. Any other
            // type, or no default node, makes the header invalid.
            if (((VpmCorbaNode) defaultPC).getNode().Type.equals("ENOVIA_VPMProductRootClass")
                    || ((VpmCorbaNode) defaultPC).getNode().Type.equals("ENOVIA_VPMProductClass")) {
                setValid(true);
            } else {
                // the only types possible are productRootClass and productClass
                setValid(false);
            }
        } else {
            setValid(false);
        }
    }

    /**
     * Deals with product structure (or tree) event.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {

        // Types outside both lists leave the validity unchanged instead of clearing it, unlike
        // most other headers.
        case VpmNodeEvent.NODE_UNSELECTED:
        case VpmNodeEvent.CV_SELECTED:
        case VpmNodeEvent.CH_SELECTED:
        case VpmNodeEvent.PS_SELECTED:
        case VpmNodeEvent.PT_SELECTED:
            setValid(false);
            break;

        // Only these two event types turn the header valid.
        case VpmNodeEvent.PRC_SELECTED:
        case VpmNodeEvent.PC_SELECTED:
            setValid(true);
            break;

        default:
            break;
        }
    }
}
