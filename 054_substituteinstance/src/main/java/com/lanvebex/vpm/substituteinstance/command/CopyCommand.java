/*
 * Copies one substitute-instance node in two places: the model's static copy buffer and the shared
 * VPM clipboard. The node comes from the model's current selection, or from an array passed in
 * through setObjects when the cut command drives it. start performs the copy and always fires an
 * UNSELECTED command event. stop clears the cut flag, so the next start reads the model selection
 * again.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class CopyCommand extends Command implements ClipboardOwner {
    
  private SubstituteInstanceTreeNode selectedNode;
  private SubstituteInstanceTreeNode[] selection;
  /**
   * Set by setObjects and cleared only by stop; until stop runs, every start copies from the
   * stored array instead of the model selection.
   */
  private boolean invokedFromCut=false;
  /**
   * Constructor for the Command
   */
public CopyCommand() {
  super();
  // One slot each; initialize fills them with the model and the host's view, and start casts slot
  // 0 back to SubstituteInstanceModel.
  super.views = new ViewInterface[1];
  super.models = new Model[1];

}

  /**
   * @see com.lanvebex.catweb.base.catlet.command.Command#initialize() 
   */
  public void initialize() {     
    super.models[0] = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
    super.views[0] = getMasterCATlet().getView();
  }
  
  /**
   * Method start.
   */
  public void start() {
    
     // Only the first node of either source is copied.
     if (!invokedFromCut)
      selectedNode = ((SubstituteInstanceModel) super.models[0]).getSelectedNodes()[0];
    else
        selectedNode = selection[0];
    if (selectedNode != null) {

      XNode[] list = new XNode[1];
      list[0] = selectedNode.getXNode();
      // The model's buffer receives a one-element array, while the clipboard receives a flavor
      // built from the same XNode.
      SubstituteInstanceModel.copy(list);
      sendToClipBoard(selectedNode.getXNode());

    }
    // The event is fired even when no node was copied.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Method sendToClipBoard.
   * @param xNode
   */
  private void sendToClipBoard(XNode xNode) {

       if(xNode == null)
        return;
       
       // The XNode is converted into one NodeFlavor per inner Node, keeping their order.
       int size = xNode.Nodes.length;

       NodeFlavor[] nodeFlavors = new NodeFlavor[size];

       byte[] id = null;
       
       for (int i = 0; i < size; i++) {

         Node node = xNode.Nodes[i];
         
         // Each UUID is copied into a new byte array, so a flavor does not share its identifier
         // bytes with the source Node.
         id = new byte[node.UUID.length];
         
         for (int j = 0; j < id.length; j++)
           id[j] = node.UUID[j];
         
         nodeFlavors[i] = new NodeFlavor(id,node.Type,node.Name,node.Level,node.Name );
        
      }

      XNodeFlavor xNodeFlavor = new XNodeFlavor(xNode.Name, xNode.Type, nodeFlavors);
      
      QueryXNodeFlavor queryXNodeFlavor = new QueryXNodeFlavor(xNodeFlavor);
      // This command registers as the clipboard owner; its lostOwnership does nothing when another
      // copy replaces the contents.
      VPMClipboard.clipboard.setContents(queryXNodeFlavor,this);
    }

  /**
   * Method stop.
   */
  public void stop() {
    // After stop, the next start reads the model's selection again.
    invokedFromCut=false;
  }

  /**
   * Method cleanup.
   */
  public void cleanup() {
  }

  /**
   * Method suspend.
   */
  public void suspend() {
  }

  /**
   * Method resume.
   */
  public void resume() {
  }

  /**
   * Method lostOwnership.
   * @param clipboard
   * @param contents
   */

  public void lostOwnership(Clipboard clipboard,
    Transferable contents) {
  }

  /**
   * used by cut
   * @param stia
   */
  public void setObjects(SubstituteInstanceTreeNode[] stia) {
    // The array is kept as given, and start reads only its first element.
    selection=stia;
    invokedFromCut=true;
  }

}
