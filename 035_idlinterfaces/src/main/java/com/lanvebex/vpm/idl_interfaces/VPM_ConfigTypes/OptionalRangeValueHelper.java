/*
 * Converts OptionalRangeValue unions to and from CORBA streams and Any values. The union has an
 * Option discriminator, with a RangeValue data branch labelled SET and a boolean nothing branch
 * labelled UNSET. type() creates the union TypeCode once, caches it, and lets extract check an Any
 * before reading it. read and write process the discriminator first and then only the branch it
 * picks, handing the data branch to RangeValueHelper.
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

public class OptionalRangeValueHelper 
{
  /**
   * Cached union TypeCode; null until the first call to type() fills it.
   */
  private static TypeCode _type = null;
  public static void insert(Any any, OptionalRangeValue val)
  {
    any.insert_Streamable(new OptionalRangeValueHolder(val));
  }

  public static OptionalRangeValue extract(Any any)
  {
    // A TypeCode mismatch throws BAD_TYPECODE, and no part of the Any is read.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      UnionMember[] members = new UnionMember[2];
      // The label Any holds the Option value that selects the member, so SET marks data and UNSET
      // marks nothing.
      Any _tAnydata = _orb().create_any();
      OptionHelper.insert(_tAnydata, Option.SET);
      members[0] = new UnionMember("data",
                                   _tAnydata,
                                   com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.type(),
                                   null);
      Any _tAnynothing = _orb().create_any();
      OptionHelper.insert(_tAnynothing, Option.UNSET);
      members[1] = new UnionMember("nothing",
                                   _tAnynothing,
                                   ORB.init().get_primitive_tc(TCKind.tk_boolean),
                                   null);
      _type = ORB.init().create_union_tc(id(),
                                         "OptionalRangeValue",
                                          OptionHelper.type(),
                                          members);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb()

  {
    // ORB.init() without arguments returns the singleton ORB, shared by all these helper calls.
    return ORB.init();

  }

  public static String id()
  {
    return "IDL:VPM_ConfigTypes/OptionalRangeValue:1.0";
  }

  public static OptionalRangeValue read(InputStream in)
  {
    OptionalRangeValue _union = new OptionalRangeValue();
    // Value 0 reads a RangeValue and 1 reads a boolean; any other value reads no payload and
    // leaves the union on its default branch.
    int index = in.read_long();
    switch (index)
    {
      case 0:
        _union.data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.read(in));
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

  public static void write(OutputStream out, OptionalRangeValue _union)
  {
    // The discriminator is written before the branch it selects; unknown values write only the
    // discriminator.
    OptionHelper.write(out,_union.discriminator());
    switch(_union.discriminator().value())
    {
      case 0:
        com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.write(out,_union.data());
        break;

      case 1:
        out.write_boolean(_union.nothing());
        break;

      default:
        break;

    }

  }

}
