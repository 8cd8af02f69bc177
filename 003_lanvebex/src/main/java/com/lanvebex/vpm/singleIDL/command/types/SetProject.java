/*
 * Makes a project current on the server through the VDO_SetProject command and then loads
 * client-side models. The project goes in as the "currentproject" parameter. Only after the server
 * accepts it does the method build a types manager and a magnitudes-and-units object, fetch the
 * query objects model, and ask that model for its compound query objects and visible entities.
 * False is returned if the parameter cannot be set or the server reports failure, and true
 * otherwise.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsModel;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVMagnitudesAndUnits;

// This class allows to set the current project
public class SetProject {
	
	private static Trace CommandTrace=Trace.getInstance("SingleIDLCommands");	

	// Constructor
	public SetProject(){}
	
	// ---------------------------------------------------------------------------
	//                        SET PROJECT
	// ---------------------------------------------------------------------------
	// Define the current project
	/**
	 * @return  TRUE if the project was defined correctly
	 */
	static public boolean setProject(String project) {

		CommandTrace.println("SetProject.setProject");
		
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_SetProject");
		
		ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)command;
        try {
			baseCommand.setParameter ("currentproject", project);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return false;
		}
			
		// A failed execution returns before any model loading, so the models are only built after
		// a successful project change.
		if (!command.execute()) {
        	CommandTrace.println("VDO_SetProject" + " : error at server");
        	return false;
        }
        
        // Instantiate the managers and load the query objects model
        ENOVTypesManager tManager  = new ENOVTypesManager(); 
        ENOVMagnitudesAndUnits mAu = new ENOVMagnitudesAndUnits();

        VPMNLSQueryObjectsFactory fact = new VPMNLSQueryObjectsFactory();
        // The results of the two calls below are not stored in this method.
        VPMNLSQueryObjectsModel NLSQOmodel = fact.getQueryObjectsModel();
        NLSQOmodel.getCompoundQueryObjects();
        NLSQOmodel.getVisibleEntities();
	    
	    return true;
	    
	}

}
