package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Le header associé à la commande <code>ShowFolderAndDocCommand</code><br>
 * Ce header est rendu valide quand un ou un sous ensemble d'objets vient d'&ecirc;tre sélectionné
 * dans la liste contenue par le composant graphique géré par le catlet principal.<br>
 */

public class ShowFolderAndDocCommandHeader extends CmdHeader implements InstanceSelectedEventListener 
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
    	super.cleanup();
    	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}	

	/**
	 * Mise à jour du header suivant la valeur du paramètre.<br>
	 * @param event une ou une liste de mises à jour de ce header.<br>
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
	{
		// A selection event recomputes validity and a deselection event always invalidates. Any
		// other event type leaves the current state as it is.
		switch (event.getType())
		{
			case 	1:	// selection
					setValid(isSelectionValid(event.getCellsSelected()));
					break;

			case	2:	// deselection
					setValid(false);
					break;

			default:
					break;
		}
	}

	/**
	 * Retourne true si la sélection courrante est valide. false sinon.<br>
	 * @param cells une sélection d'objets APPLICATIFS.<br>
	 * @return true si valide sinon false.<br>
	 */
	private final boolean isSelectionValid(CellTree[] cells)
	{
		
			// An empty selection is invalid, as is any selection holding a null cell or a cell of
			// type 6 or 7. A selection made only of collapse nodes is also invalid. For example, a
			// collapse node plus a type 3 cell is valid, while a lone collapse node is not.
			int size 	= cells.length;
			boolean onlyCollapse 	= true;
			boolean isValid			= true;

		    if (size == 0)
		    {
		    	isValid = false;
		    	return isValid;
		    }

			for (int x = 0; x < size && isValid; x++)
			{
				if (cells[x] == null)
					isValid =false;
				else
	        		if (cells[x].getType() == 6 || cells[x].getType() == 7)
        			{
        				// les cellules de type 6 ou 7 rendent la selection invalide
        						isValid = false;			
        			}
        			else
        				if (!(cells[x] instanceof CollapseNode))
        					onlyCollapse = false;
			}
			
			// une selection faite uniquement de noeuds collapse n'est pas valide
			if ((size > 0) && (onlyCollapse == true))
				isValid = false;

			return isValid;
	}
}
