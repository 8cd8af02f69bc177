/*
 * Command header that adds nothing to ObjectManagerCmdHeader except construction trace lines,
 * written through its own Trace instance named "ClashTrace".
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;

public class ListRelatedClashesCommandHeader extends ObjectManagerCmdHeader 
{
  // -- Trace item definition.
  private static Trace ClashTrace             = Trace.getInstance("ClashTrace");

  public ListRelatedClashesCommandHeader() 
  {
    ClashTrace.println("*-- ListRelatedClashesCommandHeader() :IN");
    
    ClashTrace.println("*-- ListRelatedClashesCommandHeader() :OUT");
  }
 
}
