/*
 * Converts Effectivity values to and from CORBA streams and Any containers, and builds the
 * matching union TypeCode. write sends the discriminator and then only the active branch, through
 * ModificationHelper or EffectivityValuesHelper. read follows the same order, so the two must
 * change together. extract accepts an Any only when its TypeCode equals type().
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffectivityHelper
{

  /**
   * Filled on the first type() call and reused on every later call.
   */
  private static TypeCode _tc = null;
 public static void insert (Any any, Effectivity that)
  {
    any.insert_Streamable (new EffectivityHolder (that));
  }
 public static Effectivity extract (Any any)
  {

    // Rejects an Any whose TypeCode differs from this union's TypeCode before any bytes are read.
    if ( !(any.type ().equal (type ())) )
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    InputStream input = any.create_input_stream ();
    return EffectivityHelper.read (input);
  }

  public static TypeCode type ()
  {
    if (_tc == null)
     {
     // Each member's label is an Any holding a TypeEff constant, which ties the branch name and
     // its content TypeCode to that discriminator value.
     UnionMember[] _members = new UnionMember[2];
     Any _anycomponent;
     _anycomponent = _orb().create_any();
     TypeEffHelper.insert(_anycomponent, TypeEff.MODIF);
     _members[0] = new UnionMember ("modification", _anycomponent,ModificationHelper.type(),null);
     _anycomponent = _orb().create_any();
     TypeEffHelper.insert(_anycomponent, TypeEff.VALID);
     _members[1] = new UnionMember ("validatedEffectivity", _anycomponent,EffectivityValuesHelper.type(),null);
     _tc = ORB.init().create_union_tc(EffectivityHelper.id (), "Effectivity", TypeEffHelper.type (), _members);
     }
    return _tc;
  }
  public static ORB _orb()
  {
     return ORB.init();
  }
  public static String id ()
  {
    return  "IDL:VPM_Config/Effectivity:1.0";
  }
  public static Effectivity read (InputStream input)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity ();
    int disc ;
    // The tag is a 32-bit CORBA long. A value of 0 reads a Modification and 1 reads a NormalValue
    // array. Any other value leaves the result in the default state and reads nothing more.
    disc = input.read_long ();
    switch (disc)
     {
       case 0 : 
          result.modification (ModificationHelper.read (input));
        break;
       case 1 : 
          result.validatedEffectivity (EffectivityValuesHelper.read (input));
        break;
       default : result.__default ();
     }
    return result;
  }
  public static void write (OutputStream output, Effectivity value)
  {
      TypeEffHelper.write (output, value.discriminator ());
      switch (value.discriminator().value())
         {
         case 0:

            Modification extr1;
         	extr1 = value.modification ();
            ModificationHelper.write (output,extr1);
            break;
         case 1:

            NormalValue[][] extr2;
         	extr2 = value.validatedEffectivity ();
            EffectivityValuesHelper.write (output,extr2);
            break;
         // A discriminator outside the two branches writes only the tag and no body.
         default :
            break;
      }
  }

}
