package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class unselectCurrentInstance
	extends Command
{


    private ItemInstanceModel myModel;

	/**
	 * Initialize the class
	 */
	public void initialize()
	{
		myModel = ( ( VpmApplicationCATlet )getMasterCATlet()).getItemInstanceModel();
	}

	/**
	 * Start the "Unset current instance" command
	 */
	public void start()
	{
        // Unset only when exactly one cell is selected; otherwise the model is left as it is.
        CellTree[] aCellsSelected = myModel.getCurrentSelection();
        if (aCellsSelected.length == 1)
        {
			myModel.unsetCurrentInstance();
		}
		// The completion event is fired in every case, so the command always ends after one start.
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
	}

	/**
	 * Stop the current command when it's done
	 */	
	public void stop()
	{
	}

	/**
	 * Free the ressources used by the command
	 */	
	public void cleanup()
	{
	}

	/**
	 * Nothing is kept between calls, so there is nothing to suspend or resume.
	 */
	public void suspend()
	{
	}

	public void resume()
	{
	}

	
}
