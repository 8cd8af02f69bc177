/*
 * Keeps the header valid while either of two selections qualifies. The first is a selection in the
 * item instance tree. The second is a single product component node whose Type equals the product
 * root class string. Each listener updates its own flag, and validity is always recomputed as the
 * OR of the two flags. The header starts invalid. setMasterCATlet attaches both listeners and
 * cleanup detaches them, so cleanup needs the master CATlet to be set.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class IdentChangesCmdHeader extends CmdHeader implements InstanceSelectedEventListener, productComponentEventListener{
    /**
     * Set by productComponentActionPerformed, and true only while exactly one product root class
     * node is selected.
     */
    boolean selectinPRC = false;
    /**
     * Set by InstanceSelected, and true while the instance tree holds a selection that qualifies.
     */
    boolean selectinII = false;
    /**
     * Constructor for the IdentChangesCmdHeader object
     */
    public IdentChangesCmdHeader() {
        super();
        this.setValid(false);
    }
  public void setMasterCATlet(ICATlet cAtlet) {

    // The superclass is set first, because the two lines below reach the models through
    // getMasterCATlet.
    super.setMasterCATlet(cAtlet);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);


  }


  public void cleanup() {

    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
  }

  public void InstanceSelected(InstanceSelectedEvent e) {
    switch ( e.getType() ) {
      case 1 :
            CellTree[] l = e.getCellsSelected();
            // Only the first cell is checked. For example, [type 3, type 6] qualifies, but [type
            // 6, type 3] does not.
            if ( l == null || l.length <= 0 || l[0].getType() == 6 || l[0].getType() == 7 )
            {
              selectinII = false;
              this.setValid(selectinPRC || selectinII);
              return;
            }
            selectinII = true;
            this.setValid(selectinPRC || selectinII);
                break;
      // Event type 2 always clears the instance flag, while the product component flag can still
      // keep the header valid.
      case 2 :
                selectinII = false;
                this.setValid(selectinPRC || selectinII);
            break;
      default :
            break;
    }
  }

  public void productComponentActionPerformed(VpmNodeEvent e)
  {
    switch ( e.getType() ) {
            // Selecting and unselecting are handled the same way, by reading the whole current
            // selection again instead of using the event's node.
            case VpmNodeEvent.NODE_SELECTED :
                case VpmNodeEvent.NODE_UNSELECTED :
                    if ( ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection() == null )
                    {
                        selectinPRC = false;
                        this.setValid(selectinPRC || selectinII);
                        return;
                    }
                    // Two or more selected nodes clear the flag, even when one of them is a root
                    // class node.
                    if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length != 1 )
                    {
                        selectinPRC = false;
                        this.setValid(selectinPRC || selectinII);
                        return;
                    }
                    // The single selected node must be a VpmCorbaNode. Its Type string decides the
                    // flag.
                    if (((VpmCorbaNode)((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()[0]).getNode().Type.equals("ENOVIA_VPMProductRootClass"))
                    {
                        selectinPRC = true;
                        this.setValid(selectinPRC || selectinII);
                    }
                    else
                    {
                        selectinPRC = false;
                        this.setValid(selectinPRC || selectinII);
                    }
                break;
      default :
            break;
    }
  }



}
