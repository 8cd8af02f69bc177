package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

/**
 * Screen launched to input document revision to checkInOut
 * once check in status set, we need to :
 * set the new document in model
 * set lock status on the selected node
 * send document updated events to the doc tree and the document editor
 */

public class CheckInOutInDocCATletCommand extends Command
implements PropertyChangeListener , WindowListener  {

  // the docTreeNode we work on is always the selected one from tree
  private DocTreeNode selectedNode = null;
  // document panel to be dispalyed in dialog
  private  DocumentCheckInOutPanel documentPanel = null;
  // Dialog displayed
  private  JDialog    docCheckInOutDialog = null;
  ///////////////////////////////////
  // Traces
  ///////////////////////////////////
  protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

  /**
   * One model slot, filled in initialize once the master CATlet is known.
   */
  public CheckInOutInDocCATletCommand() {
    models = new Model[1];
  }

  public void initialize() {
    models[0] = ( (DocCATlet) getMasterCATlet()).getDocumentModel();
  }
  /**
   * Multiple selection or no usable node shows a message and ends the command. A revision or doc
   * file opens the dialog. Any other node type ends the command without a dialog.
   */
  public void start() {
    if( ((DocumentModel)models[0]).getSelectedNodes2() != null &&
      ((DocumentModel)models[0]).getSelectedNodes2().length > 1 ){
      // Multi selection is not handled
      CommonSupport.sendNonAckMessage(0,
      VpmLanguage.VPMProductEditorRB.getString ("no_multi_select_doc"));
      // Return here so that selectedNode is not taken from a multiple selection.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    // selectedNode is taken from the current selection. Without a selection it is cleared.
    if( ((DocumentModel)models[0]).getSelectedNodes2() != null &&
      ((DocumentModel)models[0]).getSelectedNodes2().length > 0 )
      selectedNode = ((DocumentModel)models[0]).getSelectedNodes2()[0];
    else
      selectedNode = null;

    if(selectedNode != null && selectedNode.getXNode() != null) {
      // CHECK IF SELECTED DOCUMENT is ( document revision ) OR ( document file )
      // this check is normally done when showing context menu item and commands enablement
      // but user can invoke the command with accelerator or when enablement has changed during
      // context activation
      if(selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
          || selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile")) {

        // CHECK CHECKEDIN STATUS FROM ATTRIBUTE
        String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", //NLS-UNCHECKED
                                                                "ENOVIA_VPMDocumentRevision", selectedNode.getXNode());
        // Both attribute values are only printed; the check-in or check-out choice is made by the
        // panel.
        System.out.println("checkedInStatus of document is " + checkedInStatus);

        String vExtensionStatus=VpmUtilities.getAttributeValue("V_extension", //NLS-UNCHECKED
                                                                "ENOVIA_VPMDocumentRevision", selectedNode.getXNode());
        System.out.println("Document Revision v_extension is " + vExtensionStatus);

     	// Launch Check In Check Out Dialog
        showDocumentCheckInOutDialog();
      }
      else {
        // terminates the command to finish
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      }
    }
    else
    {
      CommonSupport.sendNonAckMessage(0,
      VpmLanguage.VPMProductEditorRB.getString ("noLock_unlock_action"));
      // terminates the command to finish
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  /**
   * Shows the check in / check out dialog for the selected document.
   */
  private void showDocumentCheckInOutDialog (){

    // Create the instance of the Component and dialog
    documentPanel = new DocumentCheckInOutPanel();

    // The panel is launched from the context menu
    documentPanel.fromPECtx_menu = true;

    // Registered before start() because the panel may report a result during start, before the
    // dialog exists. propertyChange then ends the command itself.
    documentPanel.addPropertyChangeListener(this);

    // Function used to start the DocumentCheckInOutPanel
    boolean is_valid = documentPanel.start(selectedNode.getXNode());
    // When start returns false, no dialog is shown and nothing is fired here.
    if (is_valid) {

      // The dialog is non-modal (last argument false), so show() returns at once. Results arrive
      // through propertyChange and windowClosing.
      docCheckInOutDialog = new JDialog(CommonSupport.getMainFrame(),
        VpmLanguage.VPMProductEditorRB.getString ("checkOutCheckInDoc"), false);
      docCheckInOutDialog.addWindowListener(this);

      docCheckInOutDialog.getContentPane().add("Center", documentPanel);

      // Fixed size of 480 by 400 pixels, centred on the main frame.
      docCheckInOutDialog.setSize(new Dimension(480,400));
      docCheckInOutDialog.setLocationRelativeTo(CommonSupport.getMainFrame());
      docCheckInOutDialog.show();
    }
  } // End - showDocumentCheckInOutDialog

  /*
   *  Called by the document panel :
   * if propertyName == getCheckedInOutXNode,
   * the document has been checked in or out
   *
   */
  public void propertyChange(PropertyChangeEvent evt)
         {
    System.out.println("LockGraphInDocCATletCommand - event heard is " + evt.getPropertyName()); // NLS-UNCHECKED
    // "getCheckedInOutXNode" carries the resulting XNode[] and "stopCommand" means cancel. Any
    // other property name also ends the command.
    if (evt.getPropertyName().equals("getCheckedInOutXNode")) {

      // set returned XNode into selected Node

      XNode[] finalReturnedNodes = (XNode[]) evt.getNewValue();

      // The dialog is closed before the tree is updated, so it is gone whether or not nodes were
      // returned.
      if (docCheckInOutDialog != null) {
        docCheckInOutDialog.dispose();

      }
      // Only the first returned node is used. A null or empty result leaves the tree node
      // unchanged.
      if (finalReturnedNodes != null && finalReturnedNodes.length > 0) {
          // The lock status is read from the node as returned by the panel, before it is converted
          // to a revision.
          BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(finalReturnedNodes[0]);
                  System.out.println("Lock status is "+lockStatus.status);
          selectedNode.setLockStatus(lockStatus);

        // In VPM, a document is represented by its revision
        // Only document panel manipulates document file
        // A document revision has to be returned to the rest of the doc tree.

        XNode result = VpmUtilities.convertDocFileToDocRevision( finalReturnedNodes[0] );

        // The revision, not the doc file, goes back into the tree node.
        selectedNode.setXNode(result);
         VpmUtilities.dumpXNode(finalReturnedNodes[0]);

        // Two notifications follow. Document event type 7 goes to tree listeners, and the headers
        // re-validate on it. DocumentEditorEvent type 3 carries the revision and its lock status.
        DocTreeNode[] docTreeNodeArray = { selectedNode };
        // Inform the Doc tree that a new Node has been checkedin/checkedout

        ((DocumentModel)models[0]).
          fireDocumentEvent(new DocumentEvent(this,
                                              docTreeNodeArray,
                                              7));
          ((DocumentModel)models[0]).publicfireDocumentEditorEvent(
          new DocumentEditorEvent(this,
                                  selectedNode.getXNode(),
                                  lockStatus,
                                  DocumentEditorEvent.CHANGE_LOCK_DOCUMENT));
      }

      cleanup();
        // control is given back to the caller command
         fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    } else {
      if (evt.getPropertyName().equals("stopCommand")) {

        // Check in / check out has been canceled
        if (docCheckInOutDialog != null) {
          docCheckInOutDialog.dispose();

        }
        // the document command is stopped
        cleanup();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

      } else {
        // An unknown property name is treated like a cancel, except that the dialog is not
        // disposed.
        cleanup();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

      }
    }
  } // End - propertyChange


  /**
   * Detaches the listeners only. The dialog itself is not disposed here.
   */
  public void cleanup() {

    System.out.println("LockGraphInDocCATletCommand::cleanup() called");
    if (docCheckInOutDialog != null)
      docCheckInOutDialog.removeWindowListener(this);

    if (documentPanel != null)
      documentPanel.removePropertyChangeListener(this);
  } // End - cleanup

  public void stop() {
    cleanup();
    return;
  }

  public void suspend() {
    return;
  }

  public void resume() {
    return;
  }
  ////////////
  //Listeners
  ///////////
 /**
  * Finishes the command when the dialog is closed.
  * @param e Describes the event.
  */
  public void windowClosing(WindowEvent e) {
    cleanup();
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void windowClosed(WindowEvent e) {}

  public void windowActivated(WindowEvent e) {}

  public void windowDeactivated(WindowEvent e) {}

  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e){}

  public void windowOpened(WindowEvent e) {}
}
