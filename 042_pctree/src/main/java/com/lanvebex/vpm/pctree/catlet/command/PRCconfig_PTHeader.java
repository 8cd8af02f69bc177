package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Header of the PC trees.
 * This header is used to manage the KhtmlHeader of the tree. It deals with the
 * differents HTML content depending on the product Structure shown in the tree.
 */
public class PRCconfig_PTHeader extends ProductClassHeader {



    /**
     * Initiate the different HTML content of the Header.
     */
    public void setMasterCATlet(ICATlet CATlet) {
        super.setMasterCATlet(CATlet);
        // Rejected cases only clear validity. Visibility keeps whatever value it had before.
        if (defaultPC != null) {
            String type = ((VpmCorbaNode) defaultPC).getNode().Type;
            // A product type qualifies whatever its configuration state. A root class qualifies
            // only when configured.
            if (type.equals("ENOVIA_PRODUCTTYPE")) {
                // Hidden and disabled only when the ENOVIA_R16PSCHUsability property is "true" and
                // this header's commandClass is AddPSCommand. Because || short-circuits,
                // AddPSCommand is loaded only when the property is set.
                setVisible(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                        || !commandClass.equals(AddPSCommand.class));
                setValid(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                        || !commandClass.equals(AddPSCommand.class));
            } else if (type.equals("ENOVIA_VPMProductRootClass") && defaultPC.isConfigured()) {
                setVisible(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                        || !commandClass.equals(AddPSCommand.class));
                setValid(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                        || !commandClass.equals(AddPSCommand.class));
            } else {
                // the only type possible are productRootClass and
                // productType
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
        case VpmNodeEvent.PRC_SELECTED:
            // An unconfigured class only loses validity here. Its visibility is left as set
            // earlier.
            if (((productClass) event.getVpmNode()).isConfigured()) {
                setVisible(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                        || !commandClass.equals(AddPSCommand.class));
                setValid(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                        || !commandClass.equals(AddPSCommand.class));
            } else {
                setValid(false);
            }
            break;

        // Type 107 applies the property and AddPSCommand rule without any configuration check.
        case VpmNodeEvent.PT_SELECTED:
            setVisible(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                    || !commandClass.equals(AddPSCommand.class));
            setValid(!Boolean.getBoolean("ENOVIA_R16PSCHUsability")
                    || !commandClass.equals(AddPSCommand.class));
            break;

        default:
            setValid(false);
            break;
        }
    }

}
