/*
 * Command that saves the session through a ContextModel and then ends at once. initialize creates
 * the model and subscribes the catlet's view to its property changes. start shows a waiting
 * cursor, saves, and reports either an error message or a status bar message followed by a
 * property change for listeners. It always unselects itself. cleanup removes the view listener
 * that initialize added.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;

import javax.swing.JOptionPane;

public class CommitDBCommand extends Command {

	public CommitDBCommand()
	{
        // The single slot is filled in initialize, which must run before start or cleanup.
        super.models    = new Model[1];
    }

	public boolean isDeletable()
	{
		return false;
	}

    public void initialize()
	{
		super.models[0] = new ContextModel(getMasterCATlet().getClientID(),
                                              getMasterCATlet().getServerHost());
        ((ModelAbstract) super.models[0]).addPropertyChangeListener( getMasterCATlet().getView() );
    }

    public void start()
    {
 		CommonSupport.showWaitingCursor();
 		// The cast relies on initialize having stored a ContextModel in slot 0.
 		if (!((ContextModel) super.models[0]).saveSession())
 			CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,VpmUtilsLanguage.getWidgetsString( "Commit.ErrMessage"));
 		else {
			getMasterCATlet().displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString( "Commit.InfoMessage"));
			((ContextModel) super.models[0]).firePropertyChange();
		}
  		CommonSupport.hideWaitingCursor();
		
		// Unselects on both success and failure, so each start is a one-shot save.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

	public void stop()
	{
	}

   public void cleanup()
	{
		((ModelAbstract) super.models[0]).removePropertyChangeListener( getMasterCATlet().getView() );
	}
	public void suspend()
	{
	}
	public void resume()
	{
	}

}
