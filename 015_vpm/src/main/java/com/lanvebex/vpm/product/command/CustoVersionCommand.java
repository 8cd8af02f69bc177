/*
 * Sets a version value on the last selected instance. start asks the user for text, writes it into
 * the "V_version" attribute of the second-to-last node of that cell's XNode, and hands the XNode
 * to the item instance model's newVersion. initialize must run first, since start reads the model
 * it stores. start ends the command by firing UNSELECTED, and suspend, resume, stop and cleanup do
 * nothing.
 */
package com.lanvebex.vpm.product.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class CustoVersionCommand extends Command {
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_custoVersion");

  /**
   * Constructor. Allocates the model and the view slots.
   */
  public CustoVersionCommand() {
    super();
    // One model slot and one view slot, both filled by initialize.
    this.views = new ViewInterface[1];
    this.models = new Model[1];
  }

  public void initialize() {
    this.models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    this.views[0] = (ViewInterface)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
  }

  /**
   * Starts the command
   */
  public void start() {
    //recupere la selection
    CellTree[] lstIn = ((ItemInstanceModel)this.models[0]).getCurrentSelection();
    // An empty selection, or a last cell without an XNode, ends the command at once.
    if ((lstIn == null) || (lstIn.length <= 0) || (lstIn[lstIn.length - 1].getXNode() == null)) {
      this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    String value = JOptionPane.showInputDialog((Component)getMasterCATlet(), VpmLanguage.VPMInstanceEditorRB.getString("line_input_version"));
    // A cancelled input dialog returns null and skips any change.
    if (value != null) {
      CellTree myModif = lstIn[lstIn.length - 1];
      XNode xIn = myModif.getXNode();
      // The version lives on the second-to-last node, so the XNode needs at least two nodes.
      Node nod = xIn.Nodes[xIn.Nodes.length - 2];
      ProductAttribute[] att = nod.AttributeList;
      int nbElem = att.length;
      boolean find = false;
      // Only the first "V_version" attribute is changed. If the conversion throws a
      // SystemException, the search goes on; when no write succeeds, nothing is sent.
      for (int i = 0; i < nbElem && (!find); i++) {
        if (att[i].Name.equals("V_version")) {
          try {
            Any fakeAny = ORB.init().create_any();
            Any valA = VpmUtilities.convertStringToAny(value);
            att[i].Value = valA;
            find = true;
          } catch (SystemException ex) {
            ex.printStackTrace();
          }
        }
      }
      // newVersion is called only when the value was written.
      if (find) {
        nod.AttributeList = att;
        xIn.Nodes[xIn.Nodes.length - 2] = nod;
        ((ItemInstanceModel)this.models[0]).newVersion(xIn, myModif, 1);
      }
    }//fin si value non null
    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Is called when the application is suspended.
   */
  public void suspend() {
  }

  /**
   * Is called when the application is resumed.
   */
  public void resume() {
  }

  /**
   * Stops the command.
   */
  public void stop() {
  }

  /**
   * Resets the command to its uninitialized state.
   */
  public void cleanup() {
  }

  /**
   * @see com.lanvebex.catweb.base.catlet.command.CommandInterface#isDeletable()
   */
  public boolean isDeletable() {
    return false;
  }


}
