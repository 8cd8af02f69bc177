/*
 * Makes the Open command valid and enabled from construction, independent of selection;
 * setMasterCATlet and cleanup only defer to the base header.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * Header For the Open Command
 */

public class OpenCommandHeader extends CmdHeader
{
  public OpenCommandHeader()
  {	  
    setValid(true);
	setEnabled(true);    
  }
  public void setMasterCATlet(ICATlet catlet)
  {
  	super.setMasterCATlet(catlet);
  	
  }
  
  public void cleanup()
  {
    super.cleanup();
  }

}
