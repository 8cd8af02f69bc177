/*
 * Starting the command only shows the instance editor's "AddIISubstituteNotAvailable" message and
 * ends itself at once with UNSELECTED. resume runs that same start, and suspend calls the empty
 * stop.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class AddIISubstituteCommand extends Command
{

	public AddIISubstituteCommand()
	{
	}

	public void initialize()
	{
	}

	public void start()
	{
		CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInstanceEditorRB.getString("AddIISubstituteNotAvailable"));

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
		stop();
	}

	public void resume()
	{
		start();
	}

}
