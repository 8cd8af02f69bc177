package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Le header associé à la commande <code>SinglePartInstanceHeader</code><br>
 * Ce header est rendu valide quand une instance et une seule est sélectionnée
 * dans la liste contenue par le composant graphique géré par le catlet principal fils de l'environnement applicatif courant.<br>
 * Ce header n'est rendu valide que si la cellule sélectionnée et son père passent le contrôle de verrou <code>checkLock()</code>.<br>
 */
public class SinglePartInstanceHeader extends DefaultCommandHeader implements
		InstanceSelectedEventListener 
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
			case 		1:	// selection
					CellTree[] cells =  event.getCellsSelected();
					
			// A null selection counts as length 0. enable is then false, and the short-circuit &&
			// keeps checkLock from ever reading cells[0].
			int length = (cells == null ? 0 : cells.length);

			// une seule cellule de type 3 ou 4, dont la cellule et son pere passent le controle de verrou
			boolean enable = (length == 1) && ((cells[0].getType() == 3)|| (cells[0].getType() == 4));
			// The cell and then its father must both pass checkLock with the arguments 0 and 1.
			// Once one check fails, the next is not called.
			enable = enable && checkLock(cells[0], 0, 1);
			enable = enable && checkLock(cells[0].getFather(), 0, 1);

        	if (enable)
        		this.setEnabled(true);
			else
				this.setEnabled(false);
				
    		    	break;
				
			case		2:	// deselection
						this.setEnabled(false);
	    		    	break;
				
			default:
					break;
		}
	}
}
