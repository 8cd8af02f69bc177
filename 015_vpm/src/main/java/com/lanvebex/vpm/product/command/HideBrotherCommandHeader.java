/*
 * Keeps the hide-brothers command valid only while the selection holds cells that all have a
 * father, none of which is a collapse node. It listens for selection events on the item instance
 * model. It attaches in setMasterCATlet and detaches in cleanup, each only when that model exists.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class HideBrotherCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
  
  
  public HideBrotherCommandHeader() {
    super();
    // Stays invalid until a selection event says otherwise.
    setValid(false);
  }
  
  public void setMasterCATlet(ICATlet masterCatlet) {
    super.setMasterCATlet(masterCatlet);
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }
  
  public void cleanup() {
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    super.cleanup();
  }
  
  public void InstanceSelected( InstanceSelectedEvent event) {
    // Starts false, so an event type other than 1 or a null array leaves the command invalid.
    // Otherwise the first null, fatherless or collapsed cell stops the loop with false.
    boolean isEnabled = false;
    switch( event.getType() ) {
      case 1:
        CellTree[] cells = event.getCellsSelected();
        if ( cells != null ) {
          isEnabled = true;
          for (int  i=0; i < cells.length; ++i) {
            if ( cells[i] != null) {
              if (( cells[i].getFather() == null ) || ( cells[i].getType() == CollapseNode.COLLAPSE_TYPE ) ) {
                isEnabled = false;
                break;
              }
            }
            else {
              isEnabled = false;
              break;
            }
          }
        } 
        break;
      default:
        break;
    }
    setValid( isEnabled );
  }
}
