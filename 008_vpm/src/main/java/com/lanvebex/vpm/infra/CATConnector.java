package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the tubes to the server applications and streams the spec objects sent through them.
 * <p>
 * A table of spec objects is written with CATOutputStream as: the protocol version, the number
 * of objects given, the number of objects written (those given, then the objects they refer to),
 * then one record per object: present flag, name, late type, start-up name, start-up flag, and
 * its attributes (name, type, list type, value count or -1 when unset, values). Values are
 * written by type: 7 double, 8 boolean as int, 10 octet as int, 18 string, 28 int, and 23/26 as
 * the index of the object in the table. The reply has the same layout: an object at the index of
 * an object sent updates it, the others are created in the container of the request (or the
 * container being loaded).
 */
public class CATConnector implements CATIConnector
{
  public static Trace trace = Trace.getInstance("CATConnector");
  public static Trace traceimpl = Trace.getInstance("CATConnectorImpl");

  private static final String PROTOCOL_VERSION = "1";
  private static final String APPLICATION = "runServerVPM_CXR1.sh";

  private static CATConnector _default = null;

  private CATSession _session;
  private CATDocument _document;
  private CATIContainer _localContainer;
  private CATIContainer _target = null;
  private Hashtable _tubes = new Hashtable();
  private Hashtable _envs = new Hashtable();
  private Hashtable _containers = new Hashtable();
  private Hashtable _clientEnvs = new Hashtable();
  private Hashtable _clientContainers = new Hashtable();

  /**
   * The connector shared by the requests created without a container.
   */
  public static synchronized CATIConnector createConnector() throws CATSpecException
  {
    if (_default == null)
      _default = new CATConnector(CATSession.createSession());
    return _default;
  }

  /**
   * A new connector working in the session given (a new session when null).
   */
  public static CATIConnector createConnector(CATSession session) throws CATSpecException
  {
    return new CATConnector(session != null ? session : CATSession.createSession());
  }

  public static String getProtocolVersion()
  {
    return PROTOCOL_VERSION;
  }

  protected CATConnector(CATSession session)
  {
    _session = session;
    _document = new CATDocument(session);
    _localContainer = _document.createApplicativeContainer("LocalContainer", "CATSpecContainer");
    defineRequest("CATSpecRequestSU");
    defineRequest("CATSpecRequestVPMSU");
  }

  /**
   * Start-up of the requests: header strings, inputs (a shared object copied by each command),
   * outputs and a CATResult as components.
   */
  private void defineRequest(String name)
  {
    CATSpecObject su = (CATSpecObject) CATSpecObject.createStartUp(name, "CATSpecRequest", _localContainer, null);
    String[] strings = { "Timestamp", "Origin", "RequestVersion", "ProtocolVersion", "Id", "Transaction", "Template" };
    for (int i = 0; i < strings.length; i++)
      su.addAttribute(strings[i], (byte) 18, (byte) 0, (byte) 4, (byte) 16);
    su.addAttribute("_Inputs", (byte) 23, (byte) 0, (byte) 4, (byte) 16);
    su.addAttribute("_Outputs", (byte) 26, (byte) 0, (byte) 4, (byte) 16);
    su.addAttribute("_Result", (byte) 26, (byte) 0, (byte) 4, (byte) 16);

    CATISpecObject inputs = CATSpecObject.createStartUp(name + "_Inputs", "CATSpecRequestInputs", _localContainer, null);
    CATISpecObject outputs = CATSpecObject.createStartUp(name + "_Outputs", "CATSpecRequestOutputs", _localContainer, null);
    CATSpecObject result = (CATSpecObject) CATSpecObject.createStartUp(name + "_Result", "CATResult", _localContainer, null);
    result.addAttribute("LastStep", (byte) 8, (byte) 0, (byte) 4, (byte) 16);
    result.addAttribute("Ier", (byte) 28, (byte) 0, (byte) 4, (byte) 16);
    result.addAttribute("ShortMsg", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
    result.addAttribute("LongMsg", (byte) 18, (byte) 0, (byte) 4, (byte) 16);
    result.addAttribute("RefreshNeeded", (byte) 8, (byte) 0, (byte) 4, (byte) 16);
    su.setSpecObject(su.getAttrKey("_Inputs"), inputs, 0);
    su.setSpecObject(su.getAttrKey("_Outputs"), outputs, 0);
    su.setSpecObject(su.getAttrKey("_Result"), result, 0);
  }

  public CATSession getSession()
  {
    return _session;
  }

  public CATDocument getLocalDocument()
  {
    return _document;
  }

  public CATIContainer getLocalContainer()
  {
    return _localContainer;
  }

  // ------------------------------------------------------------------ tubes

  public CATITube getTube(String tubeType)
  {
    return (CATITube) _tubes.get(tubeType);
  }

  public CATITube connect(String tubeType) throws CATConnectionFailureException
  {
    return connect(tubeType, null);
  }

  /**
   * The tube of that type, opened on first use: "EnoviaV5Legacy" binds the XML exchange of the
   * server at once, any other type binds it per request through the server token of the request.
   * info may name the server (IIOPServerHost, IIOPClientID).
   */
  public synchronized CATITube connect(String tubeType, Hashtable info) throws CATConnectionFailureException
  {
    CATITube tube = getTube(tubeType);
    if (tube == null)
    {
      traceimpl.println("connect " + tubeType);
      if ("EnoviaV5Legacy".equals(tubeType))
        tube = new CATVPMTube(APPLICATION, this);
      else
        tube = new CATCorbaMUTube(APPLICATION, this);
      tube.init(info);
      _tubes.put(tubeType, tube);
    }
    return tube;
  }

  public void disconnect(String tubeType)
  {
    _tubes.remove(tubeType);
  }

  // ------------------------------------------------------------------ requests

  public CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] objects)
    throws CATRequestExecutionFailedException
  {
    return executeRequests(tube, objects, null);
  }

  /**
   * Streams the objects (the containers are named after them), sends them with the tube's Put
   * and reads the reply into spec objects.
   */
  public synchronized CATISpecObject[] executeRequests(CATITube tube, CATISpecObject[] objects,
                                                       CATIContainer[] containers)
    throws CATRequestExecutionFailedException
  {
    byte[] reply;
    CATISpecObject[] sent;
    try
    {
      CATOutputStream out = new CATOutputStream(4096);
      sent = writeObjects(objects, out);
      out.writeInt(containers == null ? 0 : containers.length);
      for (int i = 0; containers != null && i < containers.length; i++)
        out.writeString(containers[i] == null ? "" : containers[i].getName());
      byte[] request = new byte[out.size()];
      System.arraycopy(out.getBuffer(), 0, request, 0, request.length);
      trace.println("sending " + objects.length + " objects (" + request.length + " bytes)");
      reply = tube.Put(request);
    }
    catch (RuntimeException e)
    {
      trace.printStackTrace(e);
      throw new CATRequestExecutionFailedException("failed to send request: " + e);
    }
    CATIContainer container = _target;
    for (int i = 0; container == null && i < objects.length; i++)
      if (objects[i] != null)
        container = objects[i].getContainer();
    try
    {
      CATISpecObject[] read = readObjects(new CATInputStream(reply), sent, container != null ? container : _localContainer);
      int given = Math.min(objects.length, read.length);
      int added = Math.max(0, read.length - sent.length);
      CATISpecObject[] result = new CATISpecObject[given + added];
      System.arraycopy(read, 0, result, 0, given);
      System.arraycopy(read, read.length - added, result, given, added);
      return result;
    }
    catch (RuntimeException e)
    {
      trace.printStackTrace(e);
      throw new CATRequestExecutionFailedException("failed to read reply: " + e);
    }
  }

  /**
   * Writes the objects given and those they refer to, in the layout described above, and
   * returns that table.
   */
  public static CATISpecObject[] writeObjects(CATISpecObject[] objects, CATOutputStream out)
  {
    List table = new ArrayList();
    Map index = new IdentityHashMap();
    for (int i = 0; i < objects.length; i++)
    {
      table.add(objects[i]);
      if (objects[i] != null && !index.containsKey(objects[i]))
        index.put(objects[i], Integer.valueOf(i));
    }
    for (int i = 0; i < table.size(); i++)
    {
      CATSpecObject o = (CATSpecObject) table.get(i);
      CATISpecAttrKey[] keys = (o == null) ? new CATISpecAttrKey[0] : o.listAttrKeys();
      for (int k = 0; k < keys.length; k++)
      {
        int type = (keys[k].getType() == 64) ? keys[k].getListType() : keys[k].getType();
        if ((type == 23 || type == 26) && o.testAttributeValue(keys[k]))
          for (int j = 1; j <= count(o, keys[k]); j++)
          {
            Object ref = o.getSpecObject(keys[k], j);
            if (!index.containsKey(ref))
            {
              index.put(ref, Integer.valueOf(table.size()));
              table.add(ref);
            }
          }
      }
    }
    out.writeString(PROTOCOL_VERSION);
    out.writeInt(objects.length);
    out.writeInt(table.size());
    for (int i = 0; i < table.size(); i++)
    {
      CATSpecObject o = (CATSpecObject) table.get(i);
      out.writeInt(o == null ? 0 : 1);
      if (o == null)
        continue;
      CATSpecObject su = (CATSpecObject) o.getStartUp();
      out.writeString(o.getName());
      out.writeString(o.getLateType());
      out.writeString(su == null ? "" : su.getName());
      out.writeInt(su == o ? 1 : 0);
      CATISpecAttrKey[] keys = o.listAttrKeys();
      out.writeInt(keys.length);
      for (int k = 0; k < keys.length; k++)
      {
        boolean list = keys[k].getType() == 64;
        int type = list ? keys[k].getListType() : keys[k].getType();
        out.writeString(keys[k].getName());
        out.writeInt(keys[k].getType());
        out.writeInt(keys[k].getListType());
        int n = o.testAttributeValue(keys[k]) ? count(o, keys[k]) : -1;
        out.writeInt(n);
        CATOctetList octets = (type == 10 && n > 0) ? o.getOctetList(keys[k]) : null;
        for (int j = 1; j <= n; j++)
        {
          if (type == 7)
            out.writeDouble(o.getDouble(keys[k], j));
          else if (type == 8)
            out.writeInt(o.getBoolean(keys[k], j) ? 1 : 0);
          else if (type == 10)
            out.writeInt(octets.get(j));
          else if (type == 18)
            out.writeString(o.getString(keys[k], j));
          else if (type == 28)
            out.writeInt(o.getInteger(keys[k], j));
          else if (type == 23 || type == 26)
            out.writeInt(((Integer) index.get(o.getSpecObject(keys[k], j))).intValue());
          else
            throw new IllegalArgumentException("attribute " + keys[k].getName() + " of unknown type " + type);
        }
      }
    }
    return (CATISpecObject[]) table.toArray(new CATISpecObject[table.size()]);
  }

  private static int count(CATSpecObject o, CATISpecAttrKey key)
  {
    return (key.getType() == 64) ? o.getListSize(key) : 1;
  }

  /**
   * Reads a table written by writeObjects. The object at the index of an object of known (when
   * not null) takes the attributes read; the others are created in the container given, from
   * the start-up of their start-up name when there is one. Returns the objects of the table.
   * executeRequests returns the objects sent, updated, followed by the objects the reply adds
   * after the table sent.
   */
  public static CATISpecObject[] readObjects(CATInputStream in, CATISpecObject[] known, CATIContainer container)
  {
    in.readString();
    in.readInt();
    int size = in.readInt();
    CATSpecObject[] table = new CATSpecObject[size];
    // First pass: create or find each object; its attributes are read in the second pass.
    List records = new ArrayList();
    for (int i = 0; i < size; i++)
    {
      if (in.readInt() == 0)
      {
        records.add(null);
        continue;
      }
      String name = in.readString();
      String type = in.readString();
      String startUp = in.readString();
      boolean isStartUp = in.readInt() == 1;
      List attributes = new ArrayList();
      int nkeys = in.readInt();
      for (int k = 0; k < nkeys; k++)
      {
        Object[] a = new Object[4];
        a[0] = in.readString();
        a[1] = Integer.valueOf(in.readInt());
        a[2] = Integer.valueOf(in.readInt());
        int n = in.readInt();
        int elem = (((Integer) a[1]).intValue() == 64) ? ((Integer) a[2]).intValue() : ((Integer) a[1]).intValue();
        Object[] values = (n < 0) ? null : new Object[n];
        for (int j = 0; j < n; j++)
        {
          if (elem == 7)
            values[j] = Double.valueOf(in.readDouble());
          else if (elem == 18)
            values[j] = in.readString();
          else
            values[j] = Integer.valueOf(in.readInt());
        }
        a[3] = values;
        attributes.add(a);
      }
      records.add(attributes);
      if (known != null && i < known.length && known[i] != null)
        table[i] = (CATSpecObject) known[i];
      else if (isStartUp)
        table[i] = (CATSpecObject) CATSpecObject.createStartUp(name, type, container, null);
      else
      {
        CATISpecObject su = null;
        try
        {
          su = ((CATISessionManagment) container).getSession().findStartUp(startUp, null, container);
        }
        catch (CATSpecException e)
        {
          su = CATSpecObject.createStartUp(startUp, type, container, null);
        }
        table[i] = (CATSpecObject) su.instanciate(name, container);
      }
    }
    // Second pass: define the attributes missing and set the values read.
    for (int i = 0; i < size; i++)
    {
      List attributes = (List) records.get(i);
      for (int k = 0; attributes != null && k < attributes.size(); k++)
      {
        Object[] a = (Object[]) attributes.get(k);
        String name = (String) a[0];
        int type = ((Integer) a[1]).intValue();
        int listType = ((Integer) a[2]).intValue();
        Object[] values = (Object[]) a[3];
        CATSpecObject o = table[i];
        if (!o.testAttrName(name))
        {
          if (type == 64)
            o.addAttribute(name, (byte) listType, (byte) 64, (byte) 4, (byte) 16);
          else
            o.addAttribute(name, (byte) type, (byte) 0, (byte) 4, (byte) 16);
        }
        if (values != null)
          setValues(o, o.getAttrKey(name), values, table);
      }
    }
    return table;
  }

  private static void setValues(CATSpecObject o, CATISpecAttrKey key, Object[] values, CATSpecObject[] table)
  {
    boolean list = key.getType() == 64;
    int type = list ? key.getListType() : key.getType();
    if (type == 10)
    {
      byte[] bytes = new byte[values.length];
      for (int j = 0; j < bytes.length; j++)
        bytes[j] = (byte) ((Integer) values[j]).intValue();
      o.setOctetList(key, new CATOctetList(bytes));
      return;
    }
    if (type == 18 && list)
    {
      String[] strings = new String[values.length];
      System.arraycopy(values, 0, strings, 0, strings.length);
      o.setStringList(key, new CATStringList(strings));
      return;
    }
    if (list)
      o.unsetValue(key);
    for (int j = 0; j < values.length; j++)
    {
      int index = list ? j + 1 : 0;
      if (type == 7)
        o.setDouble(key, ((Double) values[j]).doubleValue(), index);
      else if (type == 8)
        o.setBoolean(key, ((Integer) values[j]).intValue() != 0, index);
      else if (type == 18)
        o.setString(key, (String) values[j], index);
      else if (type == 28)
        o.setInteger(key, ((Integer) values[j]).intValue(), index);
      else if (type == 23 || type == 26)
      {
        CATSpecObject ref = table[((Integer) values[j]).intValue()];
        if (!list && o.testAttributeValue(key) && o.getSpecObject(key, 0) == ref)
          continue;
        o.setSpecObject(key, ref, index);
      }
    }
  }

  // ------------------------------------------------------------------ server requests

  /**
   * Runs the request of that name on the tube with the string inputs given (name, value pairs)
   * and returns it.
   */
  private synchronized CATSpecRequest run(CATITube tube, String requestName, String[] inputs, CATIContainer target)
    throws CATRequestExecutionFailedException
  {
    CATSpecRequest request = (CATSpecRequest) CATSpecRequest.createCommand(requestName, null, null);
    if (request == null)
      throw new CATRequestExecutionFailedException("cannot create request " + requestName);
    CATSpecObject in = (CATSpecObject) request.getInputs();
    for (int i = 0; i + 1 < inputs.length; i += 2)
    {
      if (!in.testAttrName(inputs[i]))
        in.addAttribute(inputs[i], (byte) 18, (byte) 0, (byte) 4, (byte) 16);
      in.setString(in.getAttrKey(inputs[i]), inputs[i + 1], 0);
    }
    _target = target;
    try
    {
      request.execute(tube, null);
    }
    finally
    {
      _target = null;
    }
    return request;
  }

  /**
   * Asks the server for the object named, through the request "GetObject" (inputs _ObjectName
   * and _Interface); its outputs hold the object as "_ObjectOutput".
   */
  public CATISpecObject getObject(CATITube tube, String request, String inputObjectPath)
    throws CATRequestExecutionFailedException
  {
    return run(tube, "GetObject", new String[] { "_ObjectName", request, "_Interface", inputObjectPath }, null)
           .getOutputs();
  }

  /**
   * The request "GetContainerList", run: its outputs list the containers of the server as
   * "_ContainerListOutput".
   */
  public CATISpecObject getContainerList(CATITube tube) throws CATRequestExecutionFailedException
  {
    return run(tube, "GetContainerList", new String[0], null);
  }

  /**
   * Loads the environment of that name from the server (request "GetEnv", input _Name) into a
   * new container of the local document.
   */
  public void initEnv(CATITube tube, String env) throws CATRequestExecutionFailedException
  {
    CATIContainer container = _document.createApplicativeContainer(env, "CATSpecContainer");
    run(tube, "GetEnv", new String[] { "_Name", env }, container);
    putEnv(env, container);
  }

  /**
   * Loads the container of that name from the server (request "GetContainer", input _Name) into
   * a new container of the local document.
   */
  public void initContainer(CATITube tube, String name) throws CATRequestExecutionFailedException
  {
    CATIContainer container = _document.createApplicativeContainer(name, "CATSpecContainer");
    run(tube, "GetContainer", new String[] { "_Name", name }, container);
    putContainer(name, container);
  }

  /**
   * The client environment of that name, created empty in the local document on first use.
   */
  public CATIContainer initClientEnv(String env) throws CATRequestExecutionFailedException
  {
    if (getClientEnv(env) == null)
      _clientEnvs.put(env, _document.createApplicativeContainer(env, "CATSpecContainer"));
    return getClientEnv(env);
  }

  /**
   * The client container of that name, created empty in the local document on first use.
   */
  public CATIContainer initClientContainer(String name) throws CATRequestExecutionFailedException
  {
    if (getClientContainer(name) == null)
      _clientContainers.put(name, _document.createApplicativeContainer(name, "CATSpecContainer"));
    return getClientContainer(name);
  }

  // ------------------------------------------------------------------ containers kept

  public CATIContainer getEnv(String key)
  {
    return (CATIContainer) _envs.get(key);
  }

  public CATIContainer getContainer(String key)
  {
    CATIContainer c = (CATIContainer) _containers.get(key);
    return (c != null) ? c : getEnv(key);
  }

  public CATIContainer getClientEnv(String key)
  {
    return (CATIContainer) _clientEnvs.get(key);
  }

  public CATIContainer getClientContainer(String key)
  {
    return (CATIContainer) _clientContainers.get(key);
  }

  public void putEnv(String key, CATIContainer container)
  {
    _envs.put(key, container);
  }

  public void putContainer(String key, CATIContainer container)
  {
    _containers.put(key, container);
  }

  public void removeContainer(String key)
  {
    _containers.remove(key);
    _envs.remove(key);
  }

  public void removeAllContainer()
  {
    _containers.clear();
    _envs.clear();
  }
}
