/*
 * Decides whether the add-CH command is enabled and shown. Both depend on the
 * ENOVIA_R16PSCHUsability system property and on whether the product class is configured. With the
 * property unset, Boolean.getBoolean gives false, so the command is invalid, and on selection it
 * is also hidden.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class AddCHCommandHeader extends ProductClassHeader {

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        if(defaultPC != null){
            // Needs the default class to be a VpmCorbaNode of the root-class type and configured;
            // otherwise only validity is cleared and visibility is left as it was.
            if(((VpmCorbaNode) defaultPC).getNode().Type.equals("ENOVIA_VPMProductRootClass") && defaultPC.isConfigured() ) {
                setValid(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
                setVisible(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
            }
            else{
                setValid(false);
            }
        }
        else{
            setValid(false);
        }
    }

    public void productClassActionPerformed(VpmNodeEvent event) {
        switch (event.getType()) {
			case VpmNodeEvent.PRC_SELECTED:
                // Validity needs both a configured selected class and the property; visibility
                // follows the property alone.
                setValid(((productClass) event.getVpmNode()).isConfigured() && Boolean.getBoolean("ENOVIA_R16PSCHUsability") );
                setVisible(Boolean.getBoolean("ENOVIA_R16PSCHUsability"));
                break;
            default:
            /* If it is not the right command type, disable the cmd */
                setValid(false);
                break;
        }
    }
}
