/*
 * Toggles the instance class view between properties data view 7 and view 2. It then fires
 * UNSELECTED, so the command ends right after one start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class ShowConfigMatrixCommand extends Command 
{
  public ShowConfigMatrixCommand()
  {
  	super();
	// A one-slot views array that initialize fills with the instance class view; start needs
	// initialize first.
	views = new ViewInterface[1];
  }

	public void initialize()
	{
		((Object[]) views)[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
	}

	public void start()
	{
		// use of "toggle" 
		if (((instanceClassView) views[0]).getPropertiesDatasView().intValue() != 7 )
		{
			// show matrix
			((instanceClassView) views[0]).showOnlyTree(false);
			((instanceClassView) views[0]).setPropertiesDatasView(new Integer(7));
		}
		else
		{
			((instanceClassView) views[0]).setPropertiesDatasView(new Integer(2));
		}
    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * The command is never deletable, and its lifecycle hooks below do nothing.
	 */
	public boolean isDeletable(){ return false; }
	public void suspend(){}
	public void resume(){}
	public void stop(){}
	public void cleanup(){}

}
