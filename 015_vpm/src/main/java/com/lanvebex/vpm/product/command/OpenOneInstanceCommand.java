package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class OpenOneInstanceCommand extends Command
{



	public OpenOneInstanceCommand() { }

	public void initialize()  { }

	/**
	 * Computes the level argument passed to reopenCellInTree
	 * of the instanceClassView.
	 */
	public int getLevel() {
		return ((VpmApplicationCATlet)getMasterCATlet()).getExpandDepth();
	}

	public void start() 
	{
		// The selection comes from the item instance model. An empty selection reopens nothing but
		// still sorts, refreshes and fires the event.
		CellTree[] xNodes = getSelectedXNodes();
		int nb = xNodes.length;
		instanceClassView instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		// getLevel() is read again for each cell, so every cell is reopened to the current expand
		// depth.
		for( int i = 0; i < nb; i++)
            instanceView.reopenCellInTree(xNodes[i],getLevel());
		// Sorting runs once, after all cells are reopened, so the newly opened children are
		// ordered too.
		if(((VpmApplicationCATlet)getMasterCATlet()).getSortView())
			instanceView.sortTree(instanceView.getSortDirection());
		instanceView.refreshConfigMatrix();

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	public void resume() { }

	public void stop()  { }

	public void cleanup()  { }

	/**
	 * Delegates to stop(), which holds no state to release.
	 */
	public void suspend()  { stop(); }

	/**
	 * Gets the list of CellTrees pointed by xNodes.
	 * It is this CellTrees which are reopened when the 
	 * Command is executed.
	 */
	protected CellTree[] getSelectedXNodes()
	{	
		return (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()).getCurrentSelection();
		
	}
	
}

/* OpenOneInstanceCommand */
