/*
 * Enables the unset-current-instance command for one selected node that is the current instance,
 * has a type other than 6, 7 or 1 and an update status other than 5, and whose path does not end
 * in a temporary instance. It registers with the item instance model when its master is set and
 * removes itself in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class unselectCurrentInstanceHeader    
       extends CmdHeader 
       implements InstanceSelectedEventListener
{
	public unselectCurrentInstanceHeader()
	{
		super();
		// Disabled until a selection event says otherwise.
		setValid(false);
	}

	public void setMasterCATlet( ICATlet master )
	{
		super.setMasterCATlet( master );
		((VpmApplicationCATlet)getMasterCATlet())
								.getItemInstanceModel()
								.addInstanceSelectedListener( this );
	}

	public void cleanup()
	{
		((VpmApplicationCATlet)getMasterCATlet())
								.getItemInstanceModel()
								.removeInstanceSelectedListener( this );
	}
	
	/**
	 * The event indicates that the selection is modified
	 */
	public void InstanceSelected( InstanceSelectedEvent theEvent )
	{
		switch (theEvent.getType() )
		{
			case 1:
				CellTree[] CellsSelected = theEvent.getCellsSelected();
				if ( null != CellsSelected
					&& CellsSelected.length == 1
					&& CellsSelected[0] != null
					&& CellsSelected[0].isCurrentInstance() 
					&& CellsSelected[0].getType() !=  6
					&& CellsSelected[0].getType() !=  7
					&& CellsSelected[0].getType() !=  1
					&& CellsSelected[0].getUpdateStatus() !=  5 )
				{
					// The current node is not unset on a temporary path
					XNode theXNode = CellsSelected[0].getXNode();
					// Only the last element of the node's path is checked, so the path must hold
					// at least one entry; a temporary item instance there keeps the command
					// disabled.
					if (theXNode.Nodes[theXNode.Nodes.length -1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
					{
						setValid(false);
					}
					else 	setValid( true );
				}
				else
				{
					setValid( false );
				}
				break;
				
			case 2:
				// Type 2 events always disable the command.
				setValid(false);
				break;
		}
		
	}

}
