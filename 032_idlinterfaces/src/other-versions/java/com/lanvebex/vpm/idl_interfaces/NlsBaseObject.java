/*
 * Holds a name, type, info text and byte identifier for one object, and its clone copies each of
 * them.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsBaseObject implements Cloneable{
 /* constructor */
      public NlsBaseObject(){}

 /* constructor with parameters  */
      public NlsBaseObject(NlsString name, NlsString type, NlsString info,
        byte[] uid) {
          this.name = name;
          this.type = type;
          this.info = info;
          this.uid = uid;
      }

      /** deep clone implementation */
      public Object clone() {
        try {
          // super.clone copies the fields by reference, so each non-null field is then replaced
          // with its own clone, while null fields stay null in the copy.
          NlsBaseObject copy = (NlsBaseObject) super.clone();
          if ( this.name != null ) {
            copy.name = (NlsString) this.name.clone();
          }
          if ( this.type != null ) {
            copy.type = (NlsString) this.type.clone();
          }
          if ( this.info != null ) {
            copy.info = (NlsString) this.info.clone();
          }
          if ( this.uid != null ) {
            // Cloning the array gives the copy its own identifier bytes, so a later change to one
            // object's uid leaves the other's unchanged.
            copy.uid = (byte[]) this.uid.clone();
          }
          return copy;
        }catch(CloneNotSupportedException exc) {
            // The checked exception is rethrown as an Error, so clone declares no checked
            // exception.
            Error err = new Error(exc.getMessage()); throw err; }
      }
 /* name */
      public NlsString name;

 /* type */
      public NlsString type;

 /* info */
      public NlsString info;

 /* identifier */
      public byte[] uid;
}
