/*
 * Plain record of a type, name, info string and uid bytes, with a field-by-field clone.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class  BaseObject implements Cloneable{
   
   public  String     type;
   
   public  String     name;
   
   public  String     info;
   
   public  byte[]     uid;
   
   public  BaseObject()
   {
     
   }
   /**
    * Parameters come as name, type, info, uid, which differs from the field declaration order.
    */
   public  BaseObject(
                      String     _name,
                      String     _type,
                      String     _info,
                      byte[]     _uid
                      )
   {
     name = _name;
     type = _type;
     info = _info;
     uid = _uid;
   }
   
   public Object clone()
  {
    try {
        
        BaseObject c = (BaseObject)super.clone();
        
        if( name   != null )
         c.name = new String(name);
        
        if( type   != null )
         c.type = new String(type);
        
        if( info   != null )
         c.info = new String(info);
        
        // Byte elements are primitives, so the cloned array is a full independent copy of the uid.
        if( uid   != null )
         c.uid = (byte[])uid.clone();
        
        return c;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
   

}
