/*
 * Holds one attribute filter condition as public fields: the attribute, an operator string, its
 * operand list, a short line value and a UUID byte array. Its clone gives a copy whose arrays and
 * attribute are separate objects from the original's.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class AttributeFilterIDL implements Cloneable{

   public AttributeIDL filterAttribute;
   
   public String filterOperator;
   
   public NlsString listOfOperand[];
   
   public short line;

   public byte[] UUID;
   
   public AttributeFilterIDL() {
   }
   
   public AttributeFilterIDL(AttributeIDL _filterAttribute, String _filterOperator, NlsString[] _listOfOperand, short _line, byte UUID[]) {
      filterAttribute = _filterAttribute;
      filterOperator = _filterOperator;
      listOfOperand = _listOfOperand;
      line = _line;
      this.UUID = UUID;
   }
   
   /**
    * The operand array is copied, but its NlsString elements stay shared with the original, while
    * the UUID bytes are fully duplicated because they are primitives.
    */
   public Object clone() {
      try {
         AttributeFilterIDL c = (AttributeFilterIDL) super.clone();
         if (filterAttribute != null)
            c.filterAttribute = (AttributeIDL) filterAttribute.clone();
         if (filterOperator != null)
            c.filterOperator = new String( filterOperator);
         if (listOfOperand != null)
            c.listOfOperand = listOfOperand.clone();
         if (UUID != null)
            c.UUID = UUID.clone();
         return c;
      } catch (CloneNotSupportedException e) {
         throw new Error(e.getMessage());
      }
   }
   
}
