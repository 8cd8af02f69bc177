package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

// This class allows to get the list of all visible projects
public class GetListOfProjects {
	
	private static Trace CommandTrace=Trace.getInstance("SingleIDLCommands");	

	// Constructor
	public GetListOfProjects(){}
	
	// ---------------------------------------------------------------------------
	//                        GET A LIST OF PROJECTS
	// ---------------------------------------------------------------------------
	// Return the list of all visible projects
	/**
	 * @return  The list of all the visible projects
	 */
	static public String[] getListOfProjects() {
		
		CommandTrace.println("GetListOfProjects.getListOfProjects");
		
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetListOfProjects"); 
		// Null is returned both when the server command fails and when no "result" list is
		// defined, so callers cannot tell the two apart.
		if (!command.execute()) {
        	CommandTrace.println("VDO_GetListOfProjects" + " : error at server");
        	return null;
        }
		
        try {
        	// The cast assumes the factory returns a base command; only a missing result
        	// definition is caught below.
        	ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)command;
        	CATObjectList list = baseCommand.getStringListResult("result");
        	
			return (String[])list.toArray(new String[list.size()]);
			
        } catch (ENOVNoSuchDefinitionException e) {
        	e.printStackTrace();
		}
  
        return null;
	}
}
