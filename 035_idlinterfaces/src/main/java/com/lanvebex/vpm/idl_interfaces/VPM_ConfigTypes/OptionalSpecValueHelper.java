/*
 * Converts OptionalSpecValue unions to and from CORBA streams and Any values. The union uses an
 * Option discriminator, with a string data branch labelled SET and a boolean nothing branch
 * labelled UNSET. type() builds this TypeCode once and caches it, and extract uses it to check an
 * Any before calling read. read and write handle the discriminator and then the single selected
 * branch, reading and writing the string directly.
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

public class OptionalSpecValueHelper 
{
  /**
   * Holds the union TypeCode once type() has built it; null before the first call.
   */
  private static TypeCode _type = null;
  public static void insert(Any any, OptionalSpecValue val)
  {
    any.insert_Streamable(new OptionalSpecValueHolder(val));
  }

  public static OptionalSpecValue extract(Any any)
  {
    // BAD_TYPECODE is thrown for an Any of any other type, before its stream is opened.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      UnionMember[] members = new UnionMember[2];
      // Each label Any holds the Option value that selects its member, so the member order must
      // match the case numbers in read and write.
      Any _tAnydata = _orb().create_any();
      OptionHelper.insert(_tAnydata, Option.SET);
      members[0] = new UnionMember("data",
                                   _tAnydata,
                                   ORB.init().get_primitive_tc(TCKind.tk_string),
                                   null);
      Any _tAnynothing = _orb().create_any();
      OptionHelper.insert(_tAnynothing, Option.UNSET);
      members[1] = new UnionMember("nothing",
                                   _tAnynothing,
                                   ORB.init().get_primitive_tc(TCKind.tk_boolean),
                                   null);
      _type = ORB.init().create_union_tc(id(),
                                         "OptionalSpecValue",
                                          OptionHelper.type(),
                                          members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()

  {
    return ORB.init();

  }

  public static String id()
  {
    return "IDL:VPM_ConfigTypes/OptionalSpecValue:1.0";
  }

  public static OptionalSpecValue read(InputStream in)
  {
    OptionalSpecValue _union = new OptionalSpecValue();
    // Discriminator 0 reads a string and 1 reads a boolean; any other value reads nothing more and
    // sets the default branch.
    int index = in.read_long();
    switch (index)
    {
      case 0:
        _union.data(in.read_string());
        break;

      case 1:
        _union.nothing(in.read_boolean());
        break;

      default:
        _union.__default();
        break;

    }

    return _union;
  }

  public static void write(OutputStream out, OptionalSpecValue _union)
  {
    // The discriminator comes first so the reader knows which payload follows; for values other
    // than 0 and 1 no payload is written.
    OptionHelper.write(out,_union.discriminator());
    switch(_union.discriminator().value())
    {
      case 0:
        out.write_string(_union.data());
        break;

      case 1:
        out.write_boolean(_union.nothing());
        break;

      default:
        break;

    }

  }

}
