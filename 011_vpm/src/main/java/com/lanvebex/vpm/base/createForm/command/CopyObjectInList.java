/*
 * Command that asks each selected created object with copy enabled to copy itself, then fires an
 * UNSELECTED event. The copying itself is done by the objects, not by this class.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;

public class CopyObjectInList extends Command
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
		DefaultCreatedObject [] selectedObject;
		selectedObject = myModel.getCurrentListCreatedObject();

		// A null selection skips the loop, but the event is still fired.
		if (selectedObject != null)
		{
			int length = selectedObject.length ;
			for (int i=0; i< length ; i++)
			{
		    	// Entries with copy disabled are silently skipped.
		    	if ( selectedObject[ i ].isCopyEnabled() )
		    	{
					selectedObject[i].copyObject();
		        }
		    }
		}
        
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));    
    }



    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend(){ stop(); }

    /**
     * Resuming re-runs start, which copies the current selection again.
     */
    public void resume() { start(); }

}
