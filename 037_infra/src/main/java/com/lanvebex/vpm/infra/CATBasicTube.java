/*
 * Serves as the shared base for tubes: it keeps the connector, application name and stream version
 * that subclasses read, and builds the parameter array for a request. prepareRequest gathers the
 * request, its inputs, its outputs, its result and every object held by the input attributes into
 * one flat array. The init method and both communication stream getters do nothing here. Binding
 * to a server, request execution, container and environment handling and the XML byte exchange are
 * left abstract for subclasses.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
* A <code>CATITube</code> class .
*/
public abstract class CATBasicTube implements CATITube
{
    /**
     * Connector that subclasses forward their calls to; set by the two-argument constructor and
     * null after the no-argument one.
     */
    protected CATIConnector _Connector;
    protected String _ApplicationName;
    /**
     * Stream version that subclasses read when they bind; it stays 0 unless setStreamVersion is
     * called first.
     */
    protected int _streamVersion;

    /**
     * Leaves connector and application name null, so setConnector and setApplicationName must run
     * before any method that uses them.
     */
    public CATBasicTube()
    {

    }

    public CATBasicTube(String ApplicationName, CATIConnector AttachConnector)
    {
        this.setApplicationName(ApplicationName);
        this.setConnector(AttachConnector);
    }

    public int getStreamVersion()
    {
        return (_streamVersion);
    }

    public void setStreamVersion(int iStreamVersion)
    {
        this._streamVersion = iStreamVersion;
    }

    /**
    * a basic init for Tube.
    */
    public void init(Hashtable DataTable) throws CATConnectionFailureException
    {
    }

    protected void setConnector(CATIConnector AttachConnector)
    {
        this._Connector = AttachConnector;
    }

    public CATIConnector getConnector()
    {
        return this._Connector;
    }

    protected void setApplicationName(String ApplicationName)
    {
        this._ApplicationName = ApplicationName;
    }

    protected String getApplicationName()
    {
        return this._ApplicationName;
    }


    /**
    * prepare a request before it is executed.
    */

    public CATISpecObject[] prepareRequest(CATIRequest request,
                                                   CATISpecObject node) throws CATSpecException
    {

        CATConnector.trace.println("preparing request for execution");

        // The given node is used as the input object when present; with a null node the request's
        // own inputs are used instead. Either one must be a CATSpecObject or the cast fails.
        CATSpecObject theInputs = (CATSpecObject) node;
        if (theInputs==null) theInputs = (CATSpecObject) request.getInputs();

        CATSpecObject theOutputs = (CATSpecObject) request.getOutputs();
        CATSpecObject theResult = (CATSpecObject) request.getResult();

        //count number of Object Instances
        int objectInstanceCount = 0;
        // Two passes run over the same attribute keys: the first counts the object slots needed
        // and the second fills them. Both must test the same conditions, or the array ends up too
        // short or with null slots.
        CATISpecAttrKey[] AttrKeyTable = theInputs.listAttrKeys();

        if (AttrKeyTable != null)
        {
            int tableSize = AttrKeyTable.length;
            for(int i=0;i<tableSize;++i)
            {
                // Each key of type 23 or 26 holds one object; a key of type 64 whose list type is
                // 23 or 26 adds one slot per list entry.
                if (AttrKeyTable[i].getType() == 23 ||
                    AttrKeyTable[i].getType() == 26)   ++objectInstanceCount;

                if (AttrKeyTable[i].getType() == 64 &&
                    (AttrKeyTable[i].getListType() == 23 ||
                AttrKeyTable[i].getListType() == 26))  objectInstanceCount+=theInputs.getListSize(AttrKeyTable[i]);

            }

        }

        // Four fixed slots come first, then one slot per counted object; for example, two
        // single-object keys and one list of three objects give a count of 5 and an array of 9.
        CATISpecObject[] paramObject = new CATISpecObject[objectInstanceCount + 4];

        paramObject[0] = request;
        paramObject[1] = theInputs;
        paramObject[2] = theOutputs;
        paramObject[3] = theResult;


        if (AttrKeyTable != null)
        {
            int tableSize = AttrKeyTable.length;
            for(int i=0;i<tableSize;++i)
            {
                // Slots are filled from the end backward: the counter starts at the total and
                // drops after each store. With a count of 5, the first object goes to index 8 and
                // the last to index 4, leaving slots 0 to 3 untouched. Single objects are read
                // with index -1.
                if (AttrKeyTable[i].getType() == 23 ||
                    AttrKeyTable[i].getType() == 26)
                    {   paramObject[3 + objectInstanceCount] = theInputs.getSpecObject(AttrKeyTable[i], -1); --objectInstanceCount; }

                if (AttrKeyTable[i].getType() == 64 &&
                    (AttrKeyTable[i].getListType() == 23 ||
                AttrKeyTable[i].getListType() == 26))
                {
                    // List entries are read with indexes from 1 up to and including the list size.
                    for (int j=1;j<=theInputs.getListSize(AttrKeyTable[i]);++j)
                    {
                        paramObject[3 + objectInstanceCount] = theInputs.getSpecObject(AttrKeyTable[i], j);
                        --objectInstanceCount;
                    }
                }
            }
        }

        return paramObject;
    }

    /**
     * Both communication stream getters return null at this level.
     */
    protected InputStream getCommunicationInputTube ()
    {
        return null;
    }

    protected OutputStream getCommunicationOutputTube()
    {
        return null;
    }
	
	/**
	 * Left to subclasses; the CORBA tubes in this package forward most of these to the connector.
	 */
	public abstract CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable, CATIContainer[] ContainerTable)
            throws CATRequestExecutionFailedException ;
    public abstract CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable)
            throws CATRequestExecutionFailedException ;
	
    public abstract CATISpecObject getObject(String request, String inputObjectPath) throws CATRequestExecutionFailedException;
   
    public abstract CATDocument getLocalDocument();
    public abstract void removeAllContainer();
    public abstract void removeContainer(String key);
    public abstract CATIContainer getClientContainer(String key);
    public abstract CATIContainer getClientEnv(String key);
    public abstract CATIContainer getContainer(String key);
    public abstract CATIContainer getEnv(String key);
    public abstract void putContainer(String key, CATIContainer container);
    public abstract void putEnv(String key, CATIContainer container);
    public abstract CATISpecObject getContainerList() throws CATRequestExecutionFailedException;
    public abstract void initEnv(String env) throws CATRequestExecutionFailedException;
    public abstract void initContainer(String container) throws CATRequestExecutionFailedException;
    public abstract CATIContainer initClientEnv(String env) throws CATRequestExecutionFailedException;
    public abstract CATIContainer initClientContainer(String container) throws CATRequestExecutionFailedException;
    public abstract byte[] Put(byte[] xml);
    public abstract byte[] Get(byte[] xml);

}
