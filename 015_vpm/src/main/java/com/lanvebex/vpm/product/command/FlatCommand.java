package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/** 
 *	Class: FlatCommand
 *	
 * 	Visibility : 	Management of actions to transform the structure
 *			 		into an Flat data. 
 */
 

public class FlatCommand extends Command{
    
    /* implementation class for command */
	protected boolean cmd_status;

    /**
     * Builds a valid FlatCommand
     */
    public FlatCommand() {
		// One-slot view array, filled in initialize.
		views = new ViewInterface[1];
    }

	@Override
	public void initialize() {
		views[0] = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
	}

    public void start() {

		// Each start toggles between flat and indented. The first start goes to flat, since
		// cmd_status defaults to false.
		cmd_status = !cmd_status;

		if (cmd_status)
			((instanceClassView)views[0]).flatAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "flat"));
		else
			((instanceClassView)views[0]).indentedAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "intented"));        
		
		// Ends the command right after switching, so it never stays active.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void suspend() {
	// nothing to do 
    }

    public void resume() {
	    // nothing to do
    }

    public void stop() {
	// nothing to do
    }

    public void cleanup() {
	// nothing to do
    }
    
    public boolean isDeletable() {
	// returns false as user cannot delete this command
	return false;
    }

}
