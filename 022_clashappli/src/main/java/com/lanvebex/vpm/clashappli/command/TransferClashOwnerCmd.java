package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.command.TransferCommand;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class TransferClashOwnerCmd extends TransferCommand
{
  protected static Trace ClashTrace = Trace.getInstance("ClashCmd");
  private Vector selection = new Vector();

  // -- Find out the screen Size
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

  private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
  private GenericTransfer transferDialog = null;

  /**
   * Each array has one slot. initialize fills slot 0 of both, so it must run before start or
   * propertyChange.
   */
  public TransferClashOwnerCmd()
  {
    //  The models array must be created
    models             = new Model[1];
    views              = new ViewInterface[1];
  }

  public void start()
  {
    // -- Create handles on selected controls.
    ClashTrace.println("*-- TransferClashOwnerCmd.start() :IN");

    // The master CATlet must be a SearchResultCATlet. The Vector read here is what propertyChange
    // later transfers.
    selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();

    // -- Find out the parent frame of this command.
    Component cmp = views[0].getGUI().getParent();
    // Walks up the parent chain to the nearest Frame. The view must sit inside a Frame, or cmp
    // becomes null and getParent throws.
    while(!(cmp instanceof Frame)){
      cmp = cmp.getParent();
    }

    Owner owner = new Owner();

    // -- Initialize the dialog with title,
    //    Dimension (Find at the end of this method), Icon (null)
    transferDialog = new GenericTransfer( (Frame)cmp,
    title_transfer_instance, null, owner);

    // -- Add a property chage listener on this class.
    transferDialog.addPropertyChangeListener(this);

    //  Add a WindowListener to capture the close Event
    transferDialog.addWindowListener(new WindowAdapter()
    {
          // Code 1 is the same event fired after a finished transfer.
          public void windowClosing(WindowEvent e)
          {
        //   - When user press the close button (windows) the dialog is closed
        //     and a CommandEvent is fired to clear the header
            fireCommandEvent(new CommandEvent(TransferClashOwnerCmd.this, TransferClashOwnerCmd.this, CommandEvent.UNSELECTED));
          }
    });
    //  Dispose the dialog when it is closed
    transferDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    transferDialog.pack();

    // -- Center the Dialog
    int x = ScreenSize.width/2 - transferDialog.getSize().width/2;
    int y = ScreenSize.height/2 - transferDialog.getSize().height/2;
    transferDialog.setLocation(x,y);

    // -- Display information on the status bar
    getMasterCATlet().displayStatusBarMessage(helpmsg_transfer_instance);

    // -- Display the dialog
    transferDialog.setModal(true);
    transferDialog.setVisible(true);
  }

    /**
    * Perform any cleanup (memory freeing, threads killing...) when this command
    * terminates
    */
    public void cleanup()
    {
      ClashTrace.println("*-- TransferClashOwnerCmd.cleanup() :IN");
    }

  /**
   * Called by the system to initialize the command (set up data and variables)
   * before it starts running.
   */
  public void initialize()
  {
    ClashTrace.println("*-- TransferClashOwnerCmd.initialize() :IN");
    String clientId      = CommonSupport.getClientId();
    String serverHost    = CommonSupport.getServerHost();

    String markerServer = (new StartingModel(clientId,serverHost)).getMarkerServer();
    // The model's thread is started here, before start uses the model.
    models[0] = new ItemInstanceModel(clientId, serverHost, markerServer);
    ((ItemInstanceModel)models[0]).startThread();

    // The master CATlet's view must be a SearchResultView, or this cast throws.
    views[0] = (SearchResultView)getMasterCATlet().getView();
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    ClashTrace.println("*-- TransferClashOwnerCmd.propertyChange() :IN");
    if(e.getPropertyName().equals("New_Recipient"))
    {
      // Dialog values are read before the dialog is disposed below.
      boolean new_recipient_by_mail = transferDialog.isSendMailChecked();
      String exchange_name = transferDialog.getDescription();
      try {
        // ** Start by creating an XNode list of the objects selected.
        XNode[] nodes = new XNode[selection.size()];
        for (int i = 0; i < selection.size(); i++)
          nodes[i] = (XNode) selection.elementAt(i);

        ((ItemInstanceModel)models[0]).transferGeneric( nodes,
                                                        (Owner)e.getNewValue(),
                                                        exchange_name,
                                                        new_recipient_by_mail);
      }
      catch ( Error err ){
        ClashTrace.println("*-- TransferClashOwnerCmd.propertyChange() : transfer failed " + err);
        getMasterCATlet().displayStatusBarMessage(err.toString());
        return;
      }

      // This runs only when the transfer did not throw an Error; on an Error the dialog stays
      // open.
      transferDialog.dispose();
      // set the new status of the command.
      TransferClashOwnerCmd.this.fireCommandEvent(
      new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    if(e.getPropertyName().equals("UserNotOwner"))
    {
      // Both UserNotOwner and YouMustSaveToResume set Validity to the string "False".
      support.firePropertyChange("Validity",null,"False");
    }

    if(e.getPropertyName().equals("YouMustSaveToResume"))
    {
      support.firePropertyChange("Validity",null,"False");
    }
  }
}
