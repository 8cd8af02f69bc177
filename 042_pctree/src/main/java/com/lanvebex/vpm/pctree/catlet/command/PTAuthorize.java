package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTAuthPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class describes the behavior of the "Authorize/Deny" menu.
 * <br>
 *
 *
 *
 */
public class PTAuthorize extends PCEditorCommand
  implements ViewInterface, ActionListener {

  /**
   * Local reference on the PTAuthPane
   */
  private PTAuthPane ptView;

  /**
   * Local reference on the MainPanel containing PTAuthPane and buttons.
   */
  private ButtonsPanel mainPanel;

  /**
   * Local reference on the PT associated to the current ProductClass
   */
  private VpmCorbaNode PT;

  /**
   * Local reference on currently selected ProductClass
   */
  private productClass PRC;


  /**
   * Initializes the command.
   * @see Command#initialize
   */
  public void initialize() {
    // The parent is initialized first because getPCModel below relies on it.
    super.initialize();

    // Retrieves the current ProductClass, and its attached PT
    PRC = this.getPCModel().getCurrentProductClass();
    // PT stays null when there is no current class.
    if (PRC != null) {
      PT = PRC.getPT();
    }
    super.title = ProductClassLanguage.getWidgetsString(
              "PTAuthorize.MenuItem");
  }

  /**
   * @see Command#cleanup
   */
  public void cleanup() {
    super.cleanup();
    if (mainPanel != null) {
        mainPanel.removeActionListener(this);
    }
  }

  /**
   * Creates the GUI for the command
   * @see Command#getGUI
   */
  public Component getGUI() {
    if (mainPanel == null) {

      // PRC must already be set by initialize, because it is cast and dereferenced here.
      Node rootPRC = ((VpmCorbaNode) PRC).getNode();

      // Creates the main view and buttons
      ConfigModel configModel = this.getConfigModel();
      // When a ProductType is selected, the pane is also given the PT node, so PT must be non-null
      // in that case.
      if (this.getPCEditorCATlet().getCurrentSelection() instanceof ProductType) {
        ptView = new PTAuthPane(configModel, rootPRC, PT.getNode());
      } else {
        ptView = new PTAuthPane(configModel, rootPRC);
      }
      mainPanel = new ButtonsPanel(ptView, false);
      mainPanel.addActionListener(this);
    }


    return mainPanel;
  }

  /**
   * This command doesn't have to listen to model modifications.
   * @see ViewInterface#propertyChange
   */
  public void propertyChange(PropertyChangeEvent evt) {}

  /**
   * Stops the command if the user pressed any button other than validate.
   * @see ActionListener#actionPerformed (java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    PropertyChangeListener l = null;

    // If OK, then transmits the authorization specs to the model
    if (ButtonsPanel.isOkAction(e)) {
      ConfigModel configModel = this.getConfigModel();
      configModel.setPTAuthSpecs(ptView.getAuthSpecList());
    }
    else if (ButtonsPanel.isValidateAction(e)) {
      System.out.println("PTAuthorize::validate Button selected");
      // Validate reports the pane's check as a message and returns without stopCmd, so the dialog
      // stays open for further edits.
      CommonSupport.sendNonAckMessage(1,
                                      ptView.validateSelections());
      return; // continue!
    }

    // Any other button ends the command without storing specs.
    stopCmd();
  }
}
