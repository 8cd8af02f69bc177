package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;

public class ClashManagerCmdHeader extends ObjectManagerCmdHeader
{
  // -- Trace item definition.
  protected static Trace TRACE = Trace.getInstance("ClashManagerCmdHeaderTrace");              
   
  /**
   * This method is called whenever an instance has been selected.
   */ 
  public void InstanceSelected(InstanceSelectedEvent e)
  {
    TRACE.println("ClashManagerCmdHeader.InstanceSelected()");
    // Any instance selection marks the command valid; nothing in this class sets validity back to
    // false.
    super.validity =(true);
    super.setValid(validity);
  }           
}
