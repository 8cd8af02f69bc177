/*
 * Data holder for a fromDate and toDate pair of DateCorba values, copied field by field in clone
 * and compared field by field in equals.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class DateValue implements java.lang.Cloneable
{
   public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba fromDate;
   public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba toDate;
   public DateValue()
   {}

   public DateValue(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba _fromDate,
                    com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba _toDate)
   {
      fromDate = _fromDate;
      toDate = _toDate;
   }

   public java.lang.Object clone()
   {
      try
      {
         DateValue copy = (DateValue) super.clone();
         // Each non-null date is replaced by its own clone, so the copy does not share DateCorba
         // objects with the original.
         if (fromDate != null) copy.fromDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) fromDate.clone();
         if (toDate != null) copy.toDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) toDate.clone();
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(java.lang.Object o)
   {
      if (o == null || !(o instanceof DateValue)) return false;
      DateValue _o = (DateValue) o;
      // Both dates must match, and a null date on one side equals only a null date on the other.
      if (fromDate != null && !fromDate.equals(_o.fromDate)) return false;
      if (fromDate == null && _o.fromDate != null) return false;
      if (toDate != null && !toDate.equals(_o.toDate)) return false;
      if (toDate == null && _o.toDate != null) return false;

      return true;
   }

}
