package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

import java.util.Hashtable;

/**
 * A channel to a server application: requests go through it as spec objects, streamed by its
 * connector and sent with Put. It also gives the containers (environments) loaded through it.
 */
public interface CATITube
{
  public void init(Hashtable DataTable) throws CATConnectionFailureException;

  public CATIConnector getConnector();

  /**
   * 1 when the replies are matched to the request by the names of the objects returned.
   */
  public int getStreamVersion();

  public void setStreamVersion(int iStreamVersion);

  public CATISpecObject[] prepareRequest(CATIRequest request, CATISpecObject node);

  public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable) throws CATRequestExecutionFailedException;

  public CATISpecObject[] executeRequests(CATISpecObject[] ObjectTable, CATIContainer[] ContainerTable)
    throws CATRequestExecutionFailedException;

  public CATISpecObject getObject(String request, String inputObjectPath) throws CATRequestExecutionFailedException;

  public CATDocument getLocalDocument();

  public CATISpecObject getContainerList() throws CATRequestExecutionFailedException;

  public void initEnv(String env) throws CATRequestExecutionFailedException;

  public void initContainer(String container) throws CATRequestExecutionFailedException;

  public CATIContainer initClientEnv(String env) throws CATRequestExecutionFailedException;

  public CATIContainer initClientContainer(String container) throws CATRequestExecutionFailedException;

  public CATIContainer getEnv(String key);

  public CATIContainer getContainer(String key);

  public CATIContainer getClientEnv(String key);

  public CATIContainer getClientContainer(String key);

  public void putEnv(String key, CATIContainer container);

  public void putContainer(String key, CATIContainer container);

  public void removeContainer(String key);

  public void removeAllContainer();

  /**
   * Sends the streamed request to the server and returns the streamed reply.
   */
  public byte[] Put(byte[] xml);

  public byte[] Get(byte[] xml);
}
