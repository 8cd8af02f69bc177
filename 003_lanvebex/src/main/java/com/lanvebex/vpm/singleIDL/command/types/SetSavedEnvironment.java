/*
 * Records on the server, through VDO_SetSavedEnvironment, which directory was used as the
 * environment for a basic type, and shows the waiting cursor while it runs. The method returns
 * nothing, so callers cannot tell whether the save succeeded.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class SetSavedEnvironment {
	
	private static Trace CommandTrace=Trace.getInstance("SingleIDLCommands");	

	// Constructor
	public SetSavedEnvironment(){}
		
	// ---------------------------------------------------------------------------
	//                        Save an environment used
	// ---------------------------------------------------------------------------
	// Save the environment used for a basic type
	static public void setSavedEnvironment(String bType, String aDirectory) {
		
		CommandTrace.println("SetSavedEnvironment.setSavedEnvironment");
		CommonSupport.showWaitingCursor();
		
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_SetSavedEnvironment"); 
		
        ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)command;
        
        try{
        // The arguments are passed in swapped order: aDirectory goes to Param0 and bType to
        // Param1.
        baseCommand.setParameter ("Param0",aDirectory);
        baseCommand.setParameter ("Param1",bType);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	e.printStackTrace();
        	return;
        }
			
		// A server failure is only traced; the cursor is still hidden below, and no error reaches
		// the caller.
		if (!command.execute()) {
        	CommandTrace.println("VDO_SetSavedEnvironment" + " : error at server");
        }

        CommonSupport.hideWaitingCursor();
	}

}
