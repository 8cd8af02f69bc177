package com.lanvebex.vpm.xco;

import java.util.EventObject;

/**
 * A message received by the XCO server from the CATIA application: its kind ("V001MS" message or
 * "V001NT" notice), command name and data. A listener may set reply for a message; it is sent
 * back (empty when left null).
 */
public class XcoServerEvent extends EventObject {

   public String type;
   public String command;
   public byte[] data;
   public byte[] reply = null;

   public XcoServerEvent(XcoServer source, String type, String command, byte[] data) {
      super(source);
      this.type = type;
      this.command = command;
      this.data = data;
   }
}
