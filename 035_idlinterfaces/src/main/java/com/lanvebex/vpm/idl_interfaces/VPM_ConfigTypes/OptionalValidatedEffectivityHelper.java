/*
 * Marshals the OptionalValidatedEffectivity union to and from CORBA streams and Anys. write emits
 * the Option discriminator and then only the branch that discriminator selects, and read consumes
 * that same layout, so the two must stay in step. type() builds the union TypeCode on first use
 * and caches it in _type, and extract checks an Any against that TypeCode before reading from it.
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

// The Helper is used for reading and writing to streams and is used to 
// extract the IDL type from an any. The extract and insert methods for the
// type are also in the Helper

public class OptionalValidatedEffectivityHelper {
     /**
      * Cached union TypeCode; it stays null until the first type() call builds it.
      */
     private static TypeCode _type = null;

     public static void insert (org.omg.CORBA.Any any, OptionalValidatedEffectivity s) {
          any.insert_Streamable(new OptionalValidatedEffectivityHolder(s));
     }

     public static OptionalValidatedEffectivity extract (org.omg.CORBA.Any any) {
          // An Any holding any other type is rejected with BAD_TYPECODE rather than misread from
          // its stream.
          if (!any.type().equal(type())) {
               throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
          }
          return read(any.create_input_stream());
     }

     public static org.omg.CORBA.TypeCode type () {
          if (_type == null) {
               UnionMember[] members = new UnionMember[2];

               Any any = _orb().create_any();
               // Each member's label is an Any holding a discriminator value: SET selects the data
               // branch, and UNSET below selects the boolean nothing branch.
               OptionHelper.insert(any, Option.SET);
               members[0] = new org.omg.CORBA.UnionMember("data", any, com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.ValidatedEffectivityHelper.type(), null);

               any = _orb().create_any();
               OptionHelper.insert(any, Option.UNSET);
               members[1] = new org.omg.CORBA.UnionMember("nothing", any, ORB.init().get_primitive_tc(TCKind.tk_boolean), null);

_type = ORB.init().create_union_tc(
id(),
"OptionalValidatedEffectivity",
OptionHelper.type(),
members);

          }
          return _type;
     }

	public static ORB _orb()
	{
		return ORB.init();
	}

     public static String id () {
          return "IDL:VPM_ConfigTypes/OptionalValidatedEffectivity:1.0";
     }

     public static OptionalValidatedEffectivity read (InputStream in) {
          OptionalValidatedEffectivity newOne = new OptionalValidatedEffectivity();
          // The discriminator comes first on the stream: 0 reads a ValidatedEffectivity, 1 reads a
          // boolean, and any other value leaves the union on its default branch without reading a
          // payload.
          switch (in.read_long()) {
          case 0:
               newOne.data(ValidatedEffectivityHelper.read(in));
               break;
          case 1:
               newOne.nothing(in.read_boolean());
               break;
          default:
               newOne.__default();
               break;
          }
          return newOne;
     }

     public static void write (OutputStream out, OptionalValidatedEffectivity u) {
          OptionHelper.write(out, u.discriminator());
          switch (u.discriminator().value()) {
          case 0:
               ValidatedEffectivityHelper.write(out, u.data());
               break;
          case 1:
               out.write_boolean(u.nothing());
               break;
          // Other discriminator values write no payload, which matches the default branch in read.
          default:
               break;
          }
     }

}
