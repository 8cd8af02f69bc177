/*
 * Data holder for an array of NormalValue terms, with a clone that gives the copy its own array
 * and an equals that compares the arrays element by element.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class ANDExpression implements java.lang.Cloneable
{
   public NormalValue[] normalValues;
   public ANDExpression()
   {}

   public ANDExpression(NormalValue[] _normalValues)
   {
      normalValues = _normalValues;
   }

   public java.lang.Object clone()
   {
      try
      {
         ANDExpression copy = (ANDExpression) super.clone();
         if (normalValues != null) copy.normalValues = normalValues.clone();
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(java.lang.Object o)
   {
      if (o == null || !(o instanceof ANDExpression)) return false;
      ANDExpression _o = (ANDExpression) o;
      // A null array equals only a null array; otherwise Arrays.equals needs the same length and
      // pairwise equal elements, so [a, b] differs from [b, a].
      if (normalValues != null && !java.util.Arrays.equals(normalValues, _o.normalValues)) return false;
      if (normalValues == null && _o.normalValues != null) return false;

      return true;
   }

}
