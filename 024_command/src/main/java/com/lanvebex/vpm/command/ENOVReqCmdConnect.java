package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.portalbase.plblight.LightTrace;
import com.lanvebex.vpm.infra.CATConnector;
import com.lanvebex.vpm.infra.CATIConnector;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;
import com.lanvebex.vpm.infra.CATSpecRequest;

/**
 * Public class to define V5 commands. 
 */
public abstract class ENOVReqCmdConnect 
{						

	// The GENERIC JSF connector service. 
    private static CATIConnector enovConnector_ = null;
	protected CATSpecRequest cmdRequest_ = null;
	protected boolean isConnected_ = false;

	// Define the type of tube 
	protected String tubeType_;
	
	/**
	 * Every command instance writes to the same "RequestCmd" trace channel.
	 */
	protected LightTrace trace_ = LightTrace.getInstance("RequestCmd");
	
	
    //------------------------
	// Tube & connector management
	//------------------------
	
		
	protected boolean isConnected() 
	{
		// The connection state comes only from the subclass's tube, so it is shared by every
		// instance that uses that tube.
		if (getTube() == null) return false;
		return true;
	}

	/**
	 * Retrieve CATITube for subclasses.
	 * @return CATITube tube
     * @see CATITube
	 */
	protected abstract CATITube getTube();
	
	
	/**
	 * Connector service creator.
	 * 	@return enovConnector_  JSF connector service (instantiate it if does not exist) 
	 * @throws CATSpecException
     * @see CATIConnector
	 */
	protected final CATIConnector initializeConnector() throws CATSpecException 
	{
		// The connector is created lazily on first use. Because it is static, one connector and
		// one session serve every subclass and both tube types.
		if(enovConnector_ == null) 
		{
		  enovConnector_ = CATConnector.createConnector( CATSession.createSession());
		}
        return enovConnector_;
	}
	
	/**
	 * Retrieve Object from workcontext.
     * @param objectname objectname defined in requests 
     * @param iid InterfaceName of the object 
     * @return CATISpecObject requested (instance of iid)
     * @see CATISpecObject
	 */
	public CATISpecObject getObject(String objectname, String iid) {
		CATISpecObject specObject = null;
		try {
			// This version does not call connect(), so the subclass's tube must already be set.
			// Before that, getTube() returns null.
			CATISpecObject responseObject = getTube().getObject(objectname,iid);
			CATISpecAttrKey objOutputRedKey = 
			   ((CATISpecAttrAccess)responseObject).getAttrKey("_ObjectOutput");
			specObject = 
			   ((CATISpecAttrAccess)responseObject).getSpecObject(objOutputRedKey, 0);
		} catch (CATRequestExecutionFailedException e) {
			// Failures are traced and yield null.
			trace_.printStackTrace(e);
		} catch (CATSpecException e) {
            trace_.printStackTrace(e);
        }
		return specObject;
	}
	
	
    //------------------------
    // Subclass interface
    //------------------------
	
    /**
     * Connect to tube as defined in the applicative context
     * @throws ENOVReqException
     */
    protected abstract void connect() throws ENOVReqException ;
	
    /**
     * Execute command for the tube defined by the subclass.
     *   @return CATISpecObject result of JSF session execution
     * @see CATISpecObject
     */
    public abstract CATISpecObject execute(); 
	
}
