/*
 * Saves the session through the master CATlet and, when the save reports result 0 or 1, clears the
 * view's modified state and reloads the tree's instances from the server so the view is redrawn. A
 * result of 3 (save cancelled) ends the command at once; every path finishes by firing UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import org.omg.CORBA.SystemException;

/**
 * The CommitProductEditorCommand command
 */

public class CommitProductEditorCommand extends Command {
/**
 * Constructor of the <code>CommitProductEditorCommand</code> class
*/    
    public CommitProductEditorCommand(){
        
    }
    public void initialize(){
    }
   
    public void start(){
        boolean resetValue = false;
        instanceClassView myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
        // Calling the server
    	int result = ((VpmApplicationCATlet)getMasterCATlet()).saveSession();
    	
    	// 3 : sauvegarde annulee
    	if (result == 3)
        {
        	// Returning here skips resetModified, so a cancelled save leaves the view marked as
        	// modified.
        	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        	return;
        }
    	
    	if ((result == 0) || (result == 1))
    	{
    		resetValue = true;
    	}
		// Results other than 0, 1 or 3 still reach this call, with false.
		myView.resetModified(resetValue);
        
        if (resetValue == true)
        {
        	try{
		    	XNode [] oldXNode = myView.getTreeXNode();
				// The refreshed XNodes replace the tree content only if this call succeeds.
				XNode [] expandedXNode = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().refreshInstances(oldXNode, false);
				myView.refreshView(expandedXNode);							
		    }catch(VPMServerException mas){
				// Server errors are shown to the user; other failures are only printed, and the
				// command still ends below.
				VpmUtilities.displayVPMErrorDialog(mas);    				    	
		    }catch(org.omg.CORBA.SystemException se){
				se.printStackTrace();
		    }catch(Exception e){
				e.printStackTrace();
		    }
	    }
        // return to previous command
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        
    }
    public void stop(){
    }
    public void cleanup(){
    }
        
}
