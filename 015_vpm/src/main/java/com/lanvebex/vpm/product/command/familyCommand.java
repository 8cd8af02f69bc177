package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;

/**
 * The lifecycle hooks are empty. suspend and resume call stop and start, so overriding those two
 * is enough.
 */
public class familyCommand extends Command{
	/**
	 * Initialization of the familyCommand.
	 */
	public void initialize(){
	}

	public void cleanup(){}

	public void start(){}
	
	public void stop(){}
	
	
	/**
	 * Suspends this command.
	 */	
	public void suspend(){
	  this.stop();
	}
	
	
	/**
	 * Resume this command.
	 */	
	public void resume(){
		this.start();
	}
}
