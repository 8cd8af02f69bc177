/*
 * Extends the CORBA tube so that every request carries four fixed objects taken from a session
 * container, and so that containers are loaded as client environments. initContainer with a
 * non-empty key loads key plus ".xml" through the connector and registers the result as an
 * environment. For the keys BasicContainer and Static_VPM1 it also looks up start-up and object
 * references in that container's session. Both executeRequests overloads then put the objects
 * found for Static_VPM1 in front of the caller's objects before handing the array to the
 * connector. The other members forward to the connector unchanged.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.Trace;

public class CATCorbaDelmiaTube extends CATCorbaTube implements CATITube {

    protected static Trace trace =
            Trace.getInstance("CATCorbaDelmiaTube");
    /**
     * Containers loaded for BasicContainer and Static_VPM1; each is null until initContainer has
     * run with that key.
     */
    private CATIContainer _basic = null;
    private CATIContainer _static = null;


    /**
     * Objects from the Static_VPM1 container that executeRequests places in slots 0 to 3. They
     * stay null until initContainer("Static_VPM1") succeeds, and until then those slots are sent
     * as null.
     */
    private CATISpecObject _result = null;
    private CATISpecObject _result_inst = null;
    /**
     * Start-ups found in the BasicContainer container.
     */
    private CATISpecObject _cmd = null;
    private CATISpecObject _request = null;
    private CATISpecObject _param = null;
    private CATISpecObject _param_inst = null;


	
public CATCorbaDelmiaTube(String ApplicationName, CATIConnector AttachConnector)
{

    super(ApplicationName,AttachConnector);

    trace.println("CATCorbaDelmiaTube\n\n");

}

	
public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable)
              throws CATRequestExecutionFailedException
{
    // The caller's objects are shifted by four, so ObjectTable index 0 ends up at index 4;
    // ObjectTable must not be null because its length is read.
    CATISpecObject[] paramTable = new CATISpecObject[ObjectTable.length + 4];
	
	for (int i=0; i<ObjectTable.length; i++ )
		paramTable[i+4] = ObjectTable[i];

    // Fixed order of the leading slots: result start-up, parameters start-up, parameters instance,
    // result instance.
    paramTable[0] = _result;
    paramTable[1] = _param;
    paramTable[2] = _param_inst;
    paramTable[3] = _result_inst;
	
    return getConnector().executeRequests(this, paramTable);
}


public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable,CATIContainer[] ContainerTable)
              throws CATRequestExecutionFailedException
{
    // Builds the same array as the single-argument overload and passes the container table along
    // unchanged.
    CATISpecObject[] paramTable = new CATISpecObject[ObjectTable.length + 4];
	
	for (int i=0; i<ObjectTable.length; i++ )
		paramTable[i+4] = ObjectTable[i];
	
    paramTable[0] = _result;
    paramTable[1] = _param;
    paramTable[2] = _param_inst;
    paramTable[3] = _result_inst;
    return getConnector().executeRequests(this, paramTable,ContainerTable);
}

public CATISpecObject getObject(String request, String inputPath)
                        throws CATRequestExecutionFailedException
{
    return getConnector().getObject(this,request,inputPath);
}

       public CATDocument getLocalDocument(){
        return getConnector().getLocalDocument();
    }
       public CATISpecObject getContainerList() throws CATRequestExecutionFailedException
       {
        return getConnector().getContainerList(this);
    }
    public void initEnv(String key) throws CATRequestExecutionFailedException
    {
        getConnector().initEnv(this, key);
    }
    public void initContainer(String key) throws CATRequestExecutionFailedException
    {
        // A null or empty key skips the session lookups and goes straight to the connector's
        // initContainer.
        if( key!=null && key.length()!= 0 )
        {
            trace.println("\n\ninitContainer("+key+")\n\n");
            try{
                // The container is opened as a client environment from a name built from the key,
                // for example BasicContainer.xml, and stored under the bare key; a null result
                // registers nothing.
                CATIContainer sessionManagedContainer = getConnector().initClientEnv(key+ ".xml");
                if( sessionManagedContainer != null )
                {
                    getConnector().putEnv(key, sessionManagedContainer);

                    if(key.equals("BasicContainer")){
                        _basic = sessionManagedContainer;
                        // The container is cast to CATISessionManagment to reach its session, and
                        // each lookup searches only this container.
                        _request = ((CATISessionManagment) _basic ).getSession().findStartUp("Request.SU", "CATSpecRequest", _basic);
                        _cmd = ((CATISessionManagment) _basic ).getSession().findStartUp("CATCommand.SU", "CATCommand", _basic);
                    } else if(key.equals("Static_VPM1")){
                        _static = sessionManagedContainer;
                        _result = ((CATISessionManagment) _static ).getSession().findStartUp("ResultObject.SU", "CATResult", _static);
                        // Instance objects are fetched by fixed identifiers inside the Static_VPM1
                        // container and cast to CATISpecObject.
                        _result_inst =
                        (CATISpecObject) ((CATISessionManagment) _static ).getSession().findObject( _static,"b5d44ab80000014f3b98cdde00008888");

                        _param = ((CATISessionManagment) _static ).getSession().findStartUp("Parameters", "ObjectInstance", _static);
                        _param_inst =
                        (CATISpecObject) ( (CATISessionManagment) _static ).getSession().findObject( _static,"71ea628f493223b4d9103af2769dee80");
                    }
                }
            }catch(CATRequestExecutionFailedException e)
            {
                // Failures are printed and then passed on to the caller.
                e.printStackTrace(); 
                throw e;
            }
            catch(CATSpecStartUpNotFoundException e)
            {
                // A missing start-up becomes the request failure type, keeping only its message.
                e.printStackTrace(); 
                throw new CATRequestExecutionFailedException(e.getMessage());
            }
        }
        else
        {
            getConnector().initContainer(this, key);    
            // Prints the current call stack to standard error after the connector call; nothing is
            // thrown.
            Throwable seAED = new Throwable();
            seAED.printStackTrace();
        }

    }
    /**
     * This method and the table methods below forward to the connector without passing the tube
     * itself.
     */
    public CATIContainer initClientEnv(String key) throws CATRequestExecutionFailedException
    {
        return getConnector().initClientEnv(key);
    }
    public CATIContainer initClientContainer(String key) throws CATRequestExecutionFailedException
    {
        return getConnector().initClientContainer(key);
    }
    public void putEnv(String key, CATIContainer container)
    {
        getConnector().putEnv(key, container);
    }
    public void putContainer(String key, CATIContainer container)
    {
        getConnector().putContainer(key, container);
    }
    public CATIContainer getEnv(String key){
        return getConnector().getEnv(key);
    }
    public CATIContainer getContainer(String key){
        return getConnector().getContainer(key);
    }
    public CATIContainer getClientEnv(String key){
        return getConnector().getClientEnv(key);
    }
    public CATIContainer getClientContainer(String key){
        return getConnector().getClientContainer(key);
    }
    public void removeContainer(String key){
        getConnector().removeContainer(key);
    }
    public void removeAllContainer(){
        getConnector().removeAllContainer();
    }

}
