package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Le header associé à la commande <code>SingleInstanceHeader</code><br>
 * Ce header est rendu valide quand une instance et une seule est sélectionnée
 * dans la liste contenue par le composant graphique géré par le catlet principal.<br>
 */
public class SingleInstanceHeader extends CmdHeader 
		implements InstanceSelectedEventListener 
{
    
	/**
	 * Registers this header with the item instance model. cleanup removes the registration.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
	    	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}
	
	/**
	 * Tue le pointeur sur l'écouteur.<br>
	 */
	public void cleanup()
	{
	    	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}	

	/**
	 * Mise à jour du header suivant la valeur du paramètre.<br>
	 * @param event une ou une liste de mises à jour de ce header.<br>
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
	{
		switch (event.getType())
		{
			case 	1:	// selection
					// The header is enabled only for exactly one cell of type 3, 4 or 5. A null
					// array or two selected cells disable it.
					CellTree[] cells =  event.getCellsSelected();
        			
					// une seule cellule de type 3, 5 ou 4
        			  if ((cells != null) && (cells.length == 1)
        			  		&& 
        			  		(
        			  			(cells[0].getType() == 3)
        			  			|| 
	        				  (cells[0].getType() == 5)
        			  			|| 
        			  			(cells[0].getType() == 4)
        			  		)
        			  	)
				        {
        			  	this.setEnabled(true);
						}
						else
						{
							this.setEnabled(false);
						}

					break;
				
			// Any deselection disables the header, whatever was selected before.
			case	2:	// deselection
				this.setEnabled(false);
					break;
			
			default:
					break;
		}
	}
}
