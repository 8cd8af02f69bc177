/*
 * Moves ownership of the node selected in the PCEditorCATlet to a new owner through a modal
 * GenericTransfer dialog. start reads the selection and the model, builds the dialog, and
 * sometimes adds a panel of document-role check boxes. It registers itself as the dialog's
 * listener and shows the dialog centered. While the dialog is open, a New_Recipient event reaches
 * propertyChange. That method sends the transfer through TransferModel and then either updates the
 * model and the catlet or shows the errors. The fields set in start are the shared state that
 * propertyChange reads afterwards.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends Command implements PropertyChangeListener
 {
  PCEditorCATlet pcCatlet = null; // CATlet that owns the selection

  private GenericTransfer transferDialog = null;

  private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
  private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
  private final String transfer_complete = VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");

  private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  // Labels for "document role" components
  private static final String PRIMARY_DOC_ROLE          = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
  private static final String SECONDARY_DOC_ROLE        = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
  private static final String NONE_DOC_ROLE             = EnoviaLanguage.DocumentDirectorRB.getString("None");
  private static final String DOCUMENT_ROLE             = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");

  // UI Components for "ENOVIA_R16AssociateDocToPS" option
  private JCheckBox primaryDocPV;
  private JCheckBox secondaryDocPV;
  private JCheckBox noneDocPV;


  /**
   * Set by start and read by propertyChange, which relies on start having run first.
   */
  private XNode xSelection = null;
  private PCModel myModel = null;
  private VpmCorbaNode selection = null;

  /**
   * Read once, when the class loads. It is true only when the parameter exists and equals TRUE in
   * any letter case: "true" enables it, while "yes" or a missing parameter leaves it false.
   */
  private static boolean ENOVIAR16_ASSOC_DOC_TO_PS =
      (  CommonSupport.getParameter( "ENOVIA_R16AssociateDocToPS" ) != null
      && CommonSupport.getParameter( "ENOVIA_R16AssociateDocToPS" ).equalsIgnoreCase("TRUE")
      );

  /**
   * Start the command: opens the transfer dialog for the current selection
   * and fires the end event.
   * @see Command
   */
  public void start()
  {
    pcCatlet = (com.lanvebex.vpm.pctree.catlet.PCEditorCATlet)(this.getMasterCATlet());
    myModel = pcCatlet.getProductClassModel();
    selection = pcCatlet.getCurrentSelection();

    xSelection = selection.getXNode();
    int xselectionLength = xSelection.Nodes.length;

    // The dialog shows the owner of the last node in the path: with three Nodes, getOwner is
    // passed index 2.
    Owner ownerRevision = TransferModel.getOwner( xSelection, xselectionLength-1 );


    // Create the transfer dialog

    JPanel pnlExtraOptions = null;

    // The check boxes exist only when this flag is on, and getExtraOptions reads them only under
    // the same flag.
    if( ENOVIAR16_ASSOC_DOC_TO_PS )
      pnlExtraOptions = defineExtraOptionsPanel();

    transferDialog = new GenericTransfer(CommonSupport.getMainFrame(), title_transfer_instance, pnlExtraOptions, ownerRevision);

    transferDialog.addPropertyChangeListener(this);
    transferDialog.pack();
    // Centers the packed dialog: on a 1920x1080 screen, a 400x300 dialog lands at x 760, y 390.
    int x = screenSize.width/2 - transferDialog.getSize().width/2;
    int y = screenSize.height/2 - transferDialog.getSize().height/2;
    transferDialog.setLocation(x, y);
    transferDialog.setModal(true);
    // The dialog is modal, so setVisible returns only after it closes. The UNSELECTED event
    // therefore fires once the user is done, after any transfer made in propertyChange.
    transferDialog.setVisible(true);

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }


  /*
   *  Create the UI Components for "ENOVIA_R16AssociateDocToPS"
   *
   * @return
   */
  private JPanel defineExtraOptionsPanel()
  {
    JPanel oPanel = new JPanel();
    oPanel.setLayout( new GridBagLayout() );

    JLabel documentRole   = new JLabel(DOCUMENT_ROLE);
    // All three roles start checked, so an untouched panel sends all three options.
    primaryDocPV   = new JCheckBox(PRIMARY_DOC_ROLE, true);
    secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE, true);
    noneDocPV = new JCheckBox(NONE_DOC_ROLE, true);


    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(6, 8, 6, 8);


    gbc.anchor = GridBagConstraints.EAST;
    GenericTransfer.add1Component(oPanel, documentRole, gbc, 0, 0, 1, 1);

    gbc.anchor = GridBagConstraints.CENTER;

    GenericTransfer.add1Component(oPanel, primaryDocPV,   gbc, 1, 0, 1, 1);
    GenericTransfer.add1Component(oPanel, secondaryDocPV, gbc, 2, 0, 1, 1);
    GenericTransfer.add1Component(oPanel, noneDocPV, gbc, 3, 0, 1, 1);

    return oPanel;

  }



  public void propertyChange(PropertyChangeEvent event)
  {
    // Any other property is ignored. The event's new value is the Owner chosen in the dialog.
    if (event.getPropertyName().equals("New_Recipient"))
    {
      boolean sendAnEmail = transferDialog.isSendMailChecked();
      String eMailMessageText = transferDialog.getDescription();


      Owner newOwner = (Owner)event.getNewValue();
      CommonSupport.showWaitingCursor();
      String[] extraOptions = getExtraOptions();

      BObjectKey[] objectKey = new BObjectKey[1];
      // The key names the same last node whose owner the dialog showed, taking its UUID and the
      // selection's type.
      objectKey[0] = new BObjectKey(xSelection.Type, xSelection.Nodes[xSelection.Nodes.length-1].UUID);

      BObjectKey[] result = TransferModel.transfer( objectKey, newOwner, eMailMessageText, sendAnEmail, extraOptions );

      CommonSupport.hideWaitingCursor();

      transferDialog.dispose();


      // if there were no errors, show the success!
      String[][] errorMessages = TransferModel.getErrorMessages(result);
      // A null or empty error table counts as success.
      if ( errorMessages == null || errorMessages.length == 0 )
      {
        // Status bar updated with ownership message
        pcCatlet.displayStatusBarMessage(GenericTransfer.transfer_complete);

        XNode[] newXNodes = TransferModel.getUpdatedXNodes(objectKey, result);


        // The first updated node replaces the selection in the PCModel. The catlet is then sent a
        // VpmCorbaNodeUpdated event whose new value is that same VpmCorbaNode and whose old value
        // is null.
        myModel.updateObject( newXNodes[0], selection );

        PropertyChangeEvent eNodeUpdated =
              new PropertyChangeEvent(
                        this,
                        "VpmCorbaNodeUpdated",
                        null,
                        selection
                      );

         if( eNodeUpdated != null )
           pcCatlet.propertyChange( eNodeUpdated );



     }
      else
      {
        transferDialog.showTransferResults(null, errorMessages);

        pcCatlet.displayStatusBarMessage(GenericTransfer.transfer_failed);
      }

      // The command ends in start, once the modal dialog disposed above is gone.
    }
  }



   /*
    *  Get the list of extra-options
    *
    * @return
    */
   private String[] getExtraOptions()
   {

     // With the flag off, the options are null. Otherwise the checked roles are listed in a fixed
     // order: primary and none checked gives PSPrimary then PSENO_NOPRIMSEC, and nothing checked
     // gives an empty array.
     if( !ENOVIAR16_ASSOC_DOC_TO_PS )
       return null;

     Vector vOptions = new Vector();
     if ( primaryDocPV.isSelected() )
       vOptions.add("PSPrimary");

     if ( secondaryDocPV.isSelected() )
      vOptions.add("PSSecondary");

     if ( noneDocPV.isSelected() )
      vOptions.add("PSENO_NOPRIMSEC");

      String[] vOptionsArray = new String[vOptions.size()];
      vOptions.copyInto(vOptionsArray);

      return vOptionsArray;

  }



  /**
   * This is invoked when this command is no longer used.
   * @see Command
   */
  public void stop()
  {}


  /**
   * Initializes the command.
   */
  public void initialize()
  {}


  /**
   * Cleans up the command.
   * @see Command
   */
  public void cleanup()
  {}

}
