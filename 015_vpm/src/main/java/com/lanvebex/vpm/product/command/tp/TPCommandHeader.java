package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * The header of  the Command which makes certain operation on the
 * the technological packages selections.
 */
public class TPCommandHeader extends CmdHeader implements InstanceSelectedEventListener {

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

  /**
   * handle an InstanceSelectedEvent 
   */
  public void InstanceSelected(InstanceSelectedEvent e) {
    // Event types other than 1 and 2 leave the validity unchanged.
    switch(e.getType()) {
      // instances selected
      case 1:
      setValid(areSelectionsValid(e.getCellsSelected()));
      break;

      // instances released
      case 2:
      setValid(false);
      break;
    }
  }

  /**
   * Check that none of the selections is of an excluded type.
   * @return the status of the selections
   * @param selections the selected cells to check.
   */
  private final boolean areSelectionsValid(CellTree[] selections) {
    if(selections == null){
      return false;
    }
    // Valid only if every cell is non-null and none is of type 6, 7, 11 or 13, the same types
    // buildXNodeChild skips. An empty array is valid.
    for(int i = 0; i < selections.length; ++i) {
      if(selections[i] == null){
	return false;
      }

      // The first excluded cell disables the command, whatever the other cells are.
      if((selections[i].getType() == 6) ||
	  (selections[i].getType() == 7) ||
	  (selections[i].getType() == 11) ||
	  (selections[i].getType() == 13)) {
	return false;  
      }
    }
    return true;
  }
}
