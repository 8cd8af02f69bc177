package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Command for Selecting a current tree of instance
 */
public class selectActivInstanceHeader extends CmdHeader implements InstanceSelectedEventListener {

    /**
     * Default Constructor
     * Sets the button to be invalid
     */
    public selectActivInstanceHeader() {
        // The tool stays disabled until a selection event validates it.
        setValid(false);
    }

    /**
     * Overrides the setMasterCATlet method
     * @param pCATlet The CATLet for this command
     */
    public void setMasterCATlet(ICATlet pCATlet) {
        // super runs first so getMasterCATlet returns pCATlet for the listener registration.
        super.setMasterCATlet(pCATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /**
     * Performs user-defined cleanup  operations,
     * automatically called when command is released.
     */
    public void cleanup() {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    /**
     * Processes InstanceSelected events occurring on the applicationCATlet
     * @param event contains information about the event
     */
    public void InstanceSelected(InstanceSelectedEvent event) {

      // Type 2 always disables the tool. Type 1 enables it only under the rules below. Any other
      // type leaves the state unchanged.
      switch(event.getType()) {

        case 2:
         this.setValid(false);
        break;

      case 1:
        // getCellsSelected may give null or an array holding null, and both are checked before
        // index 0 is used.
        CellTree cellSelected[] = event.getCellsSelected();

			// If Cell is null or not equal to 1 CmdTool is unsensitive,
			// also if it is already the current instance or of type 6, 7 or 1
			if (cellSelected== null || cellSelected.length != 1 || cellSelected[0] == null ||
            cellSelected[0].isCurrentInstance() || cellSelected[0].getType() == 6 ||
            cellSelected[0].getType() == 7 || cellSelected[0].getType() == 1)
            this.setValid(false);
			else
            this.setValid(true);
         break;
      default:
        break;
      }
    }
}
