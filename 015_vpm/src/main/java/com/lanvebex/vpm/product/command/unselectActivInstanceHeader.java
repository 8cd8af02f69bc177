/*
 * Enables the unset-active command only for a single selected node that is the current instance
 * and whose type is not 6, 7 or 1. It listens to the item instance model from setMasterCATlet
 * until cleanup, and type 2 events disable it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class unselectActivInstanceHeader  
       extends CmdHeader 
       implements InstanceSelectedEventListener
{
	public unselectActivInstanceHeader()
	{
		super();
		// Starts disabled so the command cannot run before a selection event.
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
				// Example: one selected node of type 3 flagged as current enables the command; the
				// same node with type 1, or two selected nodes, disables it.
				if ( null != CellsSelected
					&& CellsSelected.length == 1
					&& CellsSelected[0] != null
					&& CellsSelected[0].isCurrentInstance() 
					&& CellsSelected[0].getType() !=  6
					&& CellsSelected[0].getType() !=  7
					&& CellsSelected[0].getType() !=  1 )
				{
					setValid( true );
				}
				else
				{
					setValid( false );
				}
				break;
				
			case 2:
				// No object selected.
				setValid(false);
				break;
		}
	}

}
