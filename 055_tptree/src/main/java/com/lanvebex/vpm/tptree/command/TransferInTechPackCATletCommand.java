/*
 * Transfers ownership of the selected TechPack tree items to a new owner. start takes the first
 * selected node, reads its user, organization and project attributes to build the current Owner,
 * and shows a modal transfer dialog centred on the screen. The dialog reports back through
 * property changes. On New_Recipient, propertyChange closes it, transfers the whole current
 * selection, refreshes lock status and fires a tree event on success, then ends the command. On
 * UserNotOwner or YouMustSaveToResume it publishes Validity False; closing the window also ends
 * the command.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;

import javax.swing.WindowConstants;

 public class TransferInTechPackCATletCommand extends Command implements java.beans.PropertyChangeListener {
  private GenericTransfer transferDialog =null;
  private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
  private final String transfer_complete = VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
  /**
   * Screen size is captured when the command is built and used only to centre the dialog.
   */
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private TPTreeNode selection = null;

  public TransferInTechPackCATletCommand() {
    super();
  }

  public void initialize() {
  }

  public void start() {
    // The model slot is filled here rather than in initialize, so it is the master's model at the
    // moment start runs.
    super.models = new Model[1];
    super.models[0] = ((TechPackCATlet)getMasterCATlet()).getTPModel();
    TPTreeNode tempNodes [] = ((TPModel)models[0]).getSelectedNodes2();
    // With nothing selected start returns without opening a dialog or firing any command event.
    if ((tempNodes==null) || (tempNodes.length < 1)) return;
    
    // Only the first node supplies the old owner shown in the dialog, even when several are
    // selected.
    selection = tempNodes[0];
    // Owner attributes come from the last element of the XNode's Nodes array; for three elements
    // that is Nodes[2].
    String userName = 
        VpmUtilities.getAttributeValue("V_user",selection.getXNode().Nodes[selection.getXNode().Nodes.length-1]);
    String organisation = 
        VpmUtilities.getAttributeValue("V_organization",selection.getXNode().Nodes[selection.getXNode().Nodes.length-1]);
    String project = 
        VpmUtilities.getAttributeValue("V_project",selection.getXNode().Nodes[selection.getXNode().Nodes.length-1]);
    Owner oldOwner = new Owner (userName, organisation, project);
    System.out.println("Old owner is " + oldOwner);
    transferDialog = new GenericTransfer(CommonSupport.getMainFrame(), title_transfer_instance, null, oldOwner);

    transferDialog.addPropertyChangeListener(this);
    transferDialog.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          fireCommandEvent(new CommandEvent(TransferInTechPackCATletCommand.this,TransferInTechPackCATletCommand.this,CommandEvent.UNSELECTED));
        }
      }
    );

    // Disposing on close pairs with the window listener above, which ends the command when the
    // user closes the window.
    transferDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    transferDialog.pack();
    //		Centrer la fenetre par rapport a l'affichage.
    int x = ScreenSize.width/2-transferDialog.getSize().width/2;
    int y = ScreenSize.height/2-transferDialog.getSize().height/2;
    // With a 1920x1080 screen and a 600x400 dialog, x = 960 - 300 = 660 and y = 540 - 200 = 340.
    transferDialog.setLocation(x,y);
    transferDialog.setModal(true);
    transferDialog.setVisible(true);
  }

  public void stop() {
  }
  
  public void cleanup() {
  }
  
  public void propertyChange(PropertyChangeEvent evt) {

    // For this property the new value carries the chosen Owner, read together with the mail flag
    // and description before the dialog is disposed.
    if (evt.getPropertyName().equals("New_Recipient")) {
      boolean sendMail = transferDialog.isSendMailChecked();
      System.out.println("LCS sendMail is " + sendMail);
      String desc = transferDialog.getDescription();
      System.out.println("LCS desc is " + desc);
      Owner owner = (Owner)evt.getNewValue();
      System.out.println("LCS owner is " + owner);
      transferDialog.dispose();
      // The selection is read again here, so it reflects any change made while the dialog was
      // open; if it was cleared, the node the dialog was opened for is used.
      TPTreeNode tempNodes [] = ((TPModel)models[0]).getSelectedNodes2();
      if (tempNodes == null) tempNodes = new TPTreeNode[] {selection};
      // xelt runs parallel to tempNodes, so index i holds the XNode of node i.
      XNode xelt[] = new XNode[tempNodes.length];

      for (int i=0; i<tempNodes.length; i++)
       xelt[i] = tempNodes[i].getXNode();

      // Only a successful transfer updates lock status and fires the type 3 tree event; the
      // command is ended either way.
      boolean transfersUccess = ((TPModel)models[0]).transferGeneric(xelt,owner,desc,sendMail);
      if (transfersUccess) {
        ((TPModel)models[0]).updateLockStatus(tempNodes,xelt);
        ((TPModel)models[0]).fireDocumentEvent(new TPEvent(((TPModel)models[0]),tempNodes,3));
      }
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
    else if(evt.getPropertyName().equals("UserNotOwner"))
      support.firePropertyChange("Validity", null, "False");
    else if(evt.getPropertyName().equals("YouMustSaveToResume")){
      // Both refusal properties publish Validity False without ending the command or closing the
      // dialog.
      support.firePropertyChange("Validity", null, "False");
    }
  }
}
