/*
 * Pastes clipboard content under the part tree's display node. initialize reads the display node
 * and the clipboard, then init unpacks either one XNodeFlavor or an array of them into Xnodes, so
 * start must run after initialize. start accepts the batch only if it does not mix part versions
 * with assembly relations. It takes the paste code from the first element's type and passes it to
 * the part model's pasteSeq. Every path through start ends by firing an UNSELECTED event.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class PasteCommand extends defaultCommandPartEditor
{
  private Transferable dataTransferable = null;
  private partTreeNode pNode=null;
  private XNode mySelectedXNode = null;
  /**
   * Stays null when the clipboard is empty, has neither flavor, or reading it fails; start then
   * only ends the command.
   */
  private XNodeFlavor [] Xnodes = null;

  public PasteCommand()
    {
    super();
    }

  public void start()
    {
    super.start();
    partEditorModel.partEditorTrace.println("\n==========PasteCommand start",5);

    String errMsg = "";
    // 0 = nothing pastable, 1 = part version, 2 = assembly relation
    int validType = 0;
    boolean validPaste = true;


    if (Xnodes == null){
      this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
      return;
    }

//  set valid type to what is in first element
    if(Xnodes[0].getType().equals("ENOVIA_VPMPartVersion")){
      validType = 1;
    }else if(Xnodes[0].getType().equals("ENOVIA_VPMAssemblyRelation")){
      validType = 2;
    }

    // Example: a part version then a relation sets validType to 1, and the second element stops
    // the paste. An element of another type is skipped. If the first element is of another type,
    // validType stays 0 and nothing is pasted.
    for(int i=0; i< Xnodes.length; i++){
      if(Xnodes[i].getType().equals("ENOVIA_VPMPartVersion")){//parts cannot be mixed with assembly relations
        if(validType == 2){
          validPaste = false;
          errMsg = VpmLanguage.VPMPartEditorRB.getString("MultiPasteErr");
          this.getMasterCATlet().displayStatusBarMessage(errMsg);
          break;
        }
      }else if(Xnodes[i].getType().equals("ENOVIA_VPMAssemblyRelation")){//can only copy one type at a time
        if(validType == 1){
          validPaste = false;
          errMsg = VpmLanguage.VPMPartEditorRB.getString("MultiPasteErr");
          this.getMasterCATlet().displayStatusBarMessage(errMsg);
          break;
        }
      }
    }

    if(validPaste){
        if(validType == 1){
          // The codes 3 and 0 match those PasteCommandHeader passes to isPastable for the same two
          // types.
          super.partModel.pasteSeq(pNode,3,1,true);
        }else if(validType == 2){
          super.partModel.pasteSeq(pNode,0,1,true);
        }else{
          System.out.println("Invalid type(s) for paste");
        }
      }

    // Fired after a paste, a refusal or an invalid type alike, so the command always ends.
    this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
    }

public  void initialize()
    {
    partEditorModel.partEditorTrace.println("\n==========PasteCommand initialize",5);
    super.initialize();
    // The display node is cast to VpmCorbaNode below, so it must be one.
    pNode = super.partCATlet.getTreeSubModel().getDisplayNode();

    mySelectedXNode =  ((VpmCorbaNode)pNode).getXNode();
    VpmUtilities.dumpXNode(mySelectedXNode);

    dataTransferable = VPMClipboard.clipboard.getContents(this);
    init();

    }

  public void init(){
    partEditorModel.partEditorTrace.println("\n==========PasteCommand init",5);

    if (dataTransferable == null){
      System.out.println("ATTENTION:  The clipboard is empty!?");
      return;
    }

    try {
      if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
        // A single node is wrapped in a one-element array so start handles both flavors the same
        // way.
        Xnodes = new XNodeFlavor[1];
        Xnodes[0] = (XNodeFlavor)dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
      }
      else if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
        Xnodes = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
      }
    }
    catch (UnsupportedFlavorException e) {
      // Read failures are only printed, which leaves Xnodes as it was.
      System.out.println(e.toString());
    }
    catch (IOException e) {
      System.out.println(e.toString());
    }

  }
  public void stop(){
    super.stop();
    }

  public void cleanup(){
     partEditorModel.partEditorTrace.println("cleanup");

    super.cleanup();
    }

}
