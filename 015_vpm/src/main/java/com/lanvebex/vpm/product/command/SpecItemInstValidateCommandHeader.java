/*
 * Enables or disables the spec validation command as the instance selection changes. It registers
 * with the item instance model in setMasterCATlet and unregisters in cleanup. When the master
 * holds a PRC that is not configured, every event disables the header. Otherwise a type 1 event
 * enables it only for exactly one selected cell of type 3, 4 or 5, and a type 2 event disables it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class SpecItemInstValidateCommandHeader
    extends DefaultCommandHeader
    implements InstanceSelectedEventListener
{
	XNode listOfXNodes[] = null;

	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);

		((VpmApplicationCATlet) getMasterCATlet ()).getItemInstanceModel().addInstanceSelectedListener(this);
	}

	public void cleanup()
	{
		((VpmApplicationCATlet) getMasterCATlet ()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}

	public void InstanceSelected(InstanceSelectedEvent event)
	{
		productClass selectedPrc = ((VpmApplicationCATlet) getMasterCATlet ()).getPRC();
		// A null PRC does not block enabling; only a present, unconfigured one does.
		if((selectedPrc != null) && !selectedPrc.isConfigured())
		{
			setEnabled(false);
			return;
		}
		// Event types other than 1 and 2 leave the enabled state as it was.
		switch(event.getType())
		{
			case 1 :
				CellTree[] selection = event.getCellsSelected();
				if(selection != null)
				{
					if (selection.length == 1)
					{
						// Example: one selected cell of type 4 enables the command; two cells of
						// type 3, or one of type 2, disable it.
						if (   (selection[0].getType() == 3)
							|| (selection[0].getType() == 4)
							|| (selection[0].getType() == 5))
						{
							setEnabled(true);
						}
						else
							setEnabled(false);
					}
					else
						setEnabled(false);
				}
				else
					setEnabled(false);

				break;
			case 2:
				setEnabled(false);
				break;

		}
	}
}
