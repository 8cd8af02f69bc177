package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * This class is the generic model used to perform 
 * an expand command on a given node.
 */

public class ExpandModel 
{
  
  protected Trace cmdTrace = null;
     

    private myModel connectModel  = null;

    public ExpandModel(String clientID, String serverHost)
    {
      cmdTrace = Trace.getInstance("GenericSave");
      cmdTrace.println(" ==> ExpandModel::ExpandModel", 10);
      // The field is null at this point in any constructor, so each ExpandModel builds its own
      // myModel.
      if( connectModel == null )
      {
          // Building myModel calls launchVPMServer, so every ExpandModel starts that launch once,
          // at construction.
          connectModel  = new myModel(this, clientID, serverHost);            
      }      
      cmdTrace.println(" <== ExpandModel::ExpandModel", 10);
    }    
 
  	

   /**
    * This method call the expand command for a given node with a depth of -1
    */
  
  public XNode[] expand(XNode from)
  {
    return expand( from, -1);
  }
  /**
    * This method call the expand command for a given node with the given depth
    */
  public XNode[] expand( XNode from, int depth )
  {
    // Both shorter overloads end here, so an option of -15 is the default for every call without
    // one.
    return expand(from, depth,-15);
  }
    
  /**
    * This method call the expand command for a given node with the given depth and 
	* the given options, -15 by default
    */
  public XNode[] expand( XNode from, int depth,int option )
  {
    cmdTrace.println(" ==> ExpandModel::expand", 10);
    XNode selectedXNode = null;
   
// The waiting cursor must be hidden on every exit below: the exception path, the success path and
// the failure path.
CommonSupport.showWaitingCursor ();
	
      ENOVIAppCommand viewCmd = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");
      
      viewCmd.setXNodeParameter("Param0", from);
	    
	  
		try {
		  viewCmd.setParameter("Param1", 0);	  
		  viewCmd.setParameter("Param2", depth);
		  viewCmd.setParameter("Param3", 0);
		  viewCmd.setParameter("Param4", option);
		  viewCmd.setParameter("Param5", 0);
		  viewCmd.setParameter("Param6", 0);
		}
	    catch (ENOVDefinitionAlreadyExistsException eEnoEx) {
		  CommonSupport.hideWaitingCursor ();
		  // The checked exception becomes an Error, so callers cannot catch it as an Exception.
		  // The cursor is hidden before it is thrown.
		  throw new Error(eEnoEx.getMessage());
	    }
	    if (viewCmd.execute())
      {
        XNode[] nodes  =  viewCmd.getXNodeSeqResult("result");
        
        
CommonSupport.hideWaitingCursor ();
		cmdTrace.println(" <== ExpandModel::expand", 10);		
		return nodes;
      }
      else
      {
		// On failure the messages go to an error dialog and null is returned, so callers must test
		// for null.
		VpmUtilities.displayVPMErrorDialog(viewCmd.getMessages());  
CommonSupport.hideWaitingCursor ();
		return null;
      }      
  }
	private static class myModel extends VpmModel
	{			
		private final ExpandModel owner;
		String markerServer = null;
		public myModel(ExpandModel forModel, String clientID, String serverHost)
		{
			super(clientID, serverHost);
			owner = forModel;
			markerServer = launchVPMServer();
		}	
		
		public String getMarkerServer() {
				return markerServer;
		}
	}
			
}
