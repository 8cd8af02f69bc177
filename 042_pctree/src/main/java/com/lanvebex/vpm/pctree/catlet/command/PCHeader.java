package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Header of the Product Structure trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PCHeader extends ProductClassHeader {


    /**
     * Initiate the different HTML content of the Header.
     */
    public void setMasterCATlet(ICATlet CATlet) {
        // Validity is decided from defaultPC as it stands after the superclass call.
        super.setMasterCATlet(CATlet);

        // Only a default node of type ENOVIA_VPMProductClass makes the header valid. A missing
        // default node leaves it invalid.
        if (defaultPC != null) {
            if (((VpmCorbaNode) defaultPC).getNode().Type.equals("ENOVIA_VPMProductClass")) {
                setValid(true);
            } else {
                // the only type possible is productClass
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

        // Only event type 103 validates the header. Every other type, including unknown ones,
        // invalidates it.
        case VpmNodeEvent.PC_SELECTED:
            setValid(true);
            break;

        default:
            setValid(false);
            break;
        }
    }
}
