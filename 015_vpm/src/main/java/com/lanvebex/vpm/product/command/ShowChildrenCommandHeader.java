/*
 * Enables the show-children command only when every selected cell is a collapse node. The header
 * starts invalid. Once a master CATlet is set, it listens to selection events of the item instance
 * model and recomputes validity on each one. cleanup removes that listener before the superclass
 * cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class ShowChildrenCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    public ShowChildrenCommandHeader()
    {
		// Invalid until a selection event proves that all selected cells are collapse nodes.
		setValid(false);
    }

	public void setMasterCATlet(ICATlet newCATlet)
	{
		super.setMasterCATlet(newCATlet);
		if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		{
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
		}
	}
	public void cleanup()
	{
		if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)
		{
			((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		}
		super.cleanup();
	}

	public void InstanceSelected(InstanceSelectedEvent event)
	{
		switch (event.getType())
		{
			// selected
			case 1:
			{
			    CellTree[] list = event.getCellsSelected();
			    // A selected event that carries no cell list makes the command invalid.
			    if(list == null)
			    {
					setValid(false);
					return;
				}
			    boolean testResult = true;
			    // Any null cell or cell of another type makes the command invalid; [collapse,
			    // leaf] gives false. An empty array stays valid, because testResult starts true.
			    for (int i=0; i < list.length; i++)
				{
                    if (list[i] == null)
					{
                        testResult = false;
					}
					else if(list[i].getType() != CollapseNode.COLLAPSE_TYPE) testResult = false;
				}
				setValid(testResult);
				break;
			}
			// unselected
			case 2:
			{
				// An unselected event always invalidates; any other event type leaves validity
				// unchanged.
				setValid(false);
				break;
			}
		}
	}
}
