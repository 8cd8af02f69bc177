/*
 * Data holder pairing a CO name with an array of EffValue unions. clone copies the name and the
 * array, and equals compares both fields.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class FilterValue implements java.lang.Cloneable
{
   public String COname;
   public EffValue[] effValues;
   public FilterValue()
   {}

   public FilterValue(String _COName, EffValue[] _effValues)
   {
      COname = _COName;
      effValues = _effValues;
   }

   public java.lang.Object clone()
   {
      try
      {
         FilterValue copy = (FilterValue) super.clone();
         if (COname != null) copy.COname = new String(COname);
         // The EffValue elements are shared, not cloned, so a change made inside one shows in both
         // copies.
         if (effValues != null) copy.effValues = effValues.clone();
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(java.lang.Object o)
   {
      if (o == null || !(o instanceof FilterValue)) return false;
      FilterValue _o = (FilterValue) o;
      // Both fields must be equal or both null. The name is checked first, so a name mismatch
      // returns before the arrays are compared.
      if (COname != null && !COname.equals(_o.COname)) return false;
      if (COname == null && _o.COname != null) return false;
      if (effValues != null && !java.util.Arrays.equals(effValues, _o.effValues)) return false;
      if (effValues == null && _o.effValues != null) return false;

      return true;
   }

}
