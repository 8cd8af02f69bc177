/*
 * Copies the first selected document-tree node into the document model and onto the shared
 * VPMClipboard as a QueryXNodeFlavor. initialize must run before start, because start reads the
 * model from models[0]. start always fires UNSELECTED at the end, so the command finishes after
 * one pass even when nothing is selected.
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

public class CopyInDocCATletCommand extends Command
        implements ClipboardOwner {
    
	private DocTreeNode selectedNode; 


	/**
	 * One-slot arrays that initialize fills with the document model and the master view.
	 */
	public CopyInDocCATletCommand() {
		views = new ViewInterface[1];
		models = new Model[1];
	}

	public void initialize() {
		models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();  
		views[0] = getMasterCATlet().getView();
      
	}

	/**
	 * The model copy and the clipboard copy both use the XNode of the first selected node only.
	 */
	public void start() {
		
		// copy
		if(((DocumentModel)models[0]).getSelectedNodes2() != null) {
			selectedNode  = ((DocumentModel)models[0]).getSelectedNodes2()[0];
			if(selectedNode!=null) {
				XNode [] xNodes = new XNode[1];
				xNodes[0] = selectedNode.getXNode();
				((DocumentModel)models[0]).copy(xNodes);
	  			sendToClipBoard(selectedNode.getXNode());
	  		}
	 	}

		fireCommandEvent(new CommandEvent(this, (Object) this,
				CommandEvent.UNSELECTED));
    }

	
 	/**
 	 * Builds one NodeFlavor per entry of node.Nodes, so an XNode with three Nodes yields a list of
 	 * three flavors. Each flavor passes the node's Name into two constructor slots. Passing this
 	 * as owner means lostOwnership is called when other contents replace these.
 	 */
 	private void sendToClipBoard(XNode nodeAsked) {  		
  		XNode node = nodeAsked;   

  		if(node != null) { 
			int size = 		node.Nodes.length;
  			NodeFlavor[] list = new NodeFlavor[size]; 
  			Node oneNode = null;
  			byte uuid [] = null;
  			for (int i=0; i<size; i=i+1) {
  		  		oneNode = node.Nodes[i];
  				int indexUUID=oneNode.UUID.length;   
				// A fresh array per node gives each flavor its own UUID bytes rather than the
				// array held by the Node.
				uuid   = new byte[indexUUID];
				for (int j =0; j<indexUUID; j=j+1){   /* Start copying the UUID */
					uuid[j] = oneNode.UUID[j];   					
					
				}   
				list[i] = new NodeFlavor(uuid,
				oneNode.Type,
				oneNode.Name,
				oneNode.Level,
				oneNode.Name);
				
			}
  			XNodeFlavor xn = new XNodeFlavor(node.Name,node.Type,list);
  			QueryXNodeFlavor qx = new QueryXNodeFlavor(xn);
  			
  			VPMClipboard.clipboard.setContents(qx, this);
  		} 

  	}

	public void stop() {
   	};

    public void cleanup() {
	};

    public void suspend() {
	};

    public void resume() {
	};
        
  	/**
  	 * Nothing is done when the clipboard contents are replaced.
  	 */
  	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
