package com.lanvebex.vpm.command;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.infra.CATConnectionFailureException;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;

import java.util.StringTokenizer;

/**
 * Public class to define V5 commands. 
 */
public class ENOVReqCmdBase extends ENOVReqCmdConnect 
{						

    // V5 specific tube for V5 environment
	private static CATITube infraTube_ = null;
	
	/** @see CATIContainer */
	protected static CATIContainer enovLocalContainer_ = null;
	
	/**
	 * Initialize tube type for V5 type tube. 
	 */
	public ENOVReqCmdBase()
	{
		// This tube type is read only by connect(), and only while no instance of this class holds
		// a tube yet.
		tubeType_ = "EnoviaV5";
	}
	
	/**
     * Local container getter.
     * @return Local container
     * @see CATIContainer
     */
	protected CATIContainer getLocalContainer() {
        if (enovLocalContainer_ == null) {
        }
		return enovLocalContainer_;
	}

	/**
	 * Access to SpecRequest Tube environment definition. 
     * Execute command while tube access is maintained.
     * @return the V5 tube
     * @see CATITube
	 */
	public final  CATITube getTube() {
		return infraTube_;
	}
	
	/**
	 * Connect to V5 tube 
	 * @throws ENOVReqException
	 */
    protected final void connect() throws ENOVReqException 
    {
        // The tube is static, so the first successful connect serves every later instance, and no
        // reconnection happens here.
        if(!isConnected()) 
        {
            try 
            {
                infraTube_ = initializeConnector().connect(tubeType_);
            } 
            catch (CATConnectionFailureException e)
            {
                // Both failure kinds become an ENOVReqException that carries only the cause's
                // message, not the cause itself.
                throw new ENOVReqException("connect :" + e.getMessage());
            } 
            catch (CATSpecException e) 
            {
                throw new ENOVReqException("connect :" + e.getMessage());
            } 
        }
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
			connect();
			CATISpecObject responseObject = getTube().getObject(objectname, iid);
			// The tube's response wraps the requested object, which sits at index 0 of its
			// "_ObjectOutput" attribute.
			CATISpecAttrKey objOutputRedKey = ((CATISpecAttrAccess) responseObject).getAttrKey("_ObjectOutput");
			specObject = ((CATISpecAttrAccess) responseObject).getSpecObject(objOutputRedKey, 0);
		} catch (ENOVReqException e) {
			// Every failure is traced and leaves the result null, so callers must check for null.
			trace_.printStackTrace(e);
		} catch (CATRequestExecutionFailedException e) {
			trace_.printStackTrace(e);
		} catch (CATSpecException e) {
            trace_.printStackTrace(e);
        }
		return specObject;
	}

	/**
	 * Retrieve container from its relative path name.
	 * The container is initialized if the tube does not return it.
	 * @param containerPathName 
     * @return  CATIContainer
     * @see CATIContainer
	 */
	public CATIContainer getContainer(String containerPathName) {
	    CATIContainer contObject = null;
		try 
        {	
	  		connect();
	  		contObject = getTube().getContainer( containerPathName);
			// If the container is missing, it is created and then looked up again under the third
			// "/"-separated path element.
			if (contObject == null) {
			    // Creation is performed if container does not exist
			    getTube().initContainer(containerPathName);
			    // StringTokenizer skips empty tokens, so "/a/b/c/d" yields "c". A path with fewer
			    // than three elements throws NoSuchElementException, which is not caught here.
			    StringTokenizer tokenPath = new StringTokenizer(containerPathName,"/");
			    // skip the first two path elements
			    tokenPath.nextElement();
			    tokenPath.nextElement();
                String specContainerPathName = (String)tokenPath.nextElement(); //base container
                contObject =  getTube().getContainer(specContainerPathName);
			}
		} catch (ENOVReqException e) {
			trace_.printStackTrace(e);
		} catch (CATRequestExecutionFailedException e) {
			trace_.printStackTrace(e);
		}
		return contObject;
	}

    /**
     * Execute command for V5 tube.
     *	@return CATISpecObject result of JSF session execution
     * @see CATISpecObject
     */
	public final CATISpecObject execute() {
	    CATISpecObject retObj = null;
		try {
			connect();
			// Connection and request failures are traced only, and the method then returns null.
			retObj = cmdRequest_.execute(getTube(), null);
		} catch (ENOVReqException e) {
			trace_.printStackTrace(e);
		} catch (CATRequestExecutionFailedException e) {
			trace_.printStackTrace(e);
		}
		return retObj;
	}
	
}
