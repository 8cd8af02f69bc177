package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Keeps a command header enabled only while exactly one non-null cell is selected, its type is not
 * 7 and checkLock accepts it. It starts disabled, listens to the item instance model once a master
 * CATlet is set, and stops listening in cleanup. A type 2 event disables it; other event types
 * leave it unchanged.
 */
public class InsertDocHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
    public InsertDocHeader() {
        setValid(false);
    }

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }

    public void InstanceSelected(InstanceSelectedEvent event) {
        switch (event.getType()) {
        case 1 :
            CellTree[] selectedObject = event.getCellsSelected();
            if ((selectedObject == null) || (selectedObject.length != 1) || (selectedObject[0] == null)) {
                setValid(false);
            }
            else {
                // checkLock runs only when the type test passes, because && short-circuits.
                if ((selectedObject[0].getType() != 7) && (checkLock(selectedObject[0], 0, 1))) {
                    setValid(true);
                }
                else {
                    setValid(false);
                }
            }
            break;
        case 2 :
            setValid(false);
            break;
        }
    }

}
