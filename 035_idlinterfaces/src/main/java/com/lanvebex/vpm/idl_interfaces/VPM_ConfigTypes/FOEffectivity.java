/*
 * Data holder for an array of COEffectivity entries. clone gives the copy its own array with
 * shared elements, and equals compares the arrays element by element.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class FOEffectivity implements java.lang.Cloneable
{
   public COEffectivity[] COs;
   public FOEffectivity()
   {}

   public FOEffectivity(COEffectivity[] _COs)
   {
      COs = _COs;
   }

   public java.lang.Object clone()
   {
      try
      {
         FOEffectivity copy = (FOEffectivity) super.clone();
         if (COs != null) copy.COs = COs.clone();
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(java.lang.Object o)
   {
      if (o == null || !(o instanceof FOEffectivity)) return false;
      FOEffectivity _o = (FOEffectivity) o;
      // A null COs equals only a null COs; non-null arrays must have the same length and pairwise
      // equal entries.
      if (COs != null && !java.util.Arrays.equals(COs, _o.COs)) return false;
      if (COs == null && _o.COs != null) return false;

      return true;
   }

}
