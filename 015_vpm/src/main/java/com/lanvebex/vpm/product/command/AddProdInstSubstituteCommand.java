/*
 * Placeholder command that performs no action. start posts a non-acknowledged message read from
 * the "AddProdInstSubstituteNotAvailable" resource key, then fires UNSELECTED so the command
 * deselects right away. resume runs start again, so the message reappears. The other lifecycle
 * methods do nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class AddProdInstSubstituteCommand extends Command {

    public void initialize(){}
    
    /**
     * Start the command.
     */
    public void start() {
        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInstanceEditorRB.getString("AddProdInstSubstituteNotAvailable"));
		// Firing UNSELECTED here ends the command within the same start call.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));        
    }
    
    /**
     * Stop the command.
     */
    public void stop() {}

    /**
     * Cleanup the command.
     */
    public void cleanup() {}

    /**
     * @see Command#suspend
     */
    public void suspend() 
    {
        stop();
    }    

    /**
     * @see Command#resume
     */
    public void resume() 
    {
        start();
    }    
}
