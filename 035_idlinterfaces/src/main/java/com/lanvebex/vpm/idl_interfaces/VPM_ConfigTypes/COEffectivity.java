/*
 * Data holder pairing a CO name with an OptionalValidatedEffectivity and a Modification array.
 * clone copies each non-null field one level down. equals compares the fields one by one, and a
 * null field matches only a null field.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class COEffectivity implements java.lang.Cloneable
{
   public String COName;
   public OptionalValidatedEffectivity effectivity;
   public Modification[] modifications;
   public COEffectivity()
   {}

   public COEffectivity(String _COName,
                        OptionalValidatedEffectivity _effectivity,
                        Modification[] _modifications)
   {
      COName = _COName;
      effectivity = _effectivity;
      modifications = _modifications;
   }

   public java.lang.Object clone()
   {
      try
      {
         COEffectivity copy = (COEffectivity) super.clone();
         if (COName != null) copy.COName = new String(COName);
         // The effectivity is copied through its own clone, so how deep this copy goes is decided
         // by OptionalValidatedEffectivity.
         if (effectivity != null) copy.effectivity = (OptionalValidatedEffectivity) effectivity.clone();
         // Only the array is copied; the copy shares each Modification element with the original.
         if (modifications != null) copy.modifications = modifications.clone();
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(java.lang.Object o)
   {
      if (o == null || !(o instanceof COEffectivity)) return false;
      COEffectivity _o = (COEffectivity) o;
      // Each field pair must be equal or both null, and the first mismatch returns false; a null
      // COName against "X" skips this line and fails at the next one.
      if (COName != null && !COName.equals(_o.COName)) return false;
      if (COName == null && _o.COName != null) return false;
      if (effectivity != null && !effectivity.equals(_o.effectivity)) return false;
      if (effectivity == null && _o.effectivity != null) return false;
      if (modifications != null && !java.util.Arrays.equals(modifications, _o.modifications)) return false;
      if (modifications == null && _o.modifications != null) return false;

      return true;
   }

}
