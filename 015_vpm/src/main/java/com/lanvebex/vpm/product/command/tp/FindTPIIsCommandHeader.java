package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * The header of the Command which selects the installed item instances 
 * of the technological package that are selected.
 */
public class FindTPIIsCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

  /**
   * Register as an InstanceSelectedEventListener
   * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
   */
  public void setMasterCATlet(ICATlet newMasterCATlet) {
    // Begin and End Selection Event manager
    super.setMasterCATlet(newMasterCATlet);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }

  /**
   * Unregister as an InstanceSelectedEventListener
   * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
   */
  public void cleanup() {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
  }
  
  
   /* (non-Javadoc)
    * @see com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener#InstanceSelected(InstanceSelectedEvent)
    */
   public void InstanceSelected(InstanceSelectedEvent e) {
      // Event types other than 1 and 2 leave the validity unchanged.
      switch(e.getType()) {
	 // instances selected
	 case 1:
	    // Enabled only when some selected cell is of type 13. This is the reverse of
	    // TPCommandHeader, which rejects type 13.
	    setValid(areSelectionsValid(e.getCellsSelected()));
	    break;

	 // instances released
	 case 2:
	    setValid(false);
	    break;
      }
   }

  /**
   * Check if one of the selections is a technological package.
   * @return the status of the selections
   * @param selections the selected cells to check.
   */
  private final boolean areSelectionsValid(CellTree[] selections) {
    // The scan stops at the first null or the first type-13 cell. A null before any type-13 cell
    // disables the command, and an empty array gives false.
    if(selections == null)
      return false;
    else for(int i = 0; i < selections.length; ++i) {
	  if(selections[i] == null)
	    return false;
	  else if(selections[i].getType() ==  13)
	    return true; 
    }
    return false;
  }
}
