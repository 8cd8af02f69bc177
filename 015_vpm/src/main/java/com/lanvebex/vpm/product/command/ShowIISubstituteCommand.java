package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Cette commande permet d'obtenir les instances
 * de substitution de la sélection courante.<br>
 * Pour ce faire la commande lit la sélection courante
 * et interroge le modèle grâce à la méthode
 * getSubstituteInstances.
 */
public class ShowIISubstituteCommand extends Command 
{
    /**
     * The title is looked up once for each instance, when the command is built.
     */
    private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("ShowIISubstituteTitle");

   
    /**
     * Constructeur par défaut de la classe <code>ShowIISubstituteCommand</code><br>
     */
    public ShowIISubstituteCommand()
    {
    	super();
    	// One slot each for the view and the model. initialize fills them, and start relies on
    	// that having been done.
    	super.models = new Model[1];
    	super.views = new ViewInterface[1];
    }

	/**
	 * Retourne le nom de cette commande.<br>
	 * @return le nom de cette commande.<br>
	 */
	public String getName()
	{
		return TITLE;
	}

	/**
	 * Méthode permettant d'attacher le modèle à la commande.<br>
	 */
	public void initialize()
	{
		views[0] = getMasterCATlet().getView();
		models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
	}

	/**
	 * Indique si la commande peut être supprimée.<br>
	 * @return false.<br>
	 */
	public boolean isDeletable()
	{
		return false;
	}

    /**
     * Commande activée
     */
	public void start()
    {
		CellTree[] selection = ((ItemInstanceModel)models[0]).getCurrentSelection();
		
		// Only the first selected cell is queried, and only when it has an XNode. Other selected
		// cells are ignored.
		if (selection != null && selection[0] != null && selection[0].getXNode() != null)
		{	
			selection[0].setActionOn(true);
			((ItemInstanceModel)models[0]).getSubstituteInstances(selection[0].getXNode());
		}
		
		// The end event is fired whether or not a query was made, so the command always finishes
		// after start.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    /**
     * Commande désactivée
     */
	public void stop()
    {
    }

	/**
	 * Initialiser à null toutes les références.<br>
	 */
	public void cleanup()
	{
	}

	/**
	 * Suspend la commande.<br>
	 */
	public void suspend()
	{
	}

	/**
	 * Reprend la commande.<br>
	 */
	public void resume()
	{
	}
}
