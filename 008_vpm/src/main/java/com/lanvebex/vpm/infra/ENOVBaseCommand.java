package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Hashtable;

/**
 * A server command run as a spec request through a tube. Each parameter becomes an attribute of
 * the request's inputs, named by its key: a string (type 18), an int or a byte (28), a double
 * (7), a boolean (8), a list of strings, ints or doubles (list of 18, 28, 7), a list of bytes
 * (list of 10), or a streamable, kept as a list of bytes holding its type name and its value as
 * CATOutputStream writes them. The results are read the same way from the request's outputs; a
 * negative int "_RC" there, or a result in error, makes execute return false.
 */
public class ENOVBaseCommand implements ENOVIBaseCommand
{
  private static final String DIRECT_TUBE = "EnoviaV5Legacy";
  private static final String TOKEN_TUBE = "EnoviaV5";
  private static final Hashtable _tubeInfos = new Hashtable();

  private CATIRequest _request;
  private String _tubeType;

  public ENOVBaseCommand(CATIRequest request)
  {
    this(request, DIRECT_TUBE);
  }

  /**
   * tubeId names the tube (server) to use; initCommand(name, host, code, tubeId) gives it its
   * server host.
   */
  public ENOVBaseCommand(CATIRequest request, String tubeId)
  {
    _request = request;
    _tubeType = (tubeId != null) ? tubeId : DIRECT_TUBE;
  }

  /**
   * Runs through the server reserved by the provider.
   */
  public ENOVBaseCommand(String commandName, ServerTokenProvider provider)
  {
    this(initCommand(commandName), TOKEN_TUBE);
    if (_request != null)
      _request.setTokenProvider(provider);
  }

  /**
   * A new request of that name, or null when it cannot be created.
   */
  public static CATIRequest initCommand(String commandName)
  {
    return (CATIRequest) CATSpecRequest.createCommand(commandName, null, null);
  }

  /**
   * A new request of that name, whose tube tubeId reaches the server on host for client code.
   */
  public static CATIRequest initCommand(String commandName, String host, String code, String tubeId)
  {
    if (tubeId != null && host != null)
    {
      Hashtable info = new Hashtable();
      info.put("IIOPServerHost", host);
      if (code != null)
        info.put("IIOPClientID", code);
      _tubeInfos.put(tubeId, info);
    }
    return initCommand(commandName);
  }

  public String getName()
  {
    return (_request != null) ? _request.getName() : null;
  }

  /**
   * Sends the request and reads its outputs.
   * @return false when the server sets a negative "_RC" or an error in the request's result
   * @throws ENOVExecutionFailureException when the request cannot be sent or its reply read
   */
  public boolean execute() throws ENOVExecutionFailureException
  {
    if (_request == null)
      throw new ENOVExecutionFailureException("no request");
    try
    {
      CATITube tube = ((CATConnector) CATConnector.createConnector()).connect(_tubeType, (Hashtable) _tubeInfos.get(_tubeType));
      _request.execute(tube, null);
      CATResult result = (CATResult) _request.getResult();
      if (result != null && result.getError() != 0)
        return false;
      CATSpecObject outputs = (CATSpecObject) _request.getOutputs();
      return !outputs.testAttrName("_RC") || !outputs.testAttributeValue(outputs.getAttrKey("_RC"))
             || outputs.getInteger(outputs.getAttrKey("_RC"), 0) >= 0;
    }
    catch (CATConnectionFailureException e)
    {
      throw new ENOVExecutionFailureException(e.getMessage());
    }
    catch (CATRequestExecutionFailedException e)
    {
      throw new ENOVExecutionFailureException(e.getMessage());
    }
    catch (CATSpecException e)
    {
      throw new ENOVExecutionFailureException(e.getMessage());
    }
  }

  // ------------------------------------------------------------------ parameters

  /**
   * The key of the input attribute, defined with that type (list type when list) if missing.
   */
  private CATISpecAttrKey input(String pKey, int type, boolean list)
  {
    CATSpecObject in = (CATSpecObject) _request.getInputs();
    if (!in.testAttrName(pKey))
      in.addAttribute(pKey, (byte) type, (byte) (list ? 64 : 0), (byte) 4, (byte) 16);
    return in.getAttrKey(pKey);
  }

  private CATSpecObject inputs()
  {
    return (CATSpecObject) _request.getInputs();
  }

  public void setParameter(String pKey, ENOVIStreamable pValue) throws ENOVDefinitionAlreadyExistsException
  {
    if (pValue == null)
    {
      setParameter(pKey, (CATOctetList) null);
      return;
    }
    CATOutputStream out = new CATOutputStream(1024);
    out.writeString(pValue.getType());
    pValue.writeObject(out);
    setParameter(pKey, new CATOctetList(out.getBuffer(), out.size(), true));
  }

  public void setParameter(String pKey, String pValue) throws ENOVDefinitionAlreadyExistsException
  {
    inputs().setString(input(pKey, 18, false), (pValue == null) ? "" : pValue, 0);
  }

  public void setParameter(String pKey, double pValue) throws ENOVDefinitionAlreadyExistsException
  {
    inputs().setDouble(input(pKey, 7, false), pValue, 0);
  }

  public void setParameter(String pKey, int pValue) throws ENOVDefinitionAlreadyExistsException
  {
    inputs().setInteger(input(pKey, 28, false), pValue, 0);
  }

  public void setParameter(String pKey, boolean pValue) throws ENOVDefinitionAlreadyExistsException
  {
    inputs().setBoolean(input(pKey, 8, false), pValue, 0);
  }

  public void setParameter(String pKey, byte pValue) throws ENOVDefinitionAlreadyExistsException
  {
    setParameter(pKey, (int) pValue);
  }

  public void setParameter(String pKey, CATStringList pValue) throws ENOVDefinitionAlreadyExistsException
  {
    inputs().setStringList(input(pKey, 18, true), pValue);
  }

  public void setParameter(String pKey, CATDoubleList pValue) throws ENOVDefinitionAlreadyExistsException
  {
    CATISpecAttrKey key = input(pKey, 7, true);
    inputs().unsetValue(key);
    for (int i = 1; pValue != null && i <= pValue.size(); i++)
      inputs().setDouble(key, pValue.get(i), i);
  }

  public void setParameter(String pKey, CATIntList pValue) throws ENOVDefinitionAlreadyExistsException
  {
    CATISpecAttrKey key = input(pKey, 28, true);
    inputs().unsetValue(key);
    for (int i = 1; pValue != null && i <= pValue.size(); i++)
      inputs().setInteger(key, pValue.get(i), i);
  }

  public void setParameter(String pKey, CATOctetList pValue) throws ENOVDefinitionAlreadyExistsException
  {
    inputs().setOctetList(input(pKey, 10, true), pValue);
  }

  // ------------------------------------------------------------------ results

  /**
   * The key of the output attribute, which must hold a value.
   */
  private CATISpecAttrKey output(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATSpecObject out = outputs();
    if (out == null || !out.testAttrName(pKey) || !out.testAttributeValue(out.getAttrKey(pKey)))
      throw new ENOVNoSuchDefinitionException(pKey);
    return out.getAttrKey(pKey);
  }

  private CATSpecObject outputs()
  {
    return (_request == null) ? null : (CATSpecObject) _request.getOutputs();
  }

  public boolean getBooleanResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = output(pKey);
    if (key.getType() == 28)
      return outputs().getInteger(key, 0) != 0;
    if (key.getType() != 8)
      throw new ENOVNoSuchDefinitionException(pKey);
    return outputs().getBoolean(key, 0);
  }

  public byte getByteResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    return (byte) getIntResult(pKey);
  }

  public int getIntResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = output(pKey);
    if (key.getType() != 28)
      throw new ENOVNoSuchDefinitionException(pKey);
    return outputs().getInteger(key, 0);
  }

  public double getDoubleResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = output(pKey);
    if (key.getType() != 7)
      throw new ENOVNoSuchDefinitionException(pKey);
    return outputs().getDouble(key, 0);
  }

  public String getStringResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = output(pKey);
    if (key.getType() != 18)
      throw new ENOVNoSuchDefinitionException(pKey);
    return outputs().getString(key, 0);
  }

  public ENOVIStreamable getStreamableResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATOctetList bytes = getByteListResult(pKey);
    CATInputStream in = new CATInputStream(bytes.toArray(new byte[bytes.size()]));
    try
    {
      ENOVIStreamable streamable = (ENOVIStreamable)
        Class.forName("com.lanvebex.enovstreamutils." + in.readString()).getDeclaredConstructor().newInstance();
      streamable.readObject(in);
      return streamable;
    }
    catch (Exception e)
    {
      throw new ENOVNoSuchDefinitionException(pKey + ": " + e);
    }
  }

  private CATISpecAttrKey listOutput(String pKey, int listType) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = output(pKey);
    if (key.getType() != 64 || key.getListType() != listType)
      throw new ENOVNoSuchDefinitionException(pKey);
    return key;
  }

  public CATOctetList getByteListResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    return outputs().getOctetList(listOutput(pKey, 10));
  }

  public CATIntList getIntListResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = listOutput(pKey, 28);
    int[] values = new int[outputs().getListSize(key)];
    for (int i = 0; i < values.length; i++)
      values[i] = outputs().getInteger(key, i + 1);
    return new CATIntList(values);
  }

  public CATDoubleList getDoubleListResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    CATISpecAttrKey key = listOutput(pKey, 7);
    double[] values = new double[outputs().getListSize(key)];
    for (int i = 0; i < values.length; i++)
      values[i] = outputs().getDouble(key, i + 1);
    return new CATDoubleList(values);
  }

  public CATStringList getStringListResult(String pKey) throws ENOVNoSuchDefinitionException
  {
    return outputs().getStringList(listOutput(pKey, 18));
  }
}
