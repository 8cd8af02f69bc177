/*
 * Keeps the paste command valid only when the clipboard holds content that can be pasted onto the
 * single selected tree node. It listens both to the part tree submodel, for node refresh and
 * unselect events, and to the clipboard, for property changes. setMasterCATlet registers both
 * listeners and cleanup removes both. On a refresh, or on a "VPMUsualDesktop" clipboard change,
 * checkClipBoard asks the part model whether the first clipboard node's type can be pasted onto
 * the node and keeps the answer in defaultTypeSelected. checkCommand then combines that answer
 * with the node's lock state to set the valid flag.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.product.command.util.CmdUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

/**
 * This class contains the methods to ennable/disable the PasteCommand
 *
 */
public class PasteCommandHeader extends CmdHeader implements partTreeNodeEventListener {


  /**
   * Result of the latest isPastable query. checkCommand reads it and then resets it to false, so
   * each check needs a new clipboard read.
   */
  private boolean defaultTypeSelected = false;
  /**
   * Node from the last NODE_REFRESHED event; an unselect event does not clear it.
   */
  partTreeNode pNode=null;
  private int typeXNode = -1;
  private partTreeSubModel treeSM = null;







  public PasteCommandHeader() {

    partEditorModel.partEditorTrace.println("PasteCommandHeader: constructor" ,5);

    // Starts invalid until a node refresh shows that something can be pasted.
    this.setValid(false);
  }

  public void setMasterCATlet(ICATlet ca)
  {
    super.setMasterCATlet(ca);
    partEditorModel.partEditorTrace.println("PasteCommandHeader: setMasterCATlet" ,5);

    // The cast assumes the master CATlet is a partEditorCATlet.
    treeSM = (partTreeSubModel) ((partEditorCATlet)this.getMasterCATlet()).getSubModel(partTreeSubModel.class);
    if(treeSM != null){
      treeSM.addPartTreeNodeEventListener(this);
    }else{
      System.out.println("ERROR - PasteCommandHeader:  partTreeSubModel is null - lock won't be enabled");
    }

    VPMClipboard.clipboard.addPropertyChangeListener(this);

  }

  /**
   * Method that unregisters PasteCommandHeader as a listener to the properies object
   */
  public void cleanup(){
    partEditorModel.partEditorTrace.println("PasteCommandHeader: cleanup" ,5);

    VPMClipboard.clipboard.removePropertyChangeListener(this);

    if(treeSM != null){
      treeSM.removePartTreeNodeEventListener(this);
    }
    super.cleanup();
  }

  public void propertyChange(PropertyChangeEvent e){

    partEditorModel.partEditorTrace.println("PasteCommandHeader::propertyChange" ,5);

    // The clipboard is rechecked for "VPMUsualDesktop" changes while a node is selected. Other
    // changes go to the superclass.
    if(pNode == null || !e.getPropertyName().equals("VPMUsualDesktop" )){
      super.propertyChange(e);
    }else{
      checkClipBoard();
    }

  }

  private void checkClipBoard()
    {
    partEditorModel.partEditorTrace.println("PasteCommandHeader: checkClipboard" ,5);
    XNodeFlavor xflavor=null;
    Object xnodes[]=null;
    Transferable dataTransferable = VPMClipboard.clipboard.getContents(this);

    if (dataTransferable !=null) {
      if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
      System.out.println("CCM it is an xnode");
        try {
          xflavor = (XNodeFlavor)dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
          // Part versions are checked with code 3 and assembly relations with code 0. Any other
          // type leaves defaultTypeSelected unchanged.
          if(xflavor.getType().equals("ENOVIA_VPMPartVersion")){//can be cut
            defaultTypeSelected = ((partEditorCATlet)this.getMasterCATlet()).getPartEditorModel().isPastable( ((VpmCorbaNode) pNode).getXNode(), 3);
          }else if(xflavor.getType().equals("ENOVIA_VPMAssemblyRelation")){//can be copied
            defaultTypeSelected = ((partEditorCATlet)this.getMasterCATlet()).getPartEditorModel().isPastable( ((VpmCorbaNode) pNode).getXNode(), 0);
          }
          partEditorModel.partEditorTrace.println("PasteCommandHeader::checkClipBoard defaultTypeSelected on server="+defaultTypeSelected );
        }
 	catch (Exception ex) {
	  System.out.println(ex.toString());
        }

      }else if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
        System.out.println("CCM it is an xnodeseq");
        try {
          xnodes = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
          if(xnodes != null){
            // Only the first element decides here; PasteCommand.start rejects mixed sequences
            // later.
            xflavor = (XNodeFlavor)xnodes[0];
            System.out.println("CCM 1st type is"+xflavor.getType());
            if(xflavor.getType().equals("ENOVIA_VPMPartVersion")){//can be cut
              defaultTypeSelected = ((partEditorCATlet)this.getMasterCATlet()).getPartEditorModel().isPastable( ((VpmCorbaNode) pNode).getXNode(), 3);
            }else if(xflavor.getType().equals("ENOVIA_VPMAssemblyRelation")){//can be copied
              defaultTypeSelected = ((partEditorCATlet)this.getMasterCATlet()).getPartEditorModel().isPastable( ((VpmCorbaNode) pNode).getXNode(), 0);
            }
          }
        }
        catch (Exception ex) {
          System.out.println(ex.toString());
        }
      }else{
        System.out.println("Warning:  unsupported type in clipboard");
        }
    }//if(dataTransferable !=null)
  // Runs even when the clipboard is empty or holds an unsupported flavor.
  checkCommand();
  }


  /**
   * Method to let the PasteCommandHeader know about an event
   */
  public void partTreeNodeActionPerformed(partTreeNodeEvent evt){

    partEditorModel.partEditorTrace.println("in PasteCommandHeader::partTreeNodeActionPerformed" ,5);

    // While the command is hidden, events are ignored and no clipboard check is made.
    if (!this.isVisible()) {
      return;
    }

    System.out.println("about to do switch");

    switch(evt.getType()){
      case partTreeNodeEvent.NODE_UNSELECTED:
        // Only the flag changes here; pNode keeps the previous node.
        this.setValid(false);
        System.out.println("UNSELECTED");
        break;
      case partTreeNodeEvent.NODE_REFRESHED:
        pNode = evt.getTreeNode();
        System.out.println("checking clipboard");
        checkClipBoard();
        break;
      }//switch
    }//partTreeNodeActionPerformed

  /**
   * Method to check the commands valid flag
   */

  private void checkCommand() {
    partEditorModel.partEditorTrace.println("PasteCommandHeader: checkCommand" ,5);

    if(pNode != null){
      // Valid only with all three: a pastable clipboard, a locked node, and a node that passes
      // CmdUtilities.elemPartCheck.
      if(defaultTypeSelected && pNode.isLocked() && CmdUtilities.elemPartCheck(((VpmCorbaNode)pNode).getXNode() ) ){
        // Example: with two selected nodes the command is invalid even if the clipboard fits the
        // display node.
        if(((partEditorCATlet)this.getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1){//cannot paste into multiple nodes!
          this.setValid(false);
        }else{
          this.setValid(true);
        }
      }else{
        this.setValid(false);
      }

    // Checked after the branch above, so a node locked by another overrides any true result.
    if(pNode.isLockedbyother())
    {
      this.setValid(false);
    }

      defaultTypeSelected = false;
    }else{
      this.setValid(false);

    }

    }
  }
