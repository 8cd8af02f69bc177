package com.lanvebex.vpm.substituteinstance.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Model of the substitute instance editor: a primary item instance and the instances substituted
 * to it, read from the server, and the server calls of its commands (cut, delete, copy, status and
 * lock transitions). It follows the selection of the view's tree and tells its listeners with
 * SubstituteInstanceEvents; it publishes DocumentEditorEvents for the other editors.
 */
public class SubstituteInstanceModel extends VpmModel implements TreeSelectionListener {

	private static Trace trace = Trace.getInstance("SubstituteInstance");

	private EventListenerList listenerList = new EventListenerList();
	private SubstituteInstanceTreeNode[] selection = new SubstituteInstanceTreeNode[0];

	public SubstituteInstanceModel(String clientID, String serverHost) {
		super(clientID, serverHost);
		Hookup.addPublisher(this);
	}

	/**
	 * Leaves the event bus.
	 */
	public void dispose() {
		Hookup.removePublisher(this);
	}

	/**
	 * Shows the primary instance given as the root of the tree, with its substitutes: the tree
	 * shows its root expanded at once, without asking the view to expand it.
	 */
	public void setRoot(XNode instance) {
		SubstituteInstanceTreeNode root = new SubstituteInstanceTreeNode(instance, null);
		setLockStatus(new SubstituteInstanceTreeNode[] { root });
		fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, new SubstituteInstanceTreeNode[] { root }, 1));
		addChildren(root);
	}

	/**
	 * Reads the substitutes of the node (VDPInstanceGetSubstitute) and adds them under it.
	 */
	public void addChildren(SubstituteInstanceTreeNode node) {
		XNode[] substitutes = null;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetSubstitute");
			command.setXNodeParameter("Param0", node.getXNode());
			if (command.execute())
				substitutes = command.getXNodeSeqResult("result");
			else
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString(), "", JOptionPane.ERROR_MESSAGE);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		if (substitutes == null)
			return;
		node.setUpdatedWithServer(true);
		SubstituteInstanceTreeNode[] children = new SubstituteInstanceTreeNode[substitutes.length];
		for (int i = 0; i < substitutes.length; i++)
			children[i] = new SubstituteInstanceTreeNode(substitutes[i], node.getXNode());
		setLockStatus(children);
		fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, children, 2));
	}

	private static void setLockStatus(SubstituteInstanceTreeNode[] nodes) {
		if (nodes.length == 0)
			return;
		XNode[] xnodes = new XNode[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			xnodes[i] = nodes[i].getXNode();
		BOLockStatus[] status = ItemInstanceModel.get_LockStatus(xnodes);
		for (int i = 0; status != null && i < status.length && i < nodes.length; i++)
			nodes[i].setLockStatus(status[i]);
	}

	/**
	 * The nodes selected in the tree.
	 */
	public SubstituteInstanceTreeNode[] getSelectedNodes() {
		return selection;
	}

	/**
	 * Follows the selection of the tree and tells the listeners (event type 3).
	 */
	public void valueChanged(TreeSelectionEvent e) {
		Vector nodes = new Vector();
		TreePath[] paths = (e.getSource() instanceof JTree) ? ((JTree) e.getSource()).getSelectionPaths() : null;
		for (int i = 0; paths != null && i < paths.length; i++) {
			if (paths[i].getLastPathComponent() instanceof SubstituteInstanceTreeNode)
				nodes.addElement(paths[i].getLastPathComponent());
		}
		selection = new SubstituteInstanceTreeNode[nodes.size()];
		nodes.copyInto(selection);
		fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, selection, 3));
	}

	/**
	 * Applies the maturity transition to the object (VDPApplyTransition); the tree node showing it
	 * is updated when the object returned is the one it shows.
	 *
	 * @throws Error with the message to show when the server refuses the transition
	 */
	public XNode applyTransition(XNode node, String transition, SubstituteInstanceTreeNode treeNode) {
		XNode result = null;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			command.setXNodeParameter("Param0", node);
			((ENOVIBaseCommand) command).setParameter("Param1", transition);
			if (!command.execute()) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				throw new Error(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),
						new Object[] { VpmLanguage.VPMInstanceEditorRB.getString("command_status") }));
			}
			result = command.getXNodeResult("Result");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Error(e.getMessage());
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		if (treeNode != null && result != null && result.Type != null && result.Type.equals(treeNode.getXNodeType())) {
			treeNode.setXNode(result);
			fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, new SubstituteInstanceTreeNode[] { treeNode }, 6));
		}
		return result;
	}

	/**
	 * Applies the lock transition to the object of the node and shows its new lock.
	 */
	public BOLockStatus applyLockTransition(SubstituteInstanceTreeNode node, String transition) {
		BOLockStatus status = ItemInstanceModel.applyLockTransition(node.getXNode(), transition);
		if (status != null) {
			node.setLockStatus(status);
			fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, new SubstituteInstanceTreeNode[] { node }, 7));
		}
		return status;
	}

	/**
	 * Cuts the instances from their fathers, position by position.
	 */
	public boolean cut(XNode[] sons, XNode[] fathers) {
		trace.println("SubstituteInstanceModel.cut " + sons.length);
		return ItemInstanceModel.cut(sons, fathers, true);
	}

	/**
	 * Deletes the objects from the database (VDPRemoveXNodes).
	 */
	public boolean delete(XNode[] objects) {
		boolean result = true;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
			command.setXNodeSeqParameter("Param0", objects);
			if (!command.execute()) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return result;
	}

	/**
	 * Copies the objects in the server's copy buffer (VDPCopySeq), from where they are pasted.
	 */
	public static boolean copy(XNode[] objects) {
		boolean result = true;
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			command.setXNodeSeqParameter("Param0", objects);
			if (!command.execute()) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return result;
	}

	public void addSubstituteInstanceEventListener(SubstituteInstanceEventListener l) {
		listenerList.add(SubstituteInstanceEventListener.class, l);
	}

	public void removeSubstituteInstanceEventListener(SubstituteInstanceEventListener l) {
		listenerList.remove(SubstituteInstanceEventListener.class, l);
	}

	public void fireSubstituteInstanceEvent(SubstituteInstanceEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SubstituteInstanceEventListener.class)
				((SubstituteInstanceEventListener) listeners[i + 1]).substituteInstanceActionPerformed(e);
		}
	}

	public void addDocumentEditorListener(DocumentEditorListener l) {
		listenerList.add(DocumentEditorListener.class, l);
	}

	public void removeDocumentEditorListener(DocumentEditorListener l) {
		listenerList.remove(DocumentEditorListener.class, l);
	}

	/**
	 * Tells the other editors that an object changed (e.g. its lock).
	 */
	public void fireDocumentEditorEvent(DocumentEditorEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DocumentEditorListener.class)
				((DocumentEditorListener) listeners[i + 1]).documentEditorPerformed(e);
		}
	}
}
