package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.command.ProductClassHeader;

public class COHeader extends ProductClassHeader
{
    /**
     * Called when the command is attached to MasterCatlet.
     * @param master PCEditorCATlet object to attach
     *
     */
    public void setMasterCATlet(ICATlet master)
    {
        // Attach through the base class first, so that defaultPC is read only after attachment.
        super.setMasterCATlet(master);
        // Valid only when a default product class exists and it has a CO; every other state
        // disables the command.
        if(super.defaultPC != null)
        {
            //isValid()=true only if tree node is a Configuration Context
            if(super.defaultPC.getCO()!=null)
                setValid(true);
            else
                setValid(false);
        }
        else
        {
            setValid(false);
        }
    }

    /**
     * Called when an event occured in MasterCATlet.
     * @param e event received from PCEditorCATlet.
     *
     * @see com.lanvebex.vpm.pctree.catlet.PCEditorCATlet
     *
     */
    public void productClassActionPerformed(VpmNodeEvent e)
    {
        // Only event type 104 enables the command; any other type disables it, so validity follows
        // the latest event.
        switch(e.getType())
        {
        case VpmNodeEvent.CV_SELECTED:
            setValid(true);
            break;
        default:
            setValid(false);
            break;
        }
    }
}
