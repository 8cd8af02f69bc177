/*
 * Command that appends the model's current object to the created-object list, but only when that
 * object reports it can be added; otherwise it sends an information message. It then fires an
 * UNSELECTED event so the catlet deselects the command.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.util.VpmLanguage;

import javax.swing.JOptionPane;

public class AddObjectInList extends Command
{
    protected   createFormModel myModel = null;

    /**
     * Associate the view and the model to this class.
     */
    public void initialize()
    {
        // initialize must run before start, which relies on this model reference.
        myModel = (createFormModel)(getMasterCATlet()).getModel();
    }

    /**
     * Command creates request, updates the model and fires the command
     * event to the Catlet.
     */
    public void start()
    {
    	if(myModel.getCurrentObject () != null ){
			// Refused objects are not added; the user only gets the localized AddListError
			// message.
			if ((myModel.getCurrentObject ()).isPossibleToAddObject()){
				myModel.addObjectInList(myModel.getCurrentObject ());
			}
			else
				CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE, VpmLanguage.VPMCreateFormRB.getString( "AddListError.InfoMessage" ));
    	}
    	else
    		myModel.addObjectInList(myModel.getCurrentObject ());
    	
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend(){ stop(); }

    public void resume() { start(); }
}
