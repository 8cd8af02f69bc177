/*
 * Marshals NlsEffectivity unions for CORBA. write emits the TypeEff discriminator and then only
 * the chosen branch, either an NlsModification or an NlsNormalValue array, and read consumes the
 * same layout in the same order. type() builds the union TypeCode once and caches it. extract
 * compares an Any's TypeCode with it before decoding, and insert stores the value through an
 * NlsEffectivityHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsEffectivityHelper
{

  /**
   * Stays null until the first type() call, which then stores the built TypeCode here.
   */
  private static TypeCode _tc = null;
 public static void insert (Any any, NlsEffectivity that)
  {
    any.insert_Streamable (new NlsEffectivityHolder (that));
  }
 public static NlsEffectivity extract (Any any)
  {

    if ( !(any.type ().equal (type ())) )
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    InputStream input = any.create_input_stream ();
    return NlsEffectivityHelper.read (input);
  }

  public static TypeCode type ()
  {
    if (_tc == null)
     {
     // Two members, each labelled by an Any holding TypeEff.MODIF or TypeEff.VALID, which pairs
     // the branch name with the TypeCode of its content.
     UnionMember[] _members = new UnionMember[2];
     Any _anycomponent;
     _anycomponent = _orb().create_any();
     TypeEffHelper.insert(_anycomponent, TypeEff.MODIF);
     _members[0] = new UnionMember ("modification", _anycomponent,NlsModificationHelper.type(),null);
     _anycomponent = _orb().create_any();
     TypeEffHelper.insert(_anycomponent, TypeEff.VALID);
     _members[1] = new UnionMember ("validatedEffectivity", _anycomponent,NlsEffectivityValuesHelper.type(),null);
     _tc = ORB.init().create_union_tc(NlsEffectivityHelper.id (), "NlsEffectivity", TypeEffHelper.type (), _members);
     }
    return _tc;
  }
  public static ORB _orb()
  {
     return ORB.init();
  }
  public static String id ()
  {
    return  "IDL:VPM_Config/NlsEffectivity:1.0";
  }
  public static NlsEffectivity read (InputStream input)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivity result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsEffectivity ();
    int disc ;
    // For example, a tag of 1 reads an NlsNormalValue[][] through NlsEffectivityValuesHelper. A
    // tag of 5 reads nothing more and calls __default.
    disc = input.read_long ();
    switch (disc)
     {
       case 0 : 
          result.modification (NlsModificationHelper.read (input));
        break;
       case 1 : 
          result.validatedEffectivity (NlsEffectivityValuesHelper.read (input));
        break;
       default : result.__default ();
     }
    return result;
  }
  public static void write (OutputStream output, NlsEffectivity value)
  {
      TypeEffHelper.write (output, value.discriminator ());
      // The tag written above and this switch both come from discriminator(), so the body written
      // always matches the tag.
      switch (value.discriminator().value())
         {
         case 0:

            NlsModification extr1;
         	extr1 = value.modification ();
            NlsModificationHelper.write (output,extr1);
            break;
         case 1:

            NlsNormalValue[][] extr2;
         	extr2 = value.validatedEffectivity ();
            NlsEffectivityValuesHelper.write (output,extr2);
            break;
         default :
            break;
      }
  }

}
