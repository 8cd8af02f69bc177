/*
 * A CORBA user exception whose payload is an array of ENOVIA_PlugError entries, set directly or
 * through the constructor.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

import org.omg.CORBA.UserException;

public final class ENOVIA_PlugException
    extends UserException implements java.lang.Cloneable {

  public ENOVIA_PlugError error_stack[] ;

  public ENOVIA_PlugException() {}
  public ENOVIA_PlugException(ENOVIA_PlugError _error_stack[]) {
    error_stack = _error_stack ;
  }

  public java.lang.Object clone() {
    try {
      ENOVIA_PlugException _clone =
          (ENOVIA_PlugException)super.clone() ;
      // Only the array is copied, so replacing a slot in the clone leaves the original alone, but
      // both share the same error objects.
      if (error_stack != null)
        _clone.error_stack = error_stack.clone() ;
      return _clone ;
    } catch (java.lang.CloneNotSupportedException e) {
      throw new java.lang.Error(e.getMessage()) ;
    }
  }
}
