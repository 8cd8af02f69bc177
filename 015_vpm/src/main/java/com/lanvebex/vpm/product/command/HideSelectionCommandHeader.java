/*
 * Enables the hide-selection command only while every cell of the latest selection is non-null,
 * has a father and is not a CollapseNode. It starts invalid. It listens to the item instance model
 * from the time its CATlet is set, provided that model exists, and stops listening in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class HideSelectionCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {

    /**
     * Default constructor
     */
    public HideSelectionCommandHeader() {
        // Stays disabled until the first selection event arrives.
        setValid(false);
    }

    /**
     * Override the method setMasterCATlet
     * @param catlet CATlet
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // Add the listener only if the "model" is available
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }


    /**
     * Override the method cleanup
     */
    public void cleanup() {
        if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
            ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }

    /**
     * Override the method InstanceSelected
     * @param event InstanceSelectedEvent
     */
    public void InstanceSelected(InstanceSelectedEvent event) {
        // Any event type other than 1 leaves this false and so disables the command. A non-null
        // empty selection leaves it true, because the loop never runs.
        boolean isValid = false;
        switch (event.getType()) {
        case 1:
            CellTree[] sels = event.getCellsSelected();
            if (sels != null) {
                isValid = true;
                for (int i = 0; i < sels.length; i++) {
                    if (sels[i] == null) {
                        isValid = false;
                        break;
                    } else {
                        // Fatherless cells are rejected, in line with HideSelectionCommand, which
                        // only places a CollapseNode under a father.
                        if (sels[i].getFather() == null) {
                            isValid = false;
                            break;
                        } else {
                            if (sels[i].getType() == CollapseNode.COLLAPSE_TYPE) {
                                isValid = false;
                                break;
                            }
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
        setValid(isValid);
    }
}
