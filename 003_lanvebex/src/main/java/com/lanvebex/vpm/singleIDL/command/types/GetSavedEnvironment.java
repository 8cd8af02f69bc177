/*
 * Asks the server, through the VDO_GetSavedEnvironment command, for the environment saved for a
 * basic type and returns it as a string. The basic type goes in as the "basictype" parameter
 * before execution, and the answer is read back from the "result" string afterwards.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class GetSavedEnvironment {
	
	private static Trace CommandTrace=Trace.getInstance("SingleIDLCommands");	

	// Constructor
	public GetSavedEnvironment(){}
		
	// ---------------------------------------------------------------------------
	//                        GET A particular saved environment
	// ---------------------------------------------------------------------------
	// Return the saved environment of a basic type
	/**
	 * @return  The saved environment, or null on error
	 */
	static public String getSavedEnvironment(String bType) {
		
		CommandTrace.println("GetSavedEnvironment.getSavedEnvironment");
		
		// A new command object is created on each call, so nothing is kept between calls.
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetSavedEnvironment"); 
		
        ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)command;
        
        try {
        	// If the parameter cannot be set, the method stops here without contacting the server.
        	baseCommand.setParameter ("basictype", bType);
        } catch (ENOVDefinitionAlreadyExistsException e) {
        	e.printStackTrace();
        	return null;
        }
			
		// Null is returned in three cases: the parameter cannot be set, the server reports
		// failure, or the "result" value is missing.
		if (!command.execute()) {
        	CommandTrace.println("VDO_GetSavedEnvironment" + " : error at server");
        	return null;
        }
        
        try {
        	String history = baseCommand.getStringResult("result");
        	return history;
	    } catch (ENOVNoSuchDefinitionException e) {
	       	e.printStackTrace();
	    }
	    return null;
	}
	
}
