/*
 * Adds commit and clipboard copy to a created product-structure object. saveObject commits through
 * a ContextModel and copyObject through a CopyCutModel; each is created on first use and then
 * reused with this object's client and server. A successful copy runs the server-side copy
 * command, then places a flavor-based description of the node on the shared VPM clipboard with
 * this object as owner. Both status-change methods do nothing here, and CreatedPartReference
 * overrides them.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import org.omg.CORBA.SystemException;

public class DefaultCreatedPS extends DefaultCreatedObject
{
    protected ContextModel  myContextModel = null;
    // for copy & cut
    private CopyCutModel myModel = null;

    public DefaultCreatedPS(XNode          obj,
                        String   env,
                         String   clientID, 
                         String   serverID)
    {
        super(obj,env,clientID, serverID);
    }


    public boolean    saveObject() 
    {
         if (myContextModel == null)
         {
            myContextModel = new ContextModel(clientID, serverID);
        }
        // Records the commit result so that isCommitted reports it.
        setCommitFlag( myContextModel.commitDB() ); 
        return isCommitted();
    }
    
    public boolean         isCopyEnabled()
    {
        return true;
    }
    

    
    public boolean    copyObject()
    {
        if (myModel == null)
        {
      		myModel = new CopyCutModel(this,clientID, serverID);
        }     		
        
        // The clipboard is only filled when the server copy succeeds; on failure the error dialog
        // has already been shown.
        boolean result = myModel.CopyObject(xObject);
        if (result == true)
        {
        	// One NodeFlavor is built per node, so an XNode with three nodes yields three flavors
        	// in the same order.
        	int nbNodes = xObject.Nodes.length;
        	
        	NodeFlavor[] nodes = new NodeFlavor[nbNodes];
        	
        	for (int i = 0; i < nbNodes; i++)
        	{
        		Node node = xObject.Nodes[i];
        		
        		int uuid_size = node.UUID.length;
        		// Each UUID is copied into a new array so the flavor does not share the node's
        		// byte array.
        		byte[] node_uuid = new byte[uuid_size];
        		
        		for (int j = 0; j < uuid_size; j++)
        		{
        			node_uuid[j] = node.UUID[j];
        		}

        		nodes[i] = new NodeFlavor(node_uuid,
        						  node.Type,
        						  node.Name,
        						  node.Level,
        						  node.Name);
        	}
        	
        	XNodeFlavor xnodeflavor = new XNodeFlavor(xObject.Name,xObject.Type,nodes);
        	// Passing this as owner makes this object the clipboard owner of the copied content.
        	QueryXNodeFlavor 	queryxnodeflavor = new QueryXNodeFlavor(xnodeflavor);
        	// copy the selected object to the clipboard 
        	VPMClipboard.clipboard.setContents(queryxnodeflavor, this);
        }
        return result;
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
	}
    
     /**
     * class CopyCutModel
     * Used by copy & cut
     */
    protected static class CopyCutModel extends VpmModel
    {
    	private final DefaultCreatedPS createdPS;
    	
   		public CopyCutModel(DefaultCreatedPS createdPS, String clientID, String serverID)
   		{
   			super(clientID, serverID);
   			this.createdPS = createdPS;
   		}
    	
     	
    	/**
    	 * Wraps the single node in a one-element sequence, since the copy command takes a sequence
    	 * parameter. Returns false if the command reports failure or a CORBA SystemException
    	 * occurs, and the waiting cursor is hidden on both paths.
    	 */
    	public boolean CopyObject(XNode _oXN)
    	{
    		CommonSupport.showWaitingCursor();
    		boolean status = true;
    		try
    		{
          		XNode[] listoF0;
          		listoF0 = new XNode[1];
        		listoF0[0] = _oXN;    	    	     
       		
	         	ENOVIAppCommand _XCmd = ENOVAppCommandFactory.createCommand("VDPCopySeq");
	          	_XCmd.setXNodeSeqParameter("Param0", listoF0); 
	          	if (_XCmd.execute() == false)
	          	{
	       			VpmUtilities.displayVPMErrorDialog(_XCmd.getMessages());
	       			status = false;
	          	}
	          	CommonSupport.hideWaitingCursor();	
    		}
		    catch (SystemException e){
		    	CommonSupport.hideWaitingCursor();
		        e.printStackTrace();
		        status = false;
		    }
		    
	      	return status;
       }         	
    }

}
