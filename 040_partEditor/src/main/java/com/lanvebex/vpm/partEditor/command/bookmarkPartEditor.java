/*
 * Creates project bookmarks for the nodes currently selected in the part tree. start reads the
 * selection from the tree sub-model and asks the CATlet for a portal URL for each node. Each URL
 * is filed under a description built from the CATlet name and the node's name. A node without a
 * URL, or any caught exception, is reported as a non-acknowledged message. The command fires
 * UNSELECTED both when nothing is selected and after the loop.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class bookmarkPartEditor extends defaultCommandPartEditor {

    public void initialize() {
		super.initialize();
	}

	public void start() {
		super.start();		
		Object object = null;
		// Clears any earlier status text before the bookmarks are created.
		partCATlet.displayStatusBarMessage("");
		try {
			PortalURL url = null;
			String bookmarkDescription = null;
			String prefix = null;
			Vector objList = new Vector();
			partTreeNode[] objects = partCATlet.getTreeSubModel().getSelectedNodes();
		    // With no selection there is nothing to bookmark, so the command deselects itself at
		    // once.
		    if (objects == null) {
	           fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	           return;
		    }
			partTreeNode aNode;
			for (int i=0; i<objects.length; i++) {
				aNode = objects[i];
				// For an assembly relation, the UUID of its parent tree node is collected, or null
				// when the node has no parent.
				if (aNode.getType().equals("ENOVIA_VPMAssemblyRelation")) {
					byte[] objInstUUID = null;
					partTreeNode valueNode = ((partTreeNode)((DefaultMutableTreeNode)aNode).getParent());
					if (valueNode != null)
						objInstUUID = valueNode.getNode().UUID;
					objList.addElement(objInstUUID);
				}
				url = partCATlet.createUrl(aNode);
				if (url != null) {
					// Example: a CATlet named "Editor" and a node named "Bolt" give the
					// description "Editor / Bolt".
					prefix = ((JCATletAbstract) partCATlet).getCATletName() + " / ";
					bookmarkDescription = prefix+((VpmCorbaNode)aNode).getNode().Name;
System.out.println("====> BookmarkMPCommand.start - urlName = " + bookmarkDescription);
					CommonSupport.addBookmarkInProject(bookmarkDescription, url);
				}
				else
					CommonSupport.sendNonAckMessage(0, "Bookmark creation failed");
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			CommonSupport.sendNonAckMessage(0, "Bookmark creation failed");
		}
	    // Reached after success and after a caught exception alike, so the command is deselected
	    // either way.
	    fireCommandEvent(new CommandEvent(
	    		this, this, 
	            CommandEvent.UNSELECTED));
	}

	/**
	 * Reports the command as valid in every state; start itself handles an empty selection.
	 */
	public boolean isValid() {
		return true;
	}

	public void stop() {
		super.stop();
	}
	
	public void cleanup() {
		super.cleanup();
	}

	public void suspend() {
		super.suspend();
	}
	
	public void resume() {
		super.resume();
	}

}
