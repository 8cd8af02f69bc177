package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * This class is the implement of Assembly command.
 */
public class AssemblyCommand extends Command
{
    protected boolean  cmd_status = false;

    /**
     * Reserves the slot for the instance view.
     */
    public AssemblyCommand() 
    {    
    	super();    
        // This slot is filled with the instance view in initialize, so start needs initialize to
        // have run first.
        views = new ViewInterface[1];
    }
     
    /**
     * @see Command
     */
    public void initialize() 
    {
        views[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView( instanceClassView.class );
    }

    /**
     * @see Command
     */
    public void start() 
    {
        // Each start flips the state. Going from false to true applies the "without" action, and
        // the next start applies "with" again. The header keeps its own copy of this flag.
        cmd_status = !(cmd_status);
        if (cmd_status)
            ((instanceClassView) views[0]).withoutAssemblyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "without"));
        else
            ((instanceClassView) views[0]).withAssemblyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "with"));

        // The command ends right after the action, so each run acts as a single toggle.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop() {}
    
    public void cleanup() {}    
    
    public void suspend() 
    {
    }
    
    public void resume() 
    {
    }

    /**
     * Say if this command is deletable or not.<BR>
     * @return <B>true</B> if this command is deletable.
     */
    public boolean isDeletable() 
    {
        return false;
    }
        
    
}
