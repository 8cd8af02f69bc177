package com.lanvebex.vpm.product.command.document;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class DocumentCommandHeader
	extends CmdHeader
	implements InstanceSelectedEventListener
{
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
		//check the arguments
		switch( theEvent.getType() )
		{
			case 1:
				// Other event types keep the previous state.
				setValid( areSelectionsValid( theEvent.getCellsSelected() ) );
				break;

			case 2:
				setValid(false);
				break;
		}
	}
	
	/**
	 * A null array is rejected, but an empty one is accepted. A single null cell or a cell of type
	 * 6, 7 or 11 rejects the whole selection.
	 */
	private final boolean areSelectionsValid( CellTree[] theSelections )
	{
		//there is not selection
		if (null == theSelections)
			return false;

		//check each selection
		boolean blCollapsedNode = true;
		for(int i = 0; i < theSelections.length; i++)
		{
			//What is the type of this selection
			if (null == theSelections[i])
			{
				return false;
			}
            if (theSelections[i].getType() == 6
				|| theSelections[i].getType() == 7
				|| theSelections[i].getType() == 11
                )
            {
                return false;
            }
			
			// At least one selection must not be collapsed
			if( !( theSelections[i] instanceof CollapseNode ) )
				blCollapsedNode = false;
		}

		//We have only "collapsed" selections
		if( theSelections.length > 0 && blCollapsedNode )
			return false;
		
		//o.k you can perform this command
		return true;
	}
}
