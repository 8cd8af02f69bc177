/*
 * Extends the CORBA tube so that the XML communication manager is bound again on every
 * executeRequests call. It binds through a dispatcher server token when one is available, or
 * otherwise through the direct binding of the parent init. prepareRequest records the request's
 * token provider, so prepareRequest must run first for the token path to be used. The tube passes
 * itself to the dispatcher as the narrower, and create_from_factory creates the manager from a
 * factory. Put sends bytes through the manager bound by the last executeRequests call, and other
 * members forward to the connector.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.util.Hashtable;

/**
* A <code>CATITube</code> class .
*/
public class CATCorbaMUTube extends CATCorbaTube implements CATITube, CorbaNarrower
{

    protected static Trace trace = Trace.getInstance("CATCorbaMUTube");

    private String _comId = null;
    /**
     * Token provider from the most recent prepareRequest; while it is null, executeRequests falls
     * back to the direct binding.
     */
    private ServerTokenProvider _TokProvider;

public CATCorbaMUTube(String ApplicationName, CATIConnector AttachConnector)
{
    super(ApplicationName,AttachConnector);
    trace.println("\n\nCATCorbaMUTube\n\n");
}
/**
* a basic init for Tube.
*/
public void init(Hashtable DataTable) throws CATConnectionFailureException
{
    // Only traces: unlike the parent it binds nothing, so _tube is left as it was until
    // executeRequests runs.
    trace.println("init(" + ((DataTable==null)?"null":DataTable.toString()) + ") throws CATConnectionFailureException");
}

public CATISpecObject[] prepareRequest(    CATIRequest request,CATISpecObject node) throws CATSpecException
{
    // Recorded before the parent builds the parameter array; a request that returns null here
    // switches later calls to the direct binding.
    _TokProvider = request.getTokenProvider();
    return super.prepareRequest(request,node);
}


public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable)
              throws CATRequestExecutionFailedException
{

try
{
            ServerToken TOKEN = null;
            // The token is fetched again on each call, and the manager comes from the dispatcher
            // with this tube passed as the narrower.
            if (_TokProvider != null && (TOKEN = _TokProvider.getServerToken()) != null)
        {
            _tube = (XMLCommManager) TOKEN.getSessionToken().getDispatcherServicesInstance().getRefbyFactory( TOKEN,
                "VPM_XMLCommFactoryImplementation", "NCP0OrbDsp", this);
        }
        else
        {
            // Binds with the host and client from CommonSupport. A failure is printed, and the
            // request is not sent to the connector.
            try {
                super.init(null);
            } catch (Exception e) {
                e.printStackTrace();
                throw new CATRequestExecutionFailedException();
            }
        }
}
catch (DispatcherException x)
{
       // Dispatcher failures are traced and replaced by a request failure without the cause, so
       // the connector is not called.
       trace.println("binding failed***");
       trace.printStackTrace(x);
       throw new CATRequestExecutionFailedException();
}

    // Reached only after one of the two binding branches has succeeded.
    return getConnector().executeRequests(this, ObjectTable);
}
/**
 * Binds the same way as the single-table overload, then passes the container table to the
 * connector.
 */
public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable,CATIContainer[] ContainerTable)
              throws CATRequestExecutionFailedException
{

try
{
    // Without a provider or token, falls back to the direct binding of CATCorbaTube.init.
    ServerToken TOKEN = null;
    if (_TokProvider != null && (TOKEN = _TokProvider.getServerToken()) != null)
        _tube = (XMLCommManager) TOKEN.getSessionToken().getDispatcherServicesInstance().getRefbyFactory( TOKEN,
            "VPM_XMLCommFactoryImplementation", "NCP0OrbDsp", this);
    else
    {
        try {
            super.init(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CATRequestExecutionFailedException();
        }
    }
    // Traced on both branches once binding has finished without an exception.
    trace.println("binding done***");
}
catch (DispatcherException x)
{
       trace.println("binding failed***");
       trace.printStackTrace(x);
       throw new CATRequestExecutionFailedException();
}
    return getConnector().executeRequests(this, ObjectTable, ContainerTable);
}

public CATISpecObject getObject(String request, String inputPath)   throws CATRequestExecutionFailedException
{
    return getConnector().getObject(this,request,inputPath);
}

public CATDocument getLocalDocument()
{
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
    getConnector().initContainer(this, key);
}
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
public CATIContainer getEnv(String key)
{
    return getConnector().getEnv(key);
}
public CATIContainer getContainer(String key)
{
    return getConnector().getContainer(key);
}
public CATIContainer getClientEnv(String key)
{
    return getConnector().getClientEnv(key);
}
public CATIContainer getClientContainer(String key)
{
    return getConnector().getClientContainer(key);
}
public void removeContainer(String key)
{
    getConnector().removeContainer(key);
}
public void removeAllContainer()
{
    getConnector().removeAllContainer();
}

    public byte[] Put(byte[] xml)
    {
         // In this class _tube is set only by executeRequests, so Put needs an earlier
         // executeRequests call.
         return (_tube.Put(xml));
    }

    public byte[] Get(byte[] rqs)
    {
         return (_tube.Put(rqs));
    }

    /**
     * Narrows the factory to the XML communication factory type and creates a new manager from it.
     */
    public Object create_from_factory(CATFactoryIDL factory) {
    //Calls the narrow() method from generated helper class
    return VPM_XMLCommFactoryHelper.narrow(factory).create();
   }

}
