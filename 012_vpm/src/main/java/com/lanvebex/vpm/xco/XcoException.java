package com.lanvebex.vpm.xco;

/**
 * An XCO exchange with the CATIA application failed.
 */
public class XcoException extends Exception {

   public XcoException(String message) {
      super(message);
   }
}
