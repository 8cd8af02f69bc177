package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Command for Selecting a current tree of instance
 */
public class selectCurrentInstanceHeader extends CmdHeader implements InstanceSelectedEventListener {

    /**
     * Default Constructor
     * Sets the button to be invalid
     */
    public selectCurrentInstanceHeader() {
        System.out.println(" === selectCurrentInstanceHeader CT");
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
        System.out.println(" === selectCurrentInstanceHeader::InstanceSelectedEvent");
        // Same rules as selectActivInstanceHeader, plus update status 5 and the DerivedType check
        // below.
        switch(event.getType()) {

        case 2:
            setValid(false);
            break;

        case 1:

            CellTree cellSelected[] = event.getCellsSelected();

            // If Cell is null or not equal to 1 CmdTool is unsensitive,
            // also if it is already the current instance, of type 6, 7 or 1,
            // or its update status is 5, or it shows no XNode (a collapse node)
            if (cellSelected== null || cellSelected.length != 1 || cellSelected[0] == null || cellSelected[0].getXNode() == null ||
               cellSelected[0].isCurrentInstance() || cellSelected[0].getType() == 6 ||
               cellSelected[0].getType() == 7 || cellSelected[0].getType() == 1 || cellSelected[0].getUpdateStatus() == 5){
                this.setValid(false);
            }
            else
            {
                // Only the last node of the path decides. Nodes must hold at least one entry with
                // a non-null DerivedType, or this throws.
                XNode toTest=cellSelected[0].getXNode();
                System.out.println( " === selectCurrentInstanceHeader::InstanceSelectedEvent test "+
                                         toTest.Nodes[toTest.Nodes.length-1].DerivedType );

                boolean TempoII= toTest.Nodes[toTest.Nodes.length-1].DerivedType.
                    equals("ENOVIA_VPMTempoItemInstance");

                System.out.println( " === selectCurrentInstanceHeader::InstanceSelectedEvent TempoII="+TempoII );

                // A last node of derived type ENOVIA_VPMTempoItemInstance keeps the tool disabled
                // even when all other checks pass.
                if (TempoII)
                    this.setValid(false);
                else
                    this.setValid(true);
            }
        break;
        default:
            break;
        }
    }
}
