/*
 * Runs the server commands the lifecycle graph needs. getObjLifecycleName asks for an object's
 * lifecycle name, getLifecycleGraphByName fetches that lifecycle and builds a LifecycleGraph, and
 * getXNode resolves an identifier and type into an XNode. A command that fails to execute is
 * reported to the user through an error dialog. The model also keeps the current origin object and
 * the marker server given at construction.
 */
package com.lanvebex.vpm.lcGraph.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import org.omg.CORBA.SystemException;

/**
 * CATLifecycleGraphModel.
 */
public class lcGraphModel extends Model 
{
    /**
     * Marker server supplied by the starting model when the CATlet is built; getMarker is its only
     * reader here.
     */
    protected String markerServer;
	private XNode origin;
	private LifecycleGraph lfc = null;
    protected static Trace lcGraphTrace = Trace.getInstance("lcGraph");
	
    /**
     * Constructor that sets the client id, the server host and the marker server.
     * 
     * @param clientID
     * @param host
     * @param markServer
     */
    public lcGraphModel(String clientID, String host, String markServer) 
    {
        super(clientID, host);
        this.markerServer = markServer;

    }

      public String getMarker()
      {
        return this.markerServer;
      }
      
	/**
	 * An empty name skips the server call. Otherwise a one-element query XNode, typed
	 * LifecycleGraph with no children, is sent to EDL_GetLifecycleInstance. The first result is
	 * used only if its Name equals the requested name. A failed command shows the server messages
	 * and returns null.
	 */
	public LifecycleGraph getLifecycleGraphByName(String lifecycleName) 
	{
		XNode[] lfcXNode =null;		
		XNode lfcXnode = null;			
		if(lifecycleName.length() > 0) {
			lfcXNode = new XNode[1];
			lfcXNode[0] = new XNode(lifecycleName, "LifecycleGraph", new Node[0]);
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDL_GetLifecycleInstance");
			command.setXNodeSeqParameter("Param0",  lfcXNode);
			if(command.execute()) {
				lfcXNode = command.getXNodeSeqResult("result");				
											
					// Guards against an empty result array and a null first entry before Name is
					// read.
					if(lfcXNode.length > 0 && lfcXNode[0]!=null){
						if (lfcXNode[0].Name.equals(lifecycleName))
	    				{	
							lfcXnode = new XNode();
							lfcXnode = lfcXNode[0];
						lfc = new LifecycleGraph(lfcXnode);
	    				}
	    				    				    			
				
				}
			}
			else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());		
				return null;
			}
		}
		return lfc;
	}

	/**
	 * Sends the object alone to VDPGetObjectName and returns the Name of the first result. A null
	 * object, an empty result or a failed command gives null. A CORBA SystemException is printed
	 * and also gives null.
	 */
	public String getObjLifecycleName(XNode xNode){
		String lfcName = null;
		XNode[] xNode_ = null;
		if(xNode != null){
			xNode_ = new XNode[1];
			xNode_[0]=xNode;			
				try{	
					ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetObjectName");
					command.setXNodeSeqParameter("Param0",  xNode_);
					if(command.execute()){
						xNode_ = command.getXNodeSeqResult("Result");
						if(xNode_.length>0 && xNode_[0]!= null)							
							lfcName = xNode_[0].Name;				
					}
					else
						VpmUtilities.displayVPMErrorDialog(command.getMessages());					    	
				} catch (SystemException e) {					
					e.printStackTrace();
					return null;
				}
		}
		return lfcName;
	}
	
	
	   /**
	    * Only records the node; the view's setOrigin calls this before loading the lifecycle.
	    */
	   public void setOrigin(XNode aNode) {
	        origin = aNode;	        
	    }
	  
	  
	    public XNode getOrigin()
	    {
	        return this.origin;
	    } 
	    
	  /**
	    * Retrieve the XNode by identifier and type  
	    * @param objectId the object identifier
	    * @param objectType the object type
	    * @return the XNode, or null on failure
	    **/
	    public XNode getXNode(byte[] objectId,String objectType)
	    {
	    	 XNode objectNode = null;
	    	try
			{
				// The identifier bytes go to VDPGetXNode wrapped in a CATOctetList as Param0, and
				// the type goes as Param1.
				ENOVIAppCommand getXNodeCommand = 
		          ENOVAppCommandFactory.createCommand("VDPGetXNode");

		        ((ENOVIBaseCommand) getXNodeCommand).setParameter("Param0", new CATOctetList(objectId));
		        ((ENOVIBaseCommand) getXNodeCommand).setParameter("Param1", objectType);

		        if (getXNodeCommand.execute() == true)
		        {
		        	objectNode = getXNodeCommand.getXNodeResult("Result");
		        }
		        else
		            VpmUtilities.displayVPMErrorDialog(getXNodeCommand.getMessages());
		        
		       
	    		
			}
			catch (Exception e) 
			{
				// Any exception, including one from creating the command, is printed, and the
				// method returns null, or whatever result it had already read.
				e.printStackTrace();

			}
			 return objectNode; 
		}
}
