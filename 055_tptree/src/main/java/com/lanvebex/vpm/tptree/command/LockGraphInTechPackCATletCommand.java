/*
 * Runs a lock or unlock on the nodes selected in the TechPack tree. initialize must put the
 * TechPack model in the single model slot before start reads the selection, checks that every node
 * has an XNode and collects the lock transitions all nodes share. With exactly one common
 * transition start applies it at once; with more it opens a dialog, and actionPerformed applies
 * the transition chosen when OK is pressed. Each applied transition stores the new lock status on
 * the node and fires an editor event. The command ends itself by firing an UNSELECTED command
 * event after errors, after a direct transition and after a dialog button press.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * The LockGraphInTechPackCATletCommand class is used to trigger lock/unlock of selections from catweb TechPack window.
 */
public class LockGraphInTechPackCATletCommand extends Command implements java.awt.event.ActionListener, java.awt.event.WindowListener {
  protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
  /**
   * Captured by start and reused by actionPerformed, so a dialog choice applies to the nodes
   * selected when the command started, not to the current selection.
   */
  private TPTreeNode[] selections = null;
  /**
   * The panel and lockDialog are created only by showGenericLockDialog, so both stay null when a
   * single transition is applied directly; that is why actionPerformed and cleanup test lockDialog
   * for null.
   */
  private  LockGraphView lockPanel = null;
  protected OKCancelCommandDialog lockDialog = null;

  public LockGraphInTechPackCATletCommand() {
    // Only the slot is created here; initialize fills it, and every later method casts it back to
    // TPModel.
    super.models = new Model[1];
  }

  public void initialize() {
    super.models[0] = ((TechPackCATlet) getMasterCATlet()).getTPModel();
  }

  public void start() {
    selections = ((TPModel) super.models[0]).getSelectedNodes2();

    // isSelectionError has already shown the message, so the command just deselects itself.
    if(isSelectionError()) {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    String[] transitions = getTransitions();

    // getTransitions returns null after showing a message when a node has no transitions or the
    // nodes disagree.
    if (transitions==null || transitions.length==0) {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    if (transitions !=null && transitions.length == 1) { // If only one transition then perform lock/unlock
      for (int i=0; i<selections.length; i++) {

        // applyLockTransition returns the new status, which is both stored on the node and passed
        // in the editor event for other listeners.
        BOLockStatus ls = ((TPModel) super.models[0]).applyLockTransition(selections[i],transitions[0]);

        selections[i].setLockStatus(ls);
        ((TPModel) super.models[0]).publicfireDocumentEditorEvent(
          new DocumentEditorEvent(
            this,
            selections[i].getXNode(),
            selections[i].getXNode(),
            ls,
            3));

      }

      fireCommandEvent(new CommandEvent(this, this,CommandEvent.UNSELECTED));

    } else if (transitions != null) { // Display popup with transitions
      showGenericLockDialog(transitions);

    } else {
      if (DocumentTrace.getActive()) {
        DocumentTrace.println("WARNING: Cannot display LOCK Panel because transitions == null");
      }
    }

    ((TPModel) super.models[0]).fireDocumentEvent(new TPEvent(((TPModel) super.models[0]), selections,3));
  }//End start()

  /**
   * This method used to handle the click on the dialog buttons.
   * @param event
   */
  public void actionPerformed(ActionEvent event) {
    // When no dialog was shown nothing is applied, but the command is still ended below.
    if(lockDialog!=null){
      if(event.getSource()==lockDialog.OKButton){
        // OK with an empty chosen transition applies nothing and leaves the dialog visible.
        if(!lockPanel.getSelectedTransition().equals("")){
          ((CATletDialog)lockDialog).setVisible(false);
          for (int i=0; i<selections.length; i++) {

            BOLockStatus ls = ((TPModel) super.models[0]).applyLockTransition(selections[i],lockPanel.getSelectedTransition());
            selections[i].setLockStatus(ls);

            ((TPModel) super.models[0]).publicfireDocumentEditorEvent(
              new DocumentEditorEvent(
                this,
                selections[i].getXNode(),
                selections[i].getXNode(),
                3));

          }
        }
      } else if(event.getSource()==lockDialog.cancelButton){
        ((CATletDialog)lockDialog).setVisible(false);
      }
    }

    // Reached for OK, Cancel or any other source, so each button press ends the command.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }


  private boolean isSelectionError() {

    // A null or empty selection shows the noLock_unlock_action message and stops start.
    if ((selections == null) || (selections.length < 1)) {
      CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
      return true;
    }

    TPTreeNode currentSelectedNode = null;

    for(int i = 0; i< selections.length ; i++) {
      currentSelectedNode = selections[i] ;

      // One node without an XNode fails the whole selection, because transitions are looked up by
      // XNode.
      if ((currentSelectedNode == null) || (currentSelectedNode.getXNode() == null)) {
        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
        return true;
      }
    }

    return false;
  }//end isSelectionError

  private String[] getTransitions() {
    String[] compare = null;
    // The first node's list becomes the reference, and every later node must return a list of the
    // same length with equal entries in the same order. For example {A,B} against {B,A} fails at j
    // = 0 with no_common_transitions, while {A} against {A,B} fails the length check with
    // noLock_unlock_action.
    for (int i=0; i<selections.length; i++) {
      String[] transitions = ((TPModel) super.models[0]).getLockTransitions(selections[i].getXNode());

      // If one of the selection doesn't provide transitions -> no way to lock.
      if ((transitions == null) || (transitions.length < 1))  {
        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
        return null;
      }
      // If more than one selection compare transitions
      if (compare != null && transitions != null && transitions.length!=compare.length) {
        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
        return null;
      }
      for (int j=0;compare!=null && j<transitions.length; j++) {
        if (!compare[j].equals(transitions[j])) {
          CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("no_common_transitions"));
          return null;
        }
      }
      if (compare==null) compare = transitions;
    }// End for selections
    return compare;
  }//End getTransitions

  /**
   * To display the popup for the transition selections.
   * @param _transitions
   */
  private void showGenericLockDialog(final String[] _transitions) {
    // The panel lists the transitions in the order the model returned them.
    lockPanel = new LockGraphView(convertToVector(_transitions));
    lockDialog = new OKCancelCommandDialog(((Component)getMasterCATlet()), VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions"));
    lockDialog.setModal(true);
    lockDialog.getContentPane().add(BorderLayout.CENTER, lockPanel);
    lockDialog.linkToComponent(getMasterCATlet());
    lockDialog.setSize(new Dimension(400,500));
    lockDialog.centerDialog();
    lockDialog.stopCommandOnClose(this);
    lockDialog.OKButton.addActionListener(this);
    lockDialog.cancelButton.addActionListener(this);

    lockDialog.show();
  }//End showGenericLockDialog

  /**
   * Only detaches this command from the dialog buttons; the dialog is not disposed here.
   */
  public void cleanup() {
    System.out.println("LockGraphInTechPackCATletCommand::cleanup() called");

    if (lockDialog != null) {
      lockDialog.OKButton.removeActionListener(this);
      lockDialog.cancelButton.removeActionListener(this);
    }

  }//end cleanup

  public void stop() {
    cleanup();
  }

  public void suspend() {
  }

  public void resume() {
  }

  private Vector convertToVector(String[] _stringArray) {
    // Keeps the array order, so the panel shows the same order as the transitions array.
    Vector tempVec = new Vector(_stringArray.length);
    for(int i=0; _stringArray!=null && i<_stringArray.length; i++) {
      tempVec.addElement(_stringArray[i]);
    }
    return tempVec;
  }//end convertToVector

  /**
   * Closing the dialog window detaches the button listeners and ends the command, as Cancel does.
   */
  public void windowClosing(WindowEvent _e) {
    cleanup();
    fireCommandEvent(new CommandEvent(this, this,CommandEvent.UNSELECTED));
  }

  // Window listener interface methods not used but required by the interface.

  public void windowClosed(WindowEvent _e) { }
  public void windowActivated(WindowEvent _e) { }
  public void windowDeactivated(WindowEvent _e) { }
  public void windowDeiconified(WindowEvent _e) { }
  public void windowIconified(WindowEvent _e) { }
  public void windowOpened(WindowEvent _e) { }
}
