/*
 * Lets the user edit the PT of the current product class. initialize reads the current class and
 * its PT; getGUI then wraps a PTView of the class and PT nodes in a ButtonsPanel, once only, with
 * this command as its listener. On Ok, actionPerformed passes the PT node and the view's edited
 * tree root to ConfigModel.updatePT, and on either button it stops the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 *This Command enables the EditPT action
 */
public class EditPT extends PCEditorCommand implements
         ViewInterface, ActionListener{
   

  
  // panel on which action listeners is set
  private ButtonsPanel mainPanel;
  private PTView  ptView;
  private VpmCorbaNode PT;// product tree of the current product class
  private productClass PRC;

  public void initialize() {
    super.initialize();
    PRC = getPCModel().getCurrentProductClass();
    // PT stays null when there is no current class, and getGUI then stops the command instead of
    // building a view.
    if (PRC != null)
        PT = PRC.getPT();
    super.title = ProductClassLanguage.getWidgetsString("PSView.EditTitle");
  }

  public void cleanup() {
    super.cleanup();
    // mainPanel is null here if getGUI never got past the PT check.
    if (mainPanel != null) mainPanel.removeActionListener(this);
  }



	/***************************************************************************************
	 * Return the base GUI for this Command.
	 *
	 */
  public Component getGUI() {

    if (PT == null) {
      System.out.println("ERROR! PT is null");
      stopCmd();
      return null;
    }

    // Built on the first call only; ptView is set together with the panel, which actionPerformed
    // relies on.
    if (mainPanel == null)
    {
      
 	  Node prcNode  	= ((VpmCorbaNode)PRC).getNode();
	  Node ptNode 	= PT.getNode();
      ConfigModel configModel = getConfigModel();
      ptView = new PTView(configModel, prcNode, ptNode);
      mainPanel = new ButtonsPanel(ptView, false);
      mainPanel.addActionListener(this);

    }
    return mainPanel;
 }


 public void actionPerformed(final ActionEvent evt) {

    if (ButtonsPanel.isOkAction(evt)) {
      VpmCorbaNode root = ptView.getTreeRoot();  // -- get product tree from tree view  --
      ConfigModel cm = getConfigModel();         // -- update selected PT. --
      cm.updatePT(PT.getNode(), root);
    }
    
    // Stops after Ok and Cancel alike.
    stopCmd();
  }
  
public void propertyChange(PropertyChangeEvent event) {
  }
}
