package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATConnectionFailureException;
import com.lanvebex.vpm.infra.CATITube;

/**
 * Public class to define compatibility commands. 
 */
public abstract class ENOVXReqCmdBase extends ENOVReqCmdConnect {						
    
    // type compatibility tube for V5 environment
    private static CATITube infraXNodeTube_ = null;
	
    /**
     * Initialize tube type for V5 compatibility tubes.
     */
	ENOVXReqCmdBase()
    {
		// The legacy tube type is used only while this class's static tube is still unset.
		tubeType_ = "EnoviaV5Legacy";
	}
	
	/**
     * Access to SpecRequest Tube environment definition 
     * Execute command while tube access is maintained.
     * @return CATITube defined in JSO environment
     */
    protected CATITube getTube() 
    {
    	// This tube is separate from the one in ENOVReqCmdBase, so both can be connected at the
    	// same time. It stays null until connect() succeeds.
    	return infraXNodeTube_;
    }

    
    protected final void connect() throws ENOVReqException
    {
        // Once any instance connects, every later call skips the connector.
        if(!isConnected()) 
        {
            try 
            {
                infraXNodeTube_ = initializeConnector().connect(tubeType_);
            } 
            catch (CATConnectionFailureException e)
            {
                throw new ENOVReqException("connect :" + e.getMessage());
            } 
            catch (CATSpecException e) 
            {
                throw new ENOVReqException("connect :" + e.getMessage());
            } 
        }
    }
	
    /**
     * Execute command for compatibility commands. 
     *	@param nodesList array of node to be processed
     *	@return resulting nodes
     */
    public abstract XNode[] execute(XNode[] nodesList); 

}
