package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Command which is used to create a new version. 
 *
 */

public class CreateVersionCommand extends Command {
    // the config Model used in this cmd
	private ConfigModel configModel = null;
	
    // the product class catlet which uses this cmd
	private PCEditorCATlet catlet = null;
	
	/**
	 * Contructor
	 *
	 */
	public CreateVersionCommand()
	{
	}
	
	/**
	 * initialize all member variables and set the master catlet
	 */
	public void initialize() 
	{
		// The master catlet must be a PCEditorCATlet, and initialize must run before start, which
		// uses catlet and configModel unchecked.
		this.catlet = (PCEditorCATlet)getMasterCATlet();
		this.configModel = catlet.getConfigModel();		
	}
	
	/**
	 * start the command
	 */
	public void start() 
	{
		VpmCorbaNode selectedTreeNode = catlet.getCurrentSelection();
		// No selection counts as a failure; completeCmd still fires the event, so the command ends
		// in every case.
		if ( selectedTreeNode == null ) {	
			completeCmd(false);
			return;
		}
		
		if ( configModel.createVersion( selectedTreeNode ) ) {
			completeCmd(true);
		}
		else {	
			completeCmd(false);		
		}
		
	}
	
	/**
	 * implementation of abstract method, do nothing
	 */
	public void cleanup() 
	{
		// Doing nothing
	}
	
	/**
	 * implementation of abstract method, do nothing
	 */
	public void stop() 
	{
		// Doing nothing
	}
	
	/**
	 * set status bar message and fire command event
	 * @param result boolean
	 */
	public void completeCmd(boolean result) 
	{
		if( result == true)
			catlet.displayStatusBarMessage(ProductClassLanguage
					.getWidgetsString("CreateVersionS"));
		else
			catlet.displayStatusBarMessage(ProductClassLanguage
					.getWidgetsString("CreateVersionF"));
		
		// Event type 1 is fired on success and on failure alike.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	
}
