package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

// ===========================================
public class ExportToASCIICommandHeader extends CmdHeader
{    
    // Constructor
    public ExportToASCIICommandHeader () 
    {
        super();
    }
    
    /**
     * Sets the master CATlet and enables the command.
     * @param masterCATlet
     */
    public void setMasterCATlet (ICATlet masterCATlet)
    {
        // The parent setup runs first. The command is then enabled unconditionally, with no
        // selection or platform check.
        super.setMasterCATlet (masterCATlet);

        // set command state to enabled
        setEnabled (true);
    }
}
