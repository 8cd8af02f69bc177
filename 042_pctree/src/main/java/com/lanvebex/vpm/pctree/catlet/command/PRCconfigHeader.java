package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This Khtml header is used in the productclasses trees when a PRC is
 * configured.
 */
public class PRCconfigHeader extends ProductClassHeader {

    /**
     * Initiate the HTML content of the header.
     */
    public void setMasterCATlet(ICATlet CATlet) {
        super.setMasterCATlet(CATlet);

        if (defaultPC != null) {
            // A root class must also be configured. An unconfigured root class is invalid.
            if (((VpmCorbaNode) defaultPC).getNode().Type.equals("ENOVIA_VPMProductRootClass") && defaultPC.isConfigured()) {
                setValid(true);
            } else {
                // only a configured productRootClass is valid
                setValid(false);
            }
        } else {
            setValid(false);
        }
    }

    /**
     * Methods launched when the selection change in the tree.
     * It resets the HTML content depending on the selected product.
     */
    public void productClassActionPerformed(VpmNodeEvent event) {
        // Updates the state of the HTML header
        // to the current product contained in the event
        switch (event.getType()) {

        case VpmNodeEvent.PRC_SELECTED:
            // The event node is cast to productClass, so a 102 event must carry a productClass
            // node or a ClassCastException follows.
            if (((productClass) event.getVpmNode()).isConfigured()) {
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
