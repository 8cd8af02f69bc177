/*
 * Data holder for an array of ANDExpression terms, with a clone that copies the array and an
 * equals that compares it element by element through ANDExpression.equals.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class ORExpression implements java.lang.Cloneable
{
   public ANDExpression[] ANDExpressions;
   public ORExpression()
   {}

   public ORExpression(ANDExpression[] _ANDExpressions)
   {
      ANDExpressions = _ANDExpressions;
   }

   public java.lang.Object clone()
   {
      try
      {
         ORExpression copy = (ORExpression) super.clone();
         // The copy gets its own array, but each ANDExpression in it is the same object as in the
         // original.
         if (ANDExpressions != null) copy.ANDExpressions = ANDExpressions.clone();
         return copy;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error(e.getMessage());
      }
   }

   public boolean equals(java.lang.Object o)
   {
      if (o == null || !(o instanceof ORExpression)) return false;
      ORExpression _o = (ORExpression) o;
      if (ANDExpressions != null && !java.util.Arrays.equals(ANDExpressions, _o.ANDExpressions)) return false;
      if (ANDExpressions == null && _o.ANDExpressions != null) return false;

      return true;
   }

}
