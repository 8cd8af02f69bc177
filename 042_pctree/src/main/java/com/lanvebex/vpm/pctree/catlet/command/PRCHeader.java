package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Header of the PC trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PRCHeader extends ProductClassHeader {


    /**
     * Initiate the different HTML content of the Header.
     */
    public void setMasterCATlet(ICATlet CATlet) {
        super.setMasterCATlet(CATlet);

        if (defaultPC != null) {
            // Only a root class as default node makes the header valid at start.
            if (((VpmCorbaNode) defaultPC).getNode().Type.equals("ENOVIA_VPMProductRootClass")) {
                setValid(true);
            } else {
                // the only type possible is productRootClass
                setValid(false);
            }
        } else {
            setValid(false);
        }
    }

    /**
     * Deals with product structure (or tree) event
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {

        // Only event type 102 validates. All others invalidate, so the state always follows the
        // latest event alone.
        case VpmNodeEvent.PRC_SELECTED:
            setValid(true);
            break;

        default:
            setValid(false);
            break;
        }
    }
}
