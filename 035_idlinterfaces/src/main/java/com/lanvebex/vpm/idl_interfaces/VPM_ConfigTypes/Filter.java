/*
 * Data holder for an array of FilterValue entries in COs, with a clone that copies the array and
 * an equals that compares it element by element.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class Filter implements java.lang.Cloneable
{
   public FilterValue[] COs;
   public Filter()
   {}

   public Filter(FilterValue[] _COs)
   {
      COs = _COs;
   }

   public java.lang.Object clone()
   {
      try
      {
         Filter copy = (Filter) super.clone();
         // Only the array is copied; each FilterValue is shared between the copy and the original.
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
      if (o == null || !(o instanceof Filter)) return false;
      Filter _o = (Filter) o;
      // Null matches only null; otherwise order matters, so the same entries in another order are
      // not equal.
      if (COs != null && !java.util.Arrays.equals(COs, _o.COs)) return false;
      if (COs == null && _o.COs != null) return false;

      return true;
   }

}
