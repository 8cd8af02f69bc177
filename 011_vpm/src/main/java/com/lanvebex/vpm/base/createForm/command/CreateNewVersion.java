/*
 * Command that creates a new version of each selected created object that allows it, once a
 * version command manager has validated the object's node. Valid objects produce new versions that
 * are added to the model's list. Invalid ones show the manager's error in a dialog, and the loop
 * moves on to the next object. A waiting cursor is shown during the work, and an UNSELECTED event
 * is fired last.
 */
package com.lanvebex.vpm.base.createForm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.product.command.CommandManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CreateNewVersion extends Command
{
    protected   createFormModel myModel = null;
    /**
     * Built with the "version" key and reused across every start call.
     */
    private CommandManager myManager = new CommandManager("version");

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
        CommonSupport.showWaitingCursor();
    	DefaultCreatedObject[] selectedObject;

        selectedObject = myModel.getCurrentListCreatedObject();
        if (null != selectedObject)
        {
            int length = selectedObject.length ;
            DefaultCreatedObject newVersionObject = null;
            for (int i=0; i< length ; i++)
            {
                if ( selectedObject[ i ].isNewVersionEnabled() )
                {
                    // Validation runs per object, so one invalid entry does not stop the others
                    // from being versioned.
                    if(!myManager.isValidCommand( (selectedObject[i]).getCreatedObject()))
                    {
                        System.out.println("==== CommandManager.isValidCommand() returns FALSE.");
                        // The error text is read from the manager after the failed check; the
                        // dialog has an empty title.
                        JOptionPane.showMessageDialog((Component)getMasterCATlet(),
			                              myManager.getError(),
																		  "",
																		  JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        System.out.println("==== CommandManager.isValidCommand() returns TRUE.");
                        newVersionObject = selectedObject[i].NewVersion();
                        // A null result adds nothing to the list.
                        if(newVersionObject != null)
                            myModel.addObjectInList(newVersionObject);
                    }

                }
            }
        }
        // The cursor is restored before the event is fired.
        CommonSupport.hideWaitingCursor();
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
     * Resuming repeats start, which creates further versions of the current selection.
     */
    public void resume() { start(); }
}
