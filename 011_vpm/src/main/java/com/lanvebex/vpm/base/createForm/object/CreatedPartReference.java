/*
 * Represents a created part reference that can change status, take a new version or get a new
 * master by running server commands. NewVersion() and NewReference wrap the XNode returned by the
 * command in a fresh CreatedPartReference that shares this object's environment and server
 * identifiers. Both return null when the command fails. Commit and copy behaviour come from
 * DefaultCreatedPS.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class CreatedPartReference extends DefaultCreatedPS
{
	
	int PROPAGATION = 0;
	/**
	 * Value passed as Param1 to both commands below.
	 */
	int NO_PROPAGATION = 1;
	
    public CreatedPartReference(XNode obj, String   env, String   clientID, String   serverID)
    {
    	super(obj,env,clientID, serverID);
    }


    public  boolean        isChangeStatusEnabled()
    {
   		return true;
    }

 	public void ChangeStatus()
 	{
	}

 	public void ChangeStatus(XNode statusObject)
 	{
        // A null status object leaves the current node unchanged.
        if (statusObject != null)
        {
	         this.xObject = statusObject;
        }
	}

    public boolean         isNewVersionEnabled()
    {
   		return true;
    }
    
    public DefaultCreatedObject NewVersion()
    {
        XNode result = NewVersion (xObject);
        if (result == null)
        {
            return null;
        }
        else
        {
            return new CreatedPartReference(result,environment,clientID, serverID);
        }
    }


    public boolean        isNewReferenceEnabled()
    {
    	return true;
    }

    public DefaultCreatedObject NewReference(XNode      selected)
    {
        // The new master is built from the given selection, not from this object's own node.
        XNode result = NewMaster (selected);
        if (result == null)
        {
            return null;
        }
        else
        {
            return new CreatedPartReference(result,environment,clientID, serverID);
        }

	}

	public XNode NewMaster(XNode xObject)
    {
		  XNode  retour = null;
	      //WaitingCursor
	      CommonSupport.showWaitingCursor();
	      
	      // Runs with a waiting cursor shown; each exit path hides it again, including the Error
	      // thrown when Param1 cannot be set.
	      ENOVIAppCommand Command = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
	      Command.setXNodeParameter("Param0", xObject); 
	      try{
	      	((ENOVIBaseCommand) Command).setParameter("Param1", NO_PROPAGATION);
	      }
	      catch(ENOVDefinitionAlreadyExistsException e){
	      	CommonSupport.hideWaitingCursor();
	      	throw (new Error(e.getMessage()));
	      }
	      if ( !(Command.execute() ) )
	      {
	        // On failure the server messages are shown in a dialog and null is returned.
	        VpmUtilities.displayVPMErrorDialog(Command.getMessages());
	      }
	      else 
	      {
	        retour =  Command.getXNodeResult("result");
	      }
	      //Close WaitingCursor
	      CommonSupport.hideWaitingCursor();
	      return(retour);
    }
    

	public XNode NewVersion(XNode xObject)
    {
		  XNode  retour = null;
	      // Same sequence as NewMaster, using the new-version command on the passed node.
	      ENOVIAppCommand Command = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");
	      Command.setXNodeParameter("Param0", xObject); 
	      try{
	      	((ENOVIBaseCommand) Command).setParameter("Param1", NO_PROPAGATION);
	      }
	      catch(ENOVDefinitionAlreadyExistsException e){
	      	CommonSupport.hideWaitingCursor();
	      	throw (new Error(e.getMessage()));
	      }
	      if ( !(Command.execute() ) )
	      {
	        VpmUtilities.displayVPMErrorDialog(Command.getMessages());
	      }
	      else 
	      {
	        retour =  Command.getXNodeResult("result");
	      }
	      //Close WaitingCursor
	      CommonSupport.hideWaitingCursor();
	      return(retour);
    }
    

}
