package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;

public class CutObjectInList extends Command
{
    protected   createFormModel myModel = null;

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
			// The selection array must not be null here.
			DefaultCreatedObject[] selectedBOs = myModel.getCurrentListCreatedObject();

		int nb =selectedBOs.length;
		for(int count =0 ; count < nb ; count++)
		{
			// Objects that are not deletable stay in the list.
			if(selectedBOs[ count ].isDeletable() )
			{
				selectedBOs [ count].cutObject(false);
			}
		}		
        // Fired whether or not anything was cut.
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
