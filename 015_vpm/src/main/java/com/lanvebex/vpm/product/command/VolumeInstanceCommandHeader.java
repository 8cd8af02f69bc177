package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 *	s'enregistre aupres du model pour recuperer les informations necessaires a
 *	la desactivation de la commande.
 */
public class VolumeInstanceCommandHeader  extends CmdHeader implements InstanceSelectedEventListener{

	/**
	 * Registration uses getMasterCATlet, so it must follow super.setMasterCATlet. cleanup removes
	 * the same listener.
	 */
	public void setMasterCATlet(ICATlet icat)
	{
		super.setMasterCATlet(icat);
		((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel().addInstanceSelectedListener(this);
	}
	public void cleanup(){
		super.cleanup();
		((VpmApplicationCATlet)(getMasterCATlet())).getItemInstanceModel().removeInstanceSelectedListener(this);
	}

	/**
	 * Type 1 rechecks the selected cells, type 2 disables the command, and other types leave
	 * validity unchanged.
	 */
	public void InstanceSelected(InstanceSelectedEvent event) {
		switch(event.getType()){
			case 1:
				setValid(isSelectionValid(event.getCellsSelected()));
			break ;

			case 2:
				setValid(false);
			break ;
		}
	}

	private final boolean isSelectionValid(CellTree[] selection) {
		int count = selection.length;
		// the command is valid if every selected cell is set and is not of type 6, 7 or 2
		if (count == 0)
			return (false);

		boolean rc = true;
		// The loop stops at the first invalid cell.
		for (int i = 0; ((i < count) && (rc)); i++){

			if( selection[i] == null )
				rc = false;
			else{
				if ((selection[i].getType() == 6 ) 
					|| (selection[i].getType() == 7)
					|| (selection[i].getType() == 2))
					rc = false;
			}
		}
		return (rc);
	}
}
