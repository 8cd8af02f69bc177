/*
 * Converts OptionalORExpression unions to and from CORBA streams and Any values. The union uses an
 * Option discriminator: an ORExpression data branch is labelled SET and a boolean nothing branch
 * is labelled UNSET. type() builds the union TypeCode on first use and keeps it in _type. extract
 * compares an Any's TypeCode with it and then reads the Any's stream. read and write move the
 * discriminator and then only the selected branch, delegating the data branch to
 * ORExpressionHelper.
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

public class OptionalORExpressionHelper 
{
  /**
   * Holds the union TypeCode after the first type() call; before that call it is null.
   */
  private static TypeCode _type = null;
  public static void insert(Any any, OptionalORExpression val)
  {
    // The Holder lets the Any stream the value through the helper's read and write.
    any.insert_Streamable(new OptionalORExpressionHolder(val));
  }

  public static OptionalORExpression extract(Any any)
  {
    // Rejects an Any whose TypeCode differs from this union by throwing BAD_TYPECODE, so read
    // never runs on the wrong layout.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      UnionMember[] members = new UnionMember[2];
      // Each member label is an Any holding the discriminator value for that member: SET for data,
      // UNSET for nothing.
      Any _tAnydata = _orb().create_any();
      OptionHelper.insert(_tAnydata, Option.SET);
      members[0] = new UnionMember("data",
                                   _tAnydata,
                                   com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpressionHelper.type(),
                                   null);
      Any _tAnynothing = _orb().create_any();
      OptionHelper.insert(_tAnynothing, Option.UNSET);
      members[1] = new UnionMember("nothing",
                                   _tAnynothing,
                                   ORB.init().get_primitive_tc(TCKind.tk_boolean),
                                   null);
      _type = ORB.init().create_union_tc(id(),
                                         "OptionalORExpression",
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
    return "IDL:VPM_ConfigTypes/OptionalORExpression:1.0";
  }

  public static OptionalORExpression read(InputStream in)
  {
    OptionalORExpression _union = new OptionalORExpression();
    // The discriminator arrives as an int: 0 reads an ORExpression, 1 reads a boolean, and any
    // other value reads no payload and sets the default branch.
    int index = in.read_long();
    switch (index)
    {
      case 0:
        _union.data(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpressionHelper.read(in));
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

  public static void write(OutputStream out, OptionalORExpression _union)
  {
    // The discriminator goes out before the payload; for a value other than 0 or 1 nothing follows
    // it.
    OptionHelper.write(out,_union.discriminator());
    switch(_union.discriminator().value())
    {
      case 0:
        com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ORExpressionHelper.write(out,_union.data());
        break;

      case 1:
        out.write_boolean(_union.nothing());
        break;

      default:
        break;

    }

  }

}
