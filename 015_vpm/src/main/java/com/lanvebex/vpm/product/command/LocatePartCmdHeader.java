package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/*
 * Header of the Locate Part command.
 * It monitors the trigger item state to enable the command.
 */
public class LocatePartCmdHeader extends CmdHeader 
    implements InstanceEventListener, InstanceSelectedEventListener {

  /**
   * Creates the command header.
   */
  public LocatePartCmdHeader() {
    /** 
     * The command starts disabled.
     */
    setValid(false);
  }

  /**
   * Sets the catlet on which the command is activated.
   * Registers the header as instance and instance selection listener of the catlet model.
   * @param catlet the catlet that own the command.
   */
  public void setMasterCATlet(ICATlet catlet) {
    // The super call stores the catlet that getMasterCATlet reads below. cleanup removes both
    // listeners registered here.
    super.setMasterCATlet(catlet);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
  }

  /**
   * Clean the command header.
   * removes the LocatePartCmdHeader from the catlet event listeners
   */
  public void cleanup() {
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
  }

  /**
   * Handles an InstanceSelectedEvent. 
   * If the treeRep trigger is selected or unselected, then the command item associated to the header is enabled/disabled accordingly.
   * Otherwise, the command item is disabled.
   * @param oEvent : the treeRep Instance Selected Event.
   */
  public void InstanceSelected(InstanceSelectedEvent oEvent) {

    // Tree representation 3 always disables the header command.
    // Otherwise the command is enabled when the first selected cell is of type 2, 3 or 4.
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3 ) {
      // Returns before the event type is examined.
      setValid(false) ;
      return; 
    }
    switch (oEvent.getType()) {

      case 1: // selected
        CellTree[] oSelectedCells = oEvent.getCellsSelected() ;
        // Only the first selected cell decides; the other cells of a multiple selection are
        // ignored.
        if ((oSelectedCells != null) && (oSelectedCells.length > 0)) { // multiple selection allowed
          if ((oSelectedCells[0].getType() == 2)
              || (oSelectedCells[0].getType() == 3)
              || (oSelectedCells[0].getType() == 4)) {
            setValid(true) ; 
          } else {
            setValid(false) ;
          }
        }
        else {
          setValid(false) ;
        }
        break ;
      case 2: // unselected
        setValid(false) ;
        break ;
      // Other event types leave the current state unchanged.
      default:
    }
  }

  /**
   * Handles an InstancePerformed event. 
   * If the treeRep trigger is performed, then the command item associated to the header is enabled/disabled accordingly.
   * @param oEvent : the treeRep Instance Performed Event.
   */
  public void InstancePerformed(InstanceEvent oEvent) {
    // Get the information coming from the trigger item: the Instance Event Type
    switch (oEvent.getType()) {
    // Only types 900 and 901 change the state; any other type leaves it as it is.
    case InstanceEvent.SHOW_TREE_VIEW :
      System.out.println("LCS showing tree view");
      setValid(true) ;
      break ;
    case InstanceEvent.SHOW_PDM_VIEW :
      setValid(false) ;
      break ;
    }
  }

}
