/*
 * Keeps a command header valid or invalid according to the tree display mode and the current
 * selection. It listens to both instance events and selection events from the item instance model,
 * registering in setMasterCATlet and removing itself in cleanup. Headers whose command class is
 * NewProductEditor stay valid through selection changes, while the others need a selection whose
 * first cell has type 2, 3 or 4. Tree representation 3 overrides everything and invalidates the
 * header on every selection event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Class DisableInPDMViewCommandHeader
 * <br>
 * This command header disables itself when the tree
 * representation is 3.
 * Otherwise a header whose command class is
 * "NewProductEditor" stays valid whatever the selection.
 */
public class DisableInPDMViewCommandHeader extends CmdHeader implements InstanceEventListener,
        InstanceSelectedEventListener {

    public DisableInPDMViewCommandHeader() {
        super();
    }

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        // Sets validity before any event arrives: only the NewProductEditor header starts valid.
        if (this.getCommandClass().equals(NewProductEditor.class))
            setValid(true);
        else
            setValid(false);
    }

    /**
     * Validates the header on event type 900 and invalidates it on
     * event type 901.
     */
    public void InstancePerformed(InstanceEvent pe) {
        // Switching to the tree view validates the header for any command class and switching to
        // the PDM view invalidates it; later selection events can change this again.
        switch (pe.getType()) {
        case InstanceEvent.SHOW_TREE_VIEW: {
            setValid(true);
            break;
        }
        case InstanceEvent.SHOW_PDM_VIEW: {
            setValid(false);
            break;
        }
        default:
            break;
        }
        
    }

    public void InstanceSelected(InstanceSelectedEvent direction) {
        // This is checked before the event type, so in representation 3 even a cleared selection
        // or a NewProductEditor header ends up invalid.
        if (((VpmApplicationCATlet) this.getMasterCATlet()).getTreeRepresentation() == 3) {
            setValid(false);
            return;
        }
        switch (direction.getType()) {
        case 1: {
            CellTree cells[] = direction.getCellsSelected();
            // Only cells[0] is inspected; for example, a type 3 cell followed by a type 13 cell is
            // still valid.
            if ((cells != null && cells.length > 0 && cells[0] != null && (cells[0].getType() == 2
                    || cells[0].getType() == 3 || cells[0].getType() == 4))
                    || this.getCommandClass().equals(NewProductEditor.class) )                         
                 {
                setValid(true);
            } else {
                setValid(false);
            }
            break;
        }
        case 2: {
            // On event type 2, only the NewProductEditor header stays valid.
            if (this.getCommandClass().equals(NewProductEditor.class) )
                setValid(true);
            else
                setValid(false);
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * Relies on the master CATlet set by setMasterCATlet, since both listeners are removed from
     * its model.
     */
    public void cleanup() {
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

}
