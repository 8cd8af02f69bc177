/*
 * AttributsManager subclass that hands every attribute notification to a myUEDialogPanel, after
 * printing a trace line through the panel owner's attributsTrace.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;

/**
 * This is an instanceClassView inner class
 */
class instanceClassView$8 extends AttributsManager {
	private final instanceClassView.myUEDialogPanel	panel;
	
	/**
	 * The int is only forwarded to the AttributsManager constructor.
	 */
	instanceClassView$8(instanceClassView.myUEDialogPanel panel,int listener)
	{
		super(listener);
		this.panel=panel;
	}

		/**
		 * Catching the Attribut Notification Event 
		 */
		public void attributPerformed(attributEvent anEvent) {
			/**
			 * @debug
			 */
			panel.owner.attributsTrace.println("myUEDialogPanel::attributPerformed()");
			
			panel.checkAttribut(anEvent);		
		}
	}
