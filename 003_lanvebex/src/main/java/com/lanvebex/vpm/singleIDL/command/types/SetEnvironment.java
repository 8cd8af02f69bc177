package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/** 
* Set the current environment. This command allows the user to define the current environment
*/
public class SetEnvironment {
	
	private static Trace CommandTrace=Trace.getInstance("SingleIDLCommands");	

	// Constructor
	public SetEnvironment(){}
	
	// ---------------------------------------------------------------------------
	//                        SET ENVIRONMENT
	// ---------------------------------------------------------------------------
	/** 
	 * Define the current environement 
	 * @param  environment	The environment name  
	 * @return  	TRUE if the environment was defined correctly
	 */
	static public boolean setEnvironment(String environment) {
			
		CommandTrace.println("SetEnvironment.setEnvironment");
		
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_SetEnvironment"); 
				
		ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)command;
        // The environment is passed under the parameter name currentparameter. A parameter already
        // defined on the command returns false before anything is sent.
        try {
			baseCommand.setParameter ("currentparameter", environment);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return false;
		}
			
		// True only means the command executed; no result is read back.
		if (!command.execute()) {
        	CommandTrace.println("VDO_SetEnvironment" + " : error at server");
        	return false;
        }
        
	    return true;
	}

}
