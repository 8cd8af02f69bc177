/*
 * Makes the insert command header valid only while the instance tree holds exactly one non-null
 * selected cell whose type is neither 1 nor 2. Event type 2 clears validity, and other event types
 * leave it as it is. The header starts invalid. The selection listener is added in setMasterCATlet
 * and removed in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class InsertBDefaultCommandHeader
    extends CmdHeader
    implements InstanceSelectedEventListener
{

    /**
     * Constructor for the InsertBDefaultCommandHeader object
     */
    public InsertBDefaultCommandHeader()
    {
        this.setValid(false);
    }

    public void setMasterCATlet(ICATlet cAtlet)
    {
        super.setMasterCATlet(cAtlet);
        ( (VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener( (InstanceSelectedEventListener)this);
    }

    public void cleanup()
    {
        ( (VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener( (InstanceSelectedEventListener)this);
    }

    /**
     * Method when tree Selection changes
     */
    public void InstanceSelected(InstanceSelectedEvent e)
    {
        switch (e.getType())
        {
            case 1:
                 CellTree[] vector = e.getCellsSelected();
                 // A null array, an empty or multiple selection, or a null first cell all make the
                 // header invalid.
                 if (vector==null || vector.length!=1 || vector[0] == null)
                  this.setValid(false);
                 else if ( ( vector[0].getType() == 1) || (vector[0].getType() == 2) )
                  this.setValid(false);
                 else this.setValid(true);
                break;
            case 2:
                this.setValid(false);
                break;
            default:
                break;
        }
    }
}
