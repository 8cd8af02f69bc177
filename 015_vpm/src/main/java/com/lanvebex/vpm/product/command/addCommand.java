/*
 * Registers the master view and the instance view as the command's two views. The command ends as
 * soon as it starts by firing UNSELECTED and does no other work.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Commande permettant de creer une instance  
 */
public class addCommand
	extends Command
{

	/**
	 *	Constructeur
	 */
	public addCommand() {
		// Two slots, filled by initialize with the master view at 0 and the instance view at 1.
		super.views = new ViewInterface[2] ;
	}
	/**
	 *	initialize
	 */
	public  void initialize(){
		super.views[0] =  getMasterCATlet().getView();        
super.views[1] = ((VpmApplicationCATlet)(getMasterCATlet())).getSubView(instanceClassView.class);
	}


	// redefinition of start and suspend
	/************************************/
	public void start(){
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}
	public  void stop(){
	}
	public  void suspend(){
	}
	public  void resume(){
	}
	public  void cleanup(){
	}
}
