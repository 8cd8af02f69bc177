/*
 * Holds one of two alternatives in a single untyped field, with an int discriminator saying which
 * one: 0 for a Modification, 1 for a two-level NormalValue array. The setters change the
 * discriminator and the value together. Each getter checks the discriminator first and throws
 * BAD_OPERATION marked COMPLETED_NO when the other alternative is stored. EffectivityHelper writes
 * and reads the same tags on the wire and calls __default for any other tag.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

/**
 * Union describing an Effectivity: either a modification or a validated list of normal values.
 */
public final class Effectivity implements Cloneable
{
  /**
   * Starts at 0, so a freshly built instance reports the modification branch, and modification()
   * returns null until a setter runs.
   */
  private int __discriminator;
  private java.lang.Object __value;

  public Effectivity () {}

  /**
   * Only the tag is set here; the value stays null until the matching setter is called.
   */
  public Effectivity (TypeEff discriminator)
  {
  __discriminator = discriminator.value ();
  }



   private boolean is_modification (int value)
   {
    switch (value)
      {
         case 0 : return true;
         default : return false;
      }
   }

   public boolean is_modification ()
   {
    return is_modification (__discriminator);
   }

   public TypeEff discriminator ()
   {
    return TypeEff.from_int (__discriminator);
   }

   public Modification modification ()
   {
     if (!is_modification ())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
     return (com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification) __value;
   }

   public void modification (Modification value)
   {
     __discriminator = 0;
     __value = value;
   }


   private boolean is_validatedEffectivity (int value)
   {
    switch (value)
      {
         case 1 : return true;
         default : return false;
      }
   }

   public boolean is_validatedEffectivity ()
   {
    return is_validatedEffectivity (__discriminator);
   }

   public NormalValue[][] validatedEffectivity ()
   {
     if (!is_validatedEffectivity ())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
     return (NormalValue[][]) __value;
   }

   public void validatedEffectivity (NormalValue[][] value)
   {
     __discriminator = 1;
     __value = value;
   }

   public void __default ()
   {
     // Integer.MAX_VALUE matches neither case, so both is_ checks return false and both getters
     // throw.
     __discriminator = 0x7fffffff;
     __value = null;
   }




  public Object clone(){
    try {
      Effectivity theCopy = (Effectivity) super.clone();
    // A null value needs no further copying, since super.clone has already copied the
    // discriminator.
    if(this.__value==null) return theCopy;
      switch (__discriminator)
      {
        case 0:  if(this.__value!=null) theCopy.__value=(Modification) ((Modification)this.__value).clone();
       break;
     case 1:  if(this.__value!=null) theCopy.__value=((NormalValue[][])this.__value).clone();
        break;
      }

      return theCopy;
    }catch (CloneNotSupportedException e){ throw new Error(e.getMessage()); }
  }

  public boolean equals(Object comp)
  {
    if ((comp==null)|| !(comp instanceof Effectivity))
    return false;
    Effectivity obj = (Effectivity) comp;
    if (__discriminator != obj.__discriminator)
    return false;
 if (__value != null) return __value.equals(obj.__value);
    return obj.__value == null;
  }


}
