/*
 * Enables the status command header only for suitable single selections, starting disabled on
 * construction. setMasterCATlet registers it for instance selection events, and cleanup removes it
 * before the superclass cleanup. A type 1 event decides from the cell type and from checkLock
 * tests inherited from HeaderTreeView. A type 2 event disables the header, and other event types
 * leave it unchanged.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class StatusInstanceCommandHeader
    extends HeaderTreeView
    implements InstanceSelectedEventListener
{
    public StatusInstanceCommandHeader()
    {
        super();
        setEnabled(false);
    }

    public void setMasterCATlet(ICATlet masterCATlet)
    {
        super.setMasterCATlet(masterCATlet);

        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
            .addInstanceSelectedListener(this);
    }

    public void cleanup()
    {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
            .removeInstanceSelectedListener(this);
        super.cleanup();
    }

    public void InstanceSelected(InstanceSelectedEvent event)
    {
        switch (event.getType())
        {
            case 1:
                CellTree[] selection = event.getCellsSelected();
                if (selection != null)
                {
                    // A null array, a null first cell or more than one cell disables the header.
                    if ((selection.length == 1) && (selection[0] != null))
                    {
                        // Example: a cell of type 7 or 10 enables without any lock test. A cell of
                        // type 1 never passes this test and falls through to disabled, while
                        // another type such as 5 needs one of the two checkLock calls to succeed.
                        if ((selection[0].getType() == 10)
                            || (selection[0].getType() == 7)
                            || ((selection[0].getType() != 1)
                                && (checkLock(selection[0], 1, 2)
                                    || checkLock(selection[0], 0, 1))))
                        {
                            setEnabled(true);
                        }
                        else if ((selection[0].getType() == 13)
                            && checkLock(selection[0], 1, 2))
                        {
                            setEnabled(true);
                        }
                        else
                        {
                            setEnabled(false);
                        }
                    }
                    else
                    {
                        setEnabled(false);
                    }
                }
                else
                {
                    setEnabled(false);
                }
                break;
            case 2:
                setEnabled(false);
                break;
        }
    }
}
