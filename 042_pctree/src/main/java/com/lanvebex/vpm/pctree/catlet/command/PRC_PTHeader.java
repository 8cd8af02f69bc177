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
public class PRC_PTHeader extends ProductClassHeader {

    public void setMasterCATlet(ICATlet CATlet) {
        super.setMasterCATlet(CATlet);
        if (defaultPC != null) {
            String type = ((VpmCorbaNode) defaultPC).getNode().Type;
            if (type.equals("ENOVIA_VPMProductRootClass") || type.equals("ENOVIA_PRODUCTTYPE")) {
                // Boolean.getBoolean is true only when the ENOVIA_R16PSCHUsability system property
                // equals "true", and then even an accepted type is invalid. It is read on every
                // call, so a change applies at the next call.
                setValid(!Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
            } else {
                // the only type possible are productRootClass and
                // productType
                setValid(false);
            }
        } else {
            setValid(false);
        }
    }

    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {
        // The same property rule applies to event types 102 and 107. Other types invalidate.
        case VpmNodeEvent.PRC_SELECTED:
        case VpmNodeEvent.PT_SELECTED:
            setValid(!Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
            break;
        default:
            setValid(false);
            break;
        }
    }
}
