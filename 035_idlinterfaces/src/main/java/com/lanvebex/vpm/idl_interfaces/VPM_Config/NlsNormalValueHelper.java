/*
 * Marshals the five-field NlsNormalValue struct for CORBA and builds its struct TypeCode. read and
 * write handle the fields in one fixed order: date sequence, range sequence, NlsString sequence,
 * start name, end name. That order matches the member order in type(), and all three must keep it,
 * or a reader assigns bytes to the wrong field. extract first checks the Any's TypeCode against
 * type().
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsNormalValueHelper
{

  /**
   * Built by the first type() call and reused on every later call.
   */
  private static TypeCode _tc = null;
 public static void insert (Any any, NlsNormalValue that)
  {
    any.insert_Streamable (new NlsNormalValueHolder (that));
  }
 public static NlsNormalValue extract (Any any)
  {

    if ( !(any.type ().equal (type ())) )
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    InputStream input = any.create_input_stream ();
    return NlsNormalValueHelper.read (input);
  }

  public static TypeCode type ()
  {
    if (_tc == null)
     {
     // The member order here defines the wire layout that read and write follow.
     StructMember[] _members = new StructMember[5];
     _members[0] = new StructMember("optionalDate", DateValueSeqHelper.type(),null);
     _members[1] = new StructMember("optionalRange", RangeValueSeqHelper.type(),null);
     _members[2] = new StructMember("optionalSpec", NLSStringSeqHelper.type(),null);
     _members[3] = new StructMember("StartMileStoneName", NlsStringHelper.type(),null);
     _members[4] = new StructMember("EndMileStoneName", NlsStringHelper.type(),null);
     _tc = ORB.init().create_struct_tc(NlsNormalValueHelper.id (),"NlsNormalValue", _members);
     }
    return _tc;
  }
  public static ORB _orb()
  {
     return ORB.init();
  }
  public static String id ()
  {
    return  "IDL:VPM_Config/NlsNormalValue:1.0";
  }
  public static NlsNormalValue read (InputStream input)
  {
    // A new instance starts with every field null; each field is then replaced by the decoded
    // value in stream order.
    com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue ();
    result.optionalDate =
    DateValueSeqHelper.read (input);
    result.optionalRange =
    RangeValueSeqHelper.read (input);
    result.optionalSpec =
    NLSStringSeqHelper.read (input);
    result.StartMileStoneName = NlsStringHelper.read (input);
    result.EndMileStoneName = NlsStringHelper.read (input);
    return result;
  }
  public static void write (OutputStream output, NlsNormalValue value)
  {
      // The order must match read, with the date sequence first and the two names last.
      DateValueSeqHelper.write (output, value.optionalDate);
      RangeValueSeqHelper.write (output, value.optionalRange);
      NLSStringSeqHelper.write (output, value.optionalSpec);
      NlsStringHelper.write (output, value.StartMileStoneName);
      NlsStringHelper.write (output, value.EndMileStoneName);
  }

}
