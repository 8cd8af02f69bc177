/*
 * Converts OptionalDateValue unions to and from CORBA streams and Any values. The union is
 * discriminated by Option: a DateValue data branch is labelled SET and a boolean nothing branch is
 * labelled UNSET. type() builds that TypeCode once and caches it, and extract checks an Any
 * against it before read. read and write handle the discriminator and then the single branch it
 * selects, using DateValueHelper for the data branch.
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

public class OptionalDateValueHelper 
{
  /**
   * Cached union TypeCode; it stays null until type() first runs, and after that every call
   * returns the same object.
   */
  private static TypeCode _type = null;
  public static void insert(Any any, OptionalDateValue val)
  {
    any.insert_Streamable(new OptionalDateValueHolder(val));
  }

  public static OptionalDateValue extract(Any any)
  {
    // A mismatched TypeCode throws BAD_TYPECODE before the Any's stream is opened.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      UnionMember[] members = new UnionMember[2];
      // The label Any carries the Option value that selects this member, so member order here must
      // match the case numbers in read and write.
      Any _tAnydata = _orb().create_any();
      OptionHelper.insert(_tAnydata, Option.SET);
      members[0] = new UnionMember("data",
                                   _tAnydata,
                                   com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.type(),
                                   null);
      Any _tAnynothing = _orb().create_any();
      OptionHelper.insert(_tAnynothing, Option.UNSET);
      members[1] = new UnionMember("nothing",
                                   _tAnynothing,
                                   ORB.init().get_primitive_tc(TCKind.tk_boolean),
                                   null);
      _type = ORB.init().create_union_tc(id(),
                                         "OptionalDateValue",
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
    return "IDL:VPM_ConfigTypes/OptionalDateValue:1.0";
  }

  public static OptionalDateValue read(InputStream in)
  {
    OptionalDateValue _union = new OptionalDateValue();
    // Discriminator 0 reads a DateValue and 1 reads a boolean. Any other value reads nothing more
    // and sets the default branch.
    int index = in.read_long();
    switch (index)
    {
      case 0:
        _union.data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.read(in));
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

  public static void write(OutputStream out, OptionalDateValue _union)
  {
    // The discriminator is written first so the reader can choose the branch before reading the
    // payload; unknown values write only the discriminator.
    OptionHelper.write(out,_union.discriminator());
    switch(_union.discriminator().value())
    {
      case 0:
        com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.write(out,_union.data());
        break;

      case 1:
        out.write_boolean(_union.nothing());
        break;

      default:
        break;

    }

  }

}
