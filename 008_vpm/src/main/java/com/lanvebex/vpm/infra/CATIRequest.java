package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

/**
 * A request run on the server through a tube: its inputs are streamed with it, and its outputs
 * and result are filled from the reply.
 */
public interface CATIRequest extends CATISpecObject
{
  public CATISpecObject getInputs();

  public CATISpecObject getOutputs();

  public CATISpecObject getResult();

  public ServerTokenProvider getTokenProvider();

  public void setTokenProvider(ServerTokenProvider aTokProv);

  /**
   * Runs the request through the tube, with anotherInput in place of its inputs when not null,
   * and returns its outputs.
   */
  public CATISpecObject execute(CATITube tube, CATISpecObject anotherInput)
    throws CATRequestExecutionFailedException;
}
