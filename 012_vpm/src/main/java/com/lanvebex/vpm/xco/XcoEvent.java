package com.lanvebex.vpm.xco;

import com.lanvebex.vpm.editor.event.CatEditorEvent;

import java.util.EventObject;

/**
 * The reply of the CATIA application to an XCO message: the editor event that was sent (the
 * source), the command name and the reply data.
 */
public class XcoEvent extends EventObject {

   private String command;
   private byte[] data;

   public XcoEvent(CatEditorEvent event, String command, byte[] data) {
      super(event);
      this.command = command;
      this.data = data;
   }

   public String getCommand() {
      return command;
   }

   public byte[] getData() {
      return data;
   }
}
