/*
 * Copies the first node selected in the document tree. Its XNode goes to the document model's copy
 * and, wrapped as a query flavor, onto the shared VPM clipboard. The command then fires an event
 * with code 1 and ends. It keeps no state across runs, so stop, cleanup, suspend, resume and the
 * ownership callback do nothing.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class CopyInDocCATletCommand
extends Command implements ClipboardOwner {

  private DocTreeNode selectedNode;

  public CopyInDocCATletCommand() {
    views = new ViewInterface[1];
    models = new Model[1];
  }

  public void initialize() {
    models[0] = ( (DocCATlet) getMasterCATlet()).getDocumentModel();
    views[0] = getMasterCATlet().getView();
  }

  public void start() {
    if (((DocumentModel) models[0]). getSelectedNodes2() != null){
      selectedNode = ( (DocumentModel) models[0]). getSelectedNodes2()[0];
      if(selectedNode != null){
        XNode node[] = new XNode[1];
        node[0] = selectedNode.getXNode();
        ((DocumentModel)models[0]).copy(node);
        sendToClipBoard(selectedNode.getXNode());

      }
    }
    // Sent whether or not a node was selected, so the caller is notified even when nothing was
    // copied.
    fireCommandEvent(new CommandEvent(this, this, 1));
  }
  private void sendToClipBoard(XNode XObjects){
     if(XObjects != null)
     {
      // Get the selected object(s)
      int count = XObjects.Nodes.length;
      // One NodeFlavor is built per sub-node of the XNode; an empty Nodes array gives an empty
      // flavor array.
      NodeFlavor[] nodeFlavors = new NodeFlavor[count];
      byte uuid[] = null;

      // For each one of the selected nodes :
      // Create a new NodeFlavor
      for (int i = 0; i < count; i++) {
        Node node = XObjects.Nodes[i];
        int len = node.UUID.length;
        // A fresh byte array is filled for every node, so each flavor holds its own copy of the
        // UUID.
        uuid = new byte[len];

        for (int j = 0; j < len; j++)
          uuid[j] = node.UUID[j];

        // The node name is passed twice, in the second and fifth argument positions.
        nodeFlavors[i] = new NodeFlavor(uuid,
                                        XObjects.Nodes[i].Type,
                                        XObjects.Nodes[i].Name,
                                        XObjects.Nodes[i].Level,
                                        XObjects.Nodes[i].Name);
      }

      // The flavor set is labelled with the XNode's own name and type, not those of its sub-nodes.
      XNodeFlavor xnodeFlavor = new XNodeFlavor( XObjects.Name ,XObjects.Type,nodeFlavors);

      // Wrap the XNode flavor in a query flavor

      QueryXNodeFlavor qxnf = new QueryXNodeFlavor (xnodeFlavor);

      // Send the selection to the clipboard
      VPMClipboard.clipboard.setContents(qxnf, this);


    }
  }
  public void stop() {}

  public void cleanup() {}

  public void suspend() {}

  public void resume() {}

  /**
   * Losing clipboard ownership needs no action here.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {}
}
