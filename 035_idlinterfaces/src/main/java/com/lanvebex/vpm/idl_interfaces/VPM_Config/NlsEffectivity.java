package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

/**
 * Union describing an Effectivity: either a modification or a validated list of normal values.
 */
public final class NlsEffectivity implements Cloneable
{
  /**
   * 0 selects modification and 1 validatedEffectivity. __default stores 0x7fffffff, which matches
   * neither, with a null value.
   */
  private int __discriminator;
  private java.lang.Object __value;

  public NlsEffectivity () {}

  /**
   * Sets only the branch. __value stays null until one of the setters stores a value.
   */
  public NlsEffectivity (TypeEff discriminator)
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

/**
 * Describes an identifier of the modification, a modified text, and a flag indicating if it is valid.
 */
   public NlsModification modification ()
   {
     // The wrong branch throws BAD_OPERATION. The cast holds because only
     // modification(NlsModification) sets discriminator 0.
     if (!is_modification ())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
     return (com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsModification) __value;
   }
/**
 * Describes an identifier of the modification, a modified text, and a flag indicating if it is valid.
 */
   public void modification (NlsModification value)
   {
     // Branch and value change together, discarding the other branch's value.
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

/**
 * Sequence of values referenced(indexed) by a Range Sequence.
 */
   public NlsNormalValue[][] validatedEffectivity ()
   {
     // The wrong branch throws BAD_OPERATION. The cast holds because only the matching setter
     // stores discriminator 1.
     if (!is_validatedEffectivity ())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
     return (NlsNormalValue[][]) __value;
   }
/**
 * Sequence of values referenced(indexed) by a Range Sequence.
 */
   public void validatedEffectivity (NlsNormalValue[][] value)
   {
     __discriminator = 1;
     __value = value;
   }

   public void __default ()
   {
     __discriminator = 0x7fffffff;
     __value = null;
   }




  public Object clone(){
    try {
      NlsEffectivity theCopy = (NlsEffectivity) super.clone();
    // A null value, as after __default or the TypeEff constructor, is returned without a
    // per-branch copy.
    if(this.__value==null) return theCopy;
      switch (__discriminator)
      {
        case 0:  if(this.__value!=null) theCopy.__value=(NlsModification) ((NlsModification)this.__value).clone();
       break;
     case 1:  if(this.__value!=null) theCopy.__value=((NlsNormalValue[][])this.__value).clone();
        break;
      }

      return theCopy;
    }catch (CloneNotSupportedException e){ throw new Error(e.getMessage()); }
  }

  public boolean equals(Object comp)
  {
    if ((comp==null)|| !(comp instanceof NlsEffectivity))
    return false;
    NlsEffectivity obj = (NlsEffectivity) comp;
    // Different branches are never equal, whatever their values.
    if (__discriminator != obj.__discriminator)
    return false;
 if (__value != null) return __value.equals(obj.__value);
    return obj.__value == null;
  }


}
