/*
 * Command with no model that saves the generic session through a static call when started. It
 * shows an error message if the save fails or a status bar message if it succeeds, then unselects
 * itself.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;

import javax.swing.JOptionPane;

public class CommitModelCommand extends Command
{
    public void initialize()
    {
    }

    public void start()
    {
 		if (!ENOVGenericSession.saveSession()) 
 			CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,VpmUtilsLanguage.getWidgetsString( "Commit.ErrMessage"));
 		else
			getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString( "Commit.InfoMessage"));
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

	public void stop()
	{
	}

   public void cleanup()
	{
	}

   public void suspend()
	{
		// stop is empty, so suspending does nothing.
		stop();
	}

	public void resume()
	{
	   // Resuming reruns start, so each resume saves the session again.
	   start();
	}
}
