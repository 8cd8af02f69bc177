package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 *  PasteCommandHeader 
 *  
 */
public class PasteCommandHeader extends CmdHeader
{
   /**
   *  Creates the header in the disabled state
   */
   public PasteCommandHeader()
   {
      super();
      // Disabled from construction. Nothing in this class enables it again or listens to the
      // model.
      setEnabled(false);
   }
   /**
   *  Overrides the <code>setMasterCATlet</code> method defined by a super-class
   */
   public void setMasterCATlet(ICATlet cat)
   {
      super.setMasterCATlet(cat);
   }
   /**
   *  Overrides the <code>cleanup</code> method defined by a super-class
   */
   public void cleanup()
   {
      super.cleanup();
   }
}
