/*
 * Routes attribute events to a dialog panel: each event is first written to the panel owner's
 * attribute trace, then passed to the panel's checkAttribut.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;

class UEDialogPanelAttributsManager extends AttributsManager
{
	private final instanceClassView.myUEDialogPanel panel;
	
	UEDialogPanelAttributsManager(instanceClassView.myUEDialogPanel panel,int mode)
	{
		super(mode);
		this.panel = panel;
	}//end of constructor

	public void attributPerformed(attributEvent e)
	{
			// Logging comes before the check, so the trace records the call even if checkAttribut
			// throws.
			panel.owner.attributsTrace.println("myUEDialogPanel::attributPerformed()");
			panel.checkAttribut(e);
	}//end of attributPerformed 

}//end of class UEDialogPanelAttributsManager
