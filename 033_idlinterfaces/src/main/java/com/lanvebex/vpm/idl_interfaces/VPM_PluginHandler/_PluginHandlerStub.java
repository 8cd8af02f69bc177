/*
 * Client-side proxy that turns each plugin handler call into a CORBA Dynamic Invocation request on
 * the remote object. Every method creates a Request named after the operation, then adds in- and
 * out-arguments in the order of the remote signature. It types the return slot as an IDL long,
 * invokes synchronously, then reads primitive out-values and the status from their Any slots.
 * Holder out-parameters are wrapped with insert_Streamable, so no extract step follows for them. A
 * delegate must be bound first, since _request goes through it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.ORB;

/**
 * Inherits the ORB delegate and _request from ObjectImpl; _ids supplies the repository id that the
 * base class reports for this reference.
 */
public class _PluginHandlerStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler
{

  /**
   * Has both kinds of output. The int arrives in a primitive Any that is typed before the call and
   * extracted after it, while the string sequence is wrapped as a Streamable. Example:
   * BeforeCreate("a", r, t) sends name, then out-slots for result and types; after invoke, r.value
   * holds the reply's int.
   */
  public int BeforeCreate (String name, org.omg.CORBA.IntHolder result, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.StringSeqHolder types)
  {
    // Builds the request through this object's delegate; ObjectImpl raises BAD_OPERATION here if
    // no delegate has been set.
    org.omg.CORBA.Request _request = _request("BeforeCreate");
    _request.add_in_arg ().insert_string (name);
    // The Any is kept in a local because its value can only be read after invoke. Typing it
    // tk_long lets the reply be decoded as an IDL long, which maps to a Java int.
    org.omg.CORBA.Any _arg0 = _request.add_out_arg ();
    _arg0.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    // Added after the int out-arg so the argument list matches the remote parameter order;
    // reordering these add calls would misalign the reply.
    _request.add_out_arg ().insert_Streamable (types);
    // Declaring the return type before invoke is what allows extract_long afterwards; extract_long
    // raises BAD_OPERATION if the Any does not hold a long.
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    // Blocks until the reply arrives or an exception is raised, so every read below runs only
    // after a completed call.
    _request.invoke ();
    // Copies the out int into the caller's holder. A null result holder causes a
    // NullPointerException here, after the remote call has already run.
    result.value = _arg0.extract_long ();
    // The status is handed back unchanged; this method attaches no meaning to it.
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * uuid and parent both go through UUIDHelper, so they are sent with the UUID type rather than as
   * a plain octet payload. The attribute array goes through AttributeValueSeqHelper.
   */
  public int Create (String type, byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValue[] atts, byte[] parent, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder object)
  {
    org.omg.CORBA.Request _request = _request("Create");
    _request.add_in_arg ().insert_string (type);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValueSeqHelper.insert (_request.add_in_arg (), atts);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), parent);
    // The object holder is added last, matching its last position in the signature; its content
    // after the call comes from the reply.
    _request.add_out_arg ().insert_Streamable (object);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Inputs are the type string and attribute sequence; the matching identifiers come back through
   * the wrapped UUIDSeqHolder.
   */
  public int Find (String type, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValue[] atts, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids)
  {
    org.omg.CORBA.Request _request = _request("Find");
    _request.add_in_arg ().insert_string (type);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValueSeqHelper.insert (_request.add_in_arg (), atts);
    _request.add_out_arg ().insert_Streamable (uuids);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Simplest shape: one identifier in-arg and the status, with nothing else to read after invoke.
   */
  public int Delete (byte[] uuid)
  {
    org.omg.CORBA.Request _request = _request("Delete");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Same shape as Find, but with a single identifier as the only input.
   */
  public int GetChildren (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids)
  {
    org.omg.CORBA.Request _request = _request("GetChildren");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (uuids);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The parent comes back as raw octets in an OctetSeqHolder, not through UUIDHelper.
   */
  public int GetParent (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder parent)
  {
    org.omg.CORBA.Request _request = _request("GetParent");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (parent);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Mixes a wrapped holder (reference) with a primitive string out-arg, so only the name needs
   * explicit extraction after invoke.
   */
  public int GetReference (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder reference, org.omg.CORBA.StringHolder name)
  {
    org.omg.CORBA.Request _request = _request("GetReference");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (reference);
    org.omg.CORBA.Any _arg0 = _request.add_out_arg ();
    // tk_string makes the reply slot decode as an unbounded IDL string for the extract_string call
    // below.
    _arg0.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    // name must be non-null; it receives the string taken from the reply.
    name.value = _arg0.extract_string ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Both identifiers are in-args, sent uuid first and then instance; swapping the two insert calls
   * would send each value as the other.
   */
  public int FindInstance (byte[] uuid, byte[] instance, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder instances)
  {
    org.omg.CORBA.Request _request = _request("FindInstance");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), instance);
    _request.add_out_arg ().insert_Streamable (instances);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Same pattern as GetName: a typed string out-slot read into the caller's StringHolder once the
   * call returns.
   */
  public int GetType (byte[] uuid, org.omg.CORBA.StringHolder name)
  {
    org.omg.CORBA.Request _request = _request("GetType");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    org.omg.CORBA.Any _arg0 = _request.add_out_arg ();
    _arg0.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    name.value = _arg0.extract_string ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The out int and the status are both tk_long Anys but occupy separate slots. result.value gets
   * the out-arg and the method's return value gets the return slot.
   */
  public int IsLocked (byte[] uuid, org.omg.CORBA.IntHolder result)
  {
    org.omg.CORBA.Request _request = _request("IsLocked");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    org.omg.CORBA.Any _arg0 = _request.add_out_arg ();
    _arg0.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    result.value = _arg0.extract_long ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The attributes come back through the wrapped AttributeValueSeqHolder.
   */
  public int GetAttributes (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValueSeqHolder atts)
  {
    org.omg.CORBA.Request _request = _request("GetAttributes");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (atts);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Input-only call: the identifier, then the attribute sequence via AttributeValueSeqHelper, with
   * only a status returned.
   */
  public int PutAttributes (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValue[] atts)
  {
    org.omg.CORBA.Request _request = _request("PutAttributes");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.AttributeValueSeqHelper.insert (_request.add_in_arg (), atts);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  public int GetName (byte[] uuid, org.omg.CORBA.StringHolder name)
  {
    org.omg.CORBA.Request _request = _request("GetName");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    org.omg.CORBA.Any _arg0 = _request.add_out_arg ();
    _arg0.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    name.value = _arg0.extract_string ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The new name is sent as a plain string in-arg after the identifier.
   */
  public int ModifyName (byte[] uuid, String name)
  {
    org.omg.CORBA.Request _request = _request("ModifyName");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_in_arg ().insert_string (name);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The DoubleSeqHolder passed here is the one the reply fills; there is no separate extract.
   */
  public int GetPosition (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHolder location)
  {
    org.omg.CORBA.Request _request = _request("GetPosition");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (location);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The coordinates go through DoubleSeqHelper, so they travel as an IDL sequence of doubles.
   */
  public int Move (byte[] uuid, double[] position)
  {
    org.omg.CORBA.Request _request = _request("Move");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.insert (_request.add_in_arg (), position);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Sends three inputs (two identifiers, then a string), followed by two wrapped byte-sequence
   * outputs, in that order.
   */
  public int AssociateDocument (byte[] uuid, byte[] doc, String name, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder content, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder instance)
  {
    org.omg.CORBA.Request _request = _request("AssociateDocument");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), doc);
    _request.add_in_arg ().insert_string (name);
    _request.add_out_arg ().insert_Streamable (content);
    _request.add_out_arg ().insert_Streamable (instance);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Both identifiers are inputs, and no out-argument is added.
   */
  public int DropDocument (byte[] uuid, byte[] doc)
  {
    org.omg.CORBA.Request _request = _request("DropDocument");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), doc);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Document records come back through the wrapped VaultInfoSeqHolder.
   */
  public int GetAssociatedDocuments (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoSeqHolder docs)
  {
    org.omg.CORBA.Request _request = _request("GetAssociatedDocuments");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (docs);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Sends one identifier and reads only the status.
   */
  public int NotifyDocumentModifications (byte[] uuid)
  {
    org.omg.CORBA.Request _request = _request("NotifyDocumentModifications");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * This operation name starts lower-case. The string given to _request is the wire operation
   * name, and CORBA matches it case-sensitively.
   */
  public int getDocInfo (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoHolder info)
  {
    org.omg.CORBA.Request _request = _request("getDocInfo");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (info);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Sends the identifier, then the string, then the byte content as three in-arguments; only a
   * status comes back.
   */
  public int AssociateBlob (byte[] uuid, String type, byte[] blob)
  {
    org.omg.CORBA.Request _request = _request("AssociateBlob");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_in_arg ().insert_string (type);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), blob);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The blob is selected by the string sent after the identifier.
   */
  public int DropBlob (byte[] uuid, String name)
  {
    org.omg.CORBA.Request _request = _request("DropBlob");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_in_arg ().insert_string (name);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The blob is named by a string in-arg, and its bytes are returned into the wrapped
   * OctetSeqHolder.
   */
  public int GetBlobContent (byte[] uuid, String name, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder blob)
  {
    org.omg.CORBA.Request _request = _request("GetBlobContent");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_in_arg ().insert_string (name);
    _request.add_out_arg ().insert_Streamable (blob);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * One call fills two wrapped outputs, a string sequence and an identifier sequence, in that
   * order.
   */
  public int GetAssociatedBlobs (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.StringSeqHolder types, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids)
  {
    org.omg.CORBA.Request _request = _request("GetAssociatedBlobs");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (types);
    _request.add_out_arg ().insert_Streamable (uuids);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The two lists go through UUIDSeqHelper and the single identifier through UUIDHelper. Example:
   * Connect(a, b, c) sends three in-args in the order a, b, c and reads back only the status.
   */
  public int Connect (byte[][] srcUuids, byte[][] dstUuids, byte[] connection)
  {
    org.omg.CORBA.Request _request = _request("Connect");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHelper.insert (_request.add_in_arg (), srcUuids);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHelper.insert (_request.add_in_arg (), dstUuids);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), connection);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Like Connect but with one list: the list is sent first, then the single identifier.
   */
  public int Drop (byte[][] srcUuids, byte[] connection)
  {
    org.omg.CORBA.Request _request = _request("Drop");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHelper.insert (_request.add_in_arg (), srcUuids);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), connection);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Shares its exact argument shape with GetConnectedObjects; only the operation string differs,
   * so the server tells the two apart by name.
   */
  public int GetConnexions (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder srcUuids, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder dstUuids)
  {
    org.omg.CORBA.Request _request = _request("GetConnexions");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (srcUuids);
    _request.add_out_arg ().insert_Streamable (dstUuids);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  public int GetConnectedObjects (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder srcUuids, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder dstUuids)
  {
    org.omg.CORBA.Request _request = _request("GetConnectedObjects");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (srcUuids);
    _request.add_out_arg ().insert_Streamable (dstUuids);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Three identifiers, all sent as in-args in the order view, dataset, exposed, with only the
   * status returned.
   */
  public int Expose (byte[] view, byte[] dataset, byte[] exposed)
  {
    org.omg.CORBA.Request _request = _request("Expose");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), view);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), dataset);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), exposed);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * The view identifier is the only input; the results fill the wrapped UUIDSeqHolder.
   */
  public int GetExposed (byte[] view, com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDSeqHolder uuids)
  {
    org.omg.CORBA.Request _request = _request("GetExposed");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), view);
    _request.add_out_arg ().insert_Streamable (uuids);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * Views and datasets come back as two byte-sequence holders, not as identifier sequences.
   */
  public int IsExposedBy (byte[] uuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder views, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder datasets)
  {
    org.omg.CORBA.Request _request = _request("IsExposedBy");
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), uuid);
    _request.add_out_arg ().insert_Streamable (views);
    _request.add_out_arg ().insert_Streamable (datasets);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * A string and an identifier go in, and the byte output is written to the wrapped
   * OctetSeqHolder.
   */
  public int Execute (String inputData, byte[] outputDataUuid, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder role_data)
  {
    org.omg.CORBA.Request _request = _request("Execute");
    _request.add_in_arg ().insert_string (inputData);
    com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper.insert (_request.add_in_arg (), outputDataUuid);
    _request.add_out_arg ().insert_Streamable (role_data);
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  /**
   * No arguments are added, so the request carries only the operation name, and the status is the
   * whole result.
   */
  public int Commit ()
  {
    org.omg.CORBA.Request _request = _request("Commit");
    org.omg.CORBA.Any _result = _request.return_value ();
    _result.type (ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    _request.invoke ();
    int _vpm_ret = _result.extract_long();
    return _vpm_ret;
  }

  // Type-specific CORBA::Object operations
  public static final String[] _interfaces = {
    "IDL:VPM_PluginHandler/PluginHandler:1.0"};

  /**
   * Returns the shared static array itself, whose single entry is this interface's repository id.
   */
  public String[] _ids ()
  {
    return _interfaces;
  }

  public Object _deref ()
  {
    return null;
  }
} // class _PluginHandlerStub
