/*
 * Keeps the subscribe command enabled only while exactly one non-collapsed node is selected. It
 * registers itself as a selection listener on the item instance model when its master is set, and
 * removes itself in cleanup, so setMasterCATlet must run before cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class subscribeInstanceHeader  
       extends CmdHeader 
       implements InstanceSelectedEventListener
{
	public subscribeInstanceHeader()
	{
		super();
		// Stays disabled until the first selection event arrives.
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
		super.cleanup();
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
				// A null array, more or fewer than one cell, a null cell or a collapse node all
				// disable the command; type 2 events disable it too.
				if ( null != CellsSelected
					&& CellsSelected.length == 1
					&& CellsSelected[0] != null
					&& CellsSelected[0].getType()!= CollapseNode.COLLAPSE_TYPE )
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
