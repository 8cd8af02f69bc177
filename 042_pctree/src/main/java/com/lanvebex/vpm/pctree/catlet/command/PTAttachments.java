package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTDetailView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 * This class describes the behavior of the "Attachments" menu.
 * <br>
 *
 *
 */
public class PTAttachments extends PCEditorCommand
  implements ViewInterface, ActionListener {

  /**
   * Local reference on PTDetailView
   */
  private PTDetailView ptView;

  /**
   * Local reference on the MainPanel containing PTDetailView and buttons.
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
   * @see Command#initialize
   */
  public void initialize() {
    // The parent is initialized first because getPCModel below relies on it.
    super.initialize();

    // Retrieves the current ProductClass and the PT associated from the
    // catlet's model
    PRC = this.getPCModel().getCurrentProductClass();
    // Without a current class PT stays null, and getGUI then stops the command.
    if (PRC != null) {
      PT = PRC.getPT();
    }
    super.title = ProductClassLanguage.getWidgetsString(
              "PTAttachments.MenuItem");
  }

  /**
   * @see Command#cleanup
   */
  public void cleanup() {
    super.cleanup();
    // The panel exists only after getGUI has built it, so there may be no listener to remove.
    if (mainPanel != null) {
        mainPanel.removeActionListener(this);
    }
  }

  /**
   * Creates the GUI for the command
   * @see Command#getGUI
   */
  public Component getGUI() {
    // If the PT attached to selected PRC is null, stops the command.
    if (PT == null) {
      // The command stops and no component is returned, so the caller gets null.
      System.out.println("ERROR! PT is null");
      stopCmd();
      return null;
    }

    // The panel is built once and reused on later calls, so the listener is registered only once.
    if (mainPanel == null) {
      ConfigModel configModel = this.getConfigModel();

      // Creates the main view and buttons
      ptView = new PTDetailView( configModel, PRC, PT);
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
   * Stops the command if the user pressed any button.
   * @see ActionListener#actionPerformed (java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    if (ButtonsPanel.isOkAction(e)) {
      this.getConfigModel();
    }

    // Every button ends the command, OK or not.
    stopCmd();
  }

}
