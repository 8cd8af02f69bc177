package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class CommitObjectInList extends Command
{
    protected	createFormModel	myModel = null;

    /**
     * Associate the view and the model to this class.
     */
    public void initialize()
    {
        myModel = (createFormModel)(getMasterCATlet()).getModel();
    }

    /**
     * Command creates request, updates the model and fires the command
     * event to the Catlet.
     */
    public void start()
    {
        // Commits every object in the view's list, not just the selection; the master catlet must
        // be a createFormCatlet.
        myModel.commitCreatedObject(((createFormCatlet)getMasterCATlet()).getListOfCreatedObject());
        String message = VpmLanguage.VPMCreateFormRB.getString( "SaveListCommand.InfoMessage" );
        getMasterCATlet().displayStatusBarMessage(message);

        // Fired after the status bar message.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {}

    public void cleanup() {}

    public void suspend(){ stop(); }

    /**
     * Resume runs start again, so it commits again.
     */
    public void resume() { start(); }
}
