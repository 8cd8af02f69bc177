/*
 * Keeps an instance-editor command header valid only while the tree view is shown and the current
 * instance selection suits it. setMasterCATlet subscribes it to selection events of the item
 * instance model and to actions of the instance view, and cleanup removes both subscriptions.
 * Validity is set by whichever of these events arrives last.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class OpenInstanceHeader extends CmdHeader
  implements InstanceSelectedEventListener
{
  private instanceClassView instanceView = null;

  /**
   * Invalid until a "treeview" action or a suitable selection makes it valid.
   */
  public OpenInstanceHeader() {
    setValid(false);
  }

  public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);

    // Without an item instance model no selection listener is added, and validity then follows
    // only view actions.
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    this.instanceView = ((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class ));
    if (this.instanceView != null)
      this.instanceView.addActionListener(this);
  }

  public void actionPerformed(ActionEvent event)
  {
    // "pdmview" and "typebview" make the header invalid and "treeview" makes it valid. Any other
    // command goes to the superclass.
    if ((!(event.getActionCommand().equals("pdmview"))) && (!(event.getActionCommand().equals("typebview"))))
    {
      if (event.getActionCommand().equals("treeview"))
        setValid(true);
      else
        super.actionPerformed(event);
    }
    else
      setValid(false);
  }

  public void cleanup()
  {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    }

    if (this.instanceView != null) {
      this.instanceView.removeActionListener(this);
      this.instanceView = null;
    }
  }

  /**
   * Type 1 is a selection and type 2 makes the header invalid. Any other type also leaves it
   * invalid, because valid starts false.
   */
  public void InstanceSelected(InstanceSelectedEvent event)
  {
    boolean valid = false;
    int type = event.getType();
    switch (type)
    {
    case 1:
      valid = true;

      CellTree[] cellsSelected = event.getCellsSelected();

      // A lone selected cell whose last path node has V_issubstitute "true", in any case, makes
      // the header invalid; the break leaves the switch at once.
      if ((cellsSelected != null) && (cellsSelected.length == 1)) {
        XNode xNode = cellsSelected[0].getXNode();

        if (xNode != null)
        {
          String substitute = VpmUtilities.getAttributeValue("V_issubstitute", xNode.Nodes[(xNode.Nodes.length - 1)]);
          if ((substitute != null) && (substitute.equalsIgnoreCase("true"))) {
	    valid = false;
	    break;
          }
        }
      }

	// A selection made only of CollapseNode cells makes the header invalid. Two CollapseNode cells
	// give invalid, but one CollapseNode plus another cell gives valid.
	if ((cellsSelected != null) && (cellsSelected.length > 0)) {
        boolean allCollapsed = true;

        for (int index = 0; index < cellsSelected.length; ++index)
        {
          if (!(cellsSelected[index] instanceof CollapseNode)) {
            allCollapsed = false;
            break;
          }
        }

        if (allCollapsed)
          valid = false;
      }

      break;
    case 2:
      valid = false;
    }

    setValid(valid);
  }



}
