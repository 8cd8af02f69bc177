/*
 * Contract CATConnector implements: a tube is opened once per type and cached until disconnect,
 * requests go out as object tables through executeRequests, and containers are kept by name. In
 * CATConnector, initEnv and initContainer fill a new local container from the server reply and
 * then store it, while the client variants only create an empty container on first use and return
 * the same one afterwards.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

import java.util.Hashtable;

/**
 * Opens tubes to server applications, streams the requests sent through them and keeps the
 * containers loaded from the server (environments) and on the client.
 */
public interface CATIConnector
{
  public CATSession getSession();

  public CATDocument getLocalDocument();

  /**
   * In CATConnector this is connect(tubeType, null).
   */
  public CATITube connect(String tubeType) throws CATConnectionFailureException;

  public CATITube connect(String tubeType, Hashtable info) throws CATConnectionFailureException;

  public void disconnect(String tubeType);

  /**
   * CATConnector passes null containers here, so the stream carries a container count of 0.
   */
  public CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] objects)
    throws CATRequestExecutionFailedException;

  public CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] objects, CATIContainer[] containers)
    throws CATRequestExecutionFailedException;

  public CATISpecObject getObject(CATITube tube, String request, String inputObjectPath)
    throws CATRequestExecutionFailedException;

  public CATISpecObject getContainerList(CATITube tube) throws CATRequestExecutionFailedException;

  public void initEnv(CATITube tube, String env) throws CATRequestExecutionFailedException;

  public void initContainer(CATITube tube, String container) throws CATRequestExecutionFailedException;

  public CATIContainer initClientEnv(String env) throws CATRequestExecutionFailedException;

  public CATIContainer initClientContainer(String container) throws CATRequestExecutionFailedException;

  public CATIContainer getEnv(String key);

  /**
   * Falls back to getEnv when no container has that key.
   */
  public CATIContainer getContainer(String key);

  public CATIContainer getClientEnv(String key);

  public CATIContainer getClientContainer(String key);

  public void putEnv(String key, CATIContainer container);

  public void putContainer(String key, CATIContainer container);

  /**
   * Clears the key from both the container and environment maps; client maps are left as they are.
   */
  public void removeContainer(String key);

  public void removeAllContainer();
}
