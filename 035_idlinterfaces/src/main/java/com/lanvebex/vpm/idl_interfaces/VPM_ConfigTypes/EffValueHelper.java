/*
 * Converts EffValue unions to and from CORBA streams and Any values. type() builds the union
 * TypeCode once and caches it in _type; it is discriminated by TypeVal and has a string tag branch
 * and a NormalValue value branch. extract checks an Any against that TypeCode before it calls
 * read. read and write handle the discriminator first, then the one branch it selects, and use
 * NormalValueHelper for the value branch.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffValueHelper 
{
  /**
   * Cached union TypeCode; it stays null until the first type() call builds it.
   */
  private static TypeCode _type = null;
  public static void insert(Any any, EffValue val)
  {
    // The value is wrapped in an EffValueHolder, and the Any streams it through that holder.
    any.insert_Streamable(new EffValueHolder(val));
  }

  public static EffValue extract(Any any)
  {
    // An Any with a different TypeCode is rejected with BAD_TYPECODE before any bytes are read.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      UnionMember[] members = new UnionMember[2];
      // Each member label is an Any holding the discriminator value that selects that member:
      // MODIFTAG for tag, NORMALVAL for value.
      Any _tAnytag = _orb().create_any();
      TypeValHelper.insert(_tAnytag, TypeVal.MODIFTAG);
      members[0] = new UnionMember("tag",
                                   _tAnytag,
                                   ORB.init().get_primitive_tc(TCKind.tk_string),
                                   null);
      Any _tAnyvalue = _orb().create_any();
      TypeValHelper.insert(_tAnyvalue, TypeVal.NORMALVAL);
      members[1] = new UnionMember("value",
                                   _tAnyvalue,
                                   com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.NormalValueHelper.type(),
                                   null);
      _type = ORB.init().create_union_tc(id(),
                                         "EffValue",
                                          TypeValHelper.type(),
                                          members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()

  {
    // ORB.init() with no arguments returns the singleton ORB, so every helper call shares it.
    return ORB.init();

  }

  public static String id()
  {
    return "IDL:VPM_ConfigTypes/EffValue:1.0";
  }

  public static EffValue read(InputStream in)
  {
    EffValue _union = new EffValue();
    // The discriminator is read as an int. 0 reads the tag string, 1 reads a NormalValue, and any
    // other value reads no payload and leaves the union on its default branch.
    int index = in.read_long();
    switch (index)
    {
      case 0:
        _union.tag(in.read_string());
        break;

      case 1:
        _union.value(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.NormalValueHelper.read(in));
        break;

      default:
        _union.__default();
        break;

    }

    return _union;
  }

  public static void write(OutputStream out, EffValue _union)
  {
    // The discriminator is written before the payload so the reader can pick the branch; for
    // values other than 0 and 1 nothing follows it.
    TypeValHelper.write(out,_union.discriminator());
    switch(_union.discriminator().value())
    {
      case 0:
        out.write_string(_union.tag());
        break;

      case 1:
        com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.NormalValueHelper.write(out,_union.value());
        break;

      default:
        break;

    }

  }

}
