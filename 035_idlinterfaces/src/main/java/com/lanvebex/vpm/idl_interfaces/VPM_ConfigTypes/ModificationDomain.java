/*
 * Data holder for an array of COModificationDomain entries in COs, with a clone that copies the
 * array and an equals that compares it element by element.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class ModificationDomain implements java.lang.Cloneable
{
   public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.COModificationDomain[] COs;
   public ModificationDomain()
   {}

   public ModificationDomain(com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.COModificationDomain[] _COs)
   {
      COs = _COs;
   }

   public java.lang.Object clone()
   {
      try
      {
         ModificationDomain copy = (ModificationDomain) super.clone();
         // The array is copied, but the COModificationDomain objects it holds are not.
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
      if (o == null || !(o instanceof ModificationDomain)) return false;
      ModificationDomain _o = (ModificationDomain) o;
      // A null array equals only a null array; non-null arrays must match in length and at each
      // position.
      if (COs != null && !java.util.Arrays.equals(COs, _o.COs)) return false;
      if (COs == null && _o.COs != null) return false;

      return true;
   }

}
