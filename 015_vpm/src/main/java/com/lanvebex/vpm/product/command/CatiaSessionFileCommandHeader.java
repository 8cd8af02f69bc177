/*
 * Header whose validity follows the item instance selection. It subscribes to selection events
 * when given its master CATlet and unsubscribes in cleanup. A type 1 event stores the selected
 * cells and sets validity from isSelectionValid. A type 2 event always invalidates. Other event
 * types leave the state unchanged.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class CatiaSessionFileCommandHeader extends CmdHeader  implements InstanceSelectedEventListener
{

	/**
	 * Holds the latest cells from a type 1 event; it is read only in that handler.
	 */
	private CellTree[] selections;
	
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet( master );
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }
    
    /**
     * @see CmdHeader#cleanup
     */
    public void cleanup() {
        ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

	public void InstanceSelected(InstanceSelectedEvent e) {
        switch (e.getType()) 
        {
	        case 1 : 
	        {
				selections = e.getCellsSelected();	
				setValid(isSelectionValid(selections));
				break;
	           
	        }
	        case 2 : 
	        {
	           setValid(false);
	           break;
	        }
        }
	}
	
	// valid only when every selected cell is non-null and of type 7
	private final boolean isSelectionValid( CellTree[] selection )
	{
		// A null array would throw here; an empty one gives false.
		int selectionLength = selection.length; 
		if (selectionLength == 0)
			return false;
		
		boolean valid = true; 
		
		// Stops at the first failing cell, for example [type 7, null, type 7] fails at index 1
		// without checking index 2.
		for( int index = 0; index<selectionLength && valid; index++)
		{
			if (selection[index]==null)
				valid = false;
			else
			if( selection[index].getType() != 7)
				valid = false;
		}
		return valid ;
	}
	
    public void setValid(boolean b) {
    	// Only delegates to the superclass.
    	super.setValid(b);
    }
}
