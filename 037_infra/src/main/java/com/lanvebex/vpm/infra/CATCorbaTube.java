/*
 * Binds a tube to a CORBA server. init finds the server's address for the application, host and
 * client, resolves its global factory, and creates an XML communication manager stored in _tube.
 * XML byte exchange goes through that manager. Request execution, object lookup and container and
 * environment handling forward to the connector, passing the tube itself where the connector takes
 * it. init must run, after any setStreamVersion call, before Put is used.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.util.Hashtable;

import org.omg.CORBA.SystemException;

/**
* A <code>CATITube</code> class .
*/
public class CATCorbaTube extends CATBasicTube implements CATITube
{

    protected static Trace trace = Trace.getInstance("CATCorbaTube");

    /**
     * XML communication manager created by init; null until init succeeds.
     */
    protected XMLCommManager _tube = null;
	
public CATCorbaTube(String ApplicationName, CATIConnector AttachConnector)

{
    super(ApplicationName,AttachConnector);
    trace.println("CATCorbaTube.CATCorbaTube( "+ApplicationName+" , CATIConnector theCon , ");
}
/**
* a basic init for Tube.
*/
public void init(Hashtable DataTable) throws CATConnectionFailureException
{
    trace.println("init(" + ((DataTable==null)?"null":DataTable.toString()) + ") throws CATConnectionFailureException");
    try{
        String hostName = null;
        String clientID = null;
        // Host and client come from the table only when it holds IIOPServerHost; a table without
        // that key, or no table, takes both from CommonSupport. Table values must be strings or
        // the casts fail.
        if((DataTable != null) && (DataTable.get("IIOPServerHost") != null)) {
            clientID = (String)DataTable.get("IIOPClientID");
            hostName = (String)DataTable.get("IIOPServerHost");
        } else {
            hostName = CommonSupport.getServerHost();
            clientID = CommonSupport.getClientId();
        }
        trace.println("clientID:"+clientID);
        trace.println("hostName:"+hostName);
        // Gives the server's URL, or null when the application is not running on that host for
        // that client, which ends init with a connection failure.
        String executeBPURL =  ServerConnectionServices.isServerLaunched(getApplicationName(),hostName,clientID );
        if(executeBPURL == null) {
            trace.println("error: server is not started");
            throw new CATConnectionFailureException(getApplicationName() + " didn't start on " + hostName + " for " + clientID);
        }
        trace.print("***binding to server ("+executeBPURL+","+hostName+") : ");
        CATGlobalFactoryIDL GlobalFactory = (CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(executeBPURL, hostName,"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
        String libName="" ;
        // The library depends on the stream version: 1 selects VD00XML, and any other value,
        // including the default 0, selects NCP0OrbDsp.
        if(_streamVersion==1) {
            libName = "VD00XML";
        }else {
            libName = "NCP0OrbDsp";
        }
        trace.println("CreateFactory with library:"+libName);
        // The factory named VPM_XMLCommFactoryImplementation is created in the chosen library,
        // narrowed to the XML factory type and asked for a new manager, replacing any earlier one.
        _tube = VPM_XMLCommFactoryHelper.narrow(GlobalFactory.createFactory("VPM_XMLCommFactoryImplementation",libName)).create();
        trace.println("done***");
    }catch (SystemException x){
        trace.println("failed***");
        trace.printStackTrace(x);
        throw new CATConnectionFailureException();
    }
}


/**
 * Execution does not touch _tube directly; the connector receives this tube along with the
 * objects.
 */
public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable)
              throws CATRequestExecutionFailedException
{
    return getConnector().executeRequests(this, ObjectTable);
}
public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable,CATIContainer[] ContainerTable)
              throws CATRequestExecutionFailedException
{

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

public  byte[] Put(byte[] xml)
{
    // Uses the manager created by init; before init, getTube returns null.
    return (getTube().Put(xml));
}

public byte[] Get(byte[] rqs)
{
    return (_tube.Put(rqs));
}
    public XMLCommManager getTube() {
        return _tube;
    }

}
