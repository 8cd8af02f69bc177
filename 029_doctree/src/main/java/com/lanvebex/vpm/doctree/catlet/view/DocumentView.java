/*
 * Shows a document tree in a JTree inside a scroll pane and keeps it in step with events from a
 * DocumentModel. A type 1 event builds a new root with fixed branches: Primary and Secondary, or a
 * single work package reports branch when the origin is a document revision or file. Type 2 events
 * attach loaded children under the branch picked by role. Other types update, remove or repaint
 * single nodes. Children load lazily: expanding a node not yet synced with the server asks the
 * model to fetch them, while the tree only gains nodes through documentPerformed.
 */
package com.lanvebex.vpm.doctree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class aims to display the document tree structure in associated control
 * panels.
 *
 */
public class DocumentView extends CATJScrollPane implements
		PropertyChangeListener, DocumentEventListener, ChangeListener,
		InstanceEventListener, Serializable, TreeWillExpandListener,
		ViewInterface, DocumentEditorListener {
	/**
	 * Root of the current tree model; each origin event replaces it.
	 */
	private DocTreeNode rootNode;
	private VpmJTree jt;
	private VpmAppTreeMouseAdapter docMouseAdapter;
	private LogonEvent myLogonEvent;
	private boolean docTreeExpanded;
	private DocumentModel model;
	/**
	 * One trace channel shared by every instance of the view.
	 */
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
	private JTreeKeyboardNavigator docNavigator;
	/**
	 * Set only by createOrigin; addChildren sends PRIMARY_ROLE children here, so a primary-role
	 * add before any createOrigin has no branch to attach to.
	 */
	private DocTreeNode primaryTreeNode;
	private DocTreeNode secondaryTreeNode;
	/**
	 * Set only by createOriginWPDoc, which adds this branch as the root's only synthetic child.
	 */
	private DocTreeNode wpReportsTreeNode;
	/**
	 * Guard for fireNodeSelectedIfNecessary; it becomes true after one firing and only the setter
	 * clears it.
	 */
	private boolean nodeSelectedWasFired = false;

	/**
	 * Constructor of Document View.
	 * 
	 * @param initmodel
	 *            The model to be used to render document tree.
	 */
	public DocumentView(DocumentModel initmodel) {
		model = initmodel;
		setPreferredSize(new Dimension(300, 300));

		// The adapter handles popup menus and double clicks; it is tied to the tree below, and the
		// contextual menu and double click listener methods delegate to it.
		docMouseAdapter = new VpmAppTreeMouseAdapter("DocumentPopupMenu");
		docMouseAdapter.setPopupManagement(true);
		jt = new ToolTipTree(this);
		// The model is a selection listener on the tree, so every selection change, including
		// those made by updateNode and addChildren, reaches it directly.
		jt.addTreeSelectionListener(model);
		// Discontiguous mode lets several unrelated rows be selected, which is why
		// model.getSelectedNodes2 returns an array.
		jt.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jt.setShowsRootHandles(true);
		jt.setRootVisible(true);

		jt.addTreeWillExpandListener(this);
		docNavigator = new JTreeKeyboardNavigator(jt);

		docMouseAdapter.setJTree(jt);
		getViewport().add(jt);
		// Stays hidden until createOrigin or createOriginWPDoc installs a real model and shows it.
		jt.setVisible(false);
	}

	/**
	 * Removes every selected path; the count check skips the call when nothing is selected, where
	 * getSelectionPaths would give null.
	 */
	public void unselectPath() {
		TreeSelectionModel selectionModel = jt.getSelectionModel();
		if (selectionModel.getSelectionCount() > 0) {
			TreePath[] paths = selectionModel.getSelectionPaths();
			selectionModel.removeSelectionPaths(paths);
		}
	}

	/**
	 * Disposes the keyboard navigator and detaches the expansion listener, so lazy child loading
	 * stops; selection and mouse listeners are left in place.
	 */
	public void cleanView() {
		docNavigator.dispose();
		jt.removeTreeWillExpandListener(this);
	}
	
	/**
	 * Sets the logon event of the global application.
	 * 
	 * @param logonevent
	 *            The logon event to set.
	 */
	public void setLogonEvent(LogonEvent logonevent) {
		myLogonEvent = logonevent;
	}

	/**
	 * Change events are accepted and ignored.
	 */
	public void stateChanged(ChangeEvent changeevent) {

	}

	/**
	 * Adds a TreeListener to the JTree.
	 */
	public void addTreeSelectionListener(TreeSelectionListener l) {
		jt.addTreeSelectionListener(l);
	}

	/**
	 * Removes a TreeListener from the JTree.
	 */
	public void removeTreeSelectionListener(TreeSelectionListener l) {
		jt.removeTreeSelectionListener(l);
	}

	public void treeWillCollapse(TreeExpansionEvent treeexpansion) {

	}

	/**
	 * Lazy loading hook: the last path component is the node about to open, and only nodes not yet
	 * updatedWithServer trigger a fetch. The expansion itself is never vetoed, so the node opens
	 * at once and its children appear later through an add event.
	 */
	public void treeWillExpand(TreeExpansionEvent treeexpansion) {
		DocTreeNode selectedobj = (DocTreeNode) treeexpansion.getPath()
				.getLastPathComponent();
		DocumentTrace.println("selectedObj.updatedWithServer is "
				+ selectedobj.updatedWithServer);
		if (!selectedobj.updatedWithServer) {
			DocumentTrace.println("Appel des Children de " + selectedobj);
			// The work package reports branch carries this type on its XNode, so expanding it uses
			// the model's separate WP fetch.
			if (selectedobj.getXNode().Type
					.equals(DocTreeNode.WORK_PACKAGE_REPORTS)) {
				model.getWPChildren(selectedobj);
			} else {
				model.getChildren(selectedobj);
			}
		}
	}

	/**
	 * Allows to manage events raised by the document model.
	 */
	public void documentPerformed(DocumentEvent docEvent) {
		// Event types are raw numbers: 1 new root, 2 add children, 6 refresh subtree, 5 remove, 7
		// lock repaint; any other type is ignored. Types 5, 6 and 7 use only the first node of the
		// event.
		switch (docEvent.getType()) {
		case 1:
			// Creating the new root of tree.
			DocumentTrace.println("New origin");
			// Document revisions and document files get the single work package reports branch;
			// any other origin gets the Primary and Secondary branches.
			if (docEvent
					.getOrigin()
					.getXNode()
					.Type
					.equals("ENOVIA_VPMDocumentRevision")
					|| docEvent
							.getOrigin()
							.getXNode()
							.Type
							.equals("ENOVIA_VPMDocFile")) {
				createOriginWPDoc(docEvent.getOrigin());
			} else {
				createOrigin(docEvent.getOrigin());
			}
			break;
		case 2:
			// Adding node to the tree.
			DocumentTrace.println("Add children");
			addChildren(docEvent.getFather(), docEvent.getDocRoleType(),
					docEvent.getNodes());
			break;
		case 6:
			// Updating a node into tree.
			updateNode(docEvent.getNodes()[0]);
			break;
		case 5:
			// Removing a node from the tree.
			cutNode(docEvent.getNodes()[0]);
			break;

		case 7:
			DocumentTrace.println("UPDATE_LOCK_NODE");
			((DefaultTreeModel) jt.getModel()).nodeChanged(docEvent.getNodes()[0]);
			TreePath tp = new TreePath(((DefaultTreeModel) jt.getModel()).getPathToRoot(docEvent.getNodes()[0]));
			if(tp!=null && jt!=null && jt.getPathBounds(tp)!=null)
				jt.repaint(jt.getPathBounds(tp));
			break;
		}
	}

	public void propertyChange(PropertyChangeEvent propertyEvent) {
	}

	/**
	 * Replaces the whole tree. Inside this method the local variable model shadows the
	 * DocumentModel field, so every model call here is on the new DefaultTreeModel.
	 */
	private void createOrigin(DocTreeNode origin) {
		DocumentTrace.println("+++++++++++++ dans createOrigin origin="
				+ origin);
		rootNode = origin;
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		Node primary = new Node();
		primary.Type = "Primary";
		// Branch labels come from the DocumentDirectorRB resource bundle; the type strings Primary
		// and Secondary are fixed.
		primary.Name = EnoviaLanguage.DocumentDirectorRB.getString("PrimStr");

		Node secondary = new Node();
		secondary.Type = "Secondary";
		secondary.Name = EnoviaLanguage.DocumentDirectorRB.getString("SuppStr");

		XNode primaryNode = new XNode();
		primaryNode.Name = primary.Name;
		primaryNode.Type = primary.Type;
		// Each synthetic branch wraps an XNode whose Nodes array holds exactly one Node with the
		// same name and type.
		primaryNode.Nodes = new Node[1];
		primaryNode.Nodes[0] = primary;
		primaryTreeNode = new DocTreeNode(primaryNode, new XNode(), new XNode());

		XNode secondaryNode = new XNode();
		secondaryNode.Name = secondary.Name;
		secondaryNode.Type = secondary.Type;
		secondaryNode.Nodes = new Node[1];
		secondaryNode.Nodes[0] = secondary;
		secondaryTreeNode = new DocTreeNode(secondaryNode, new XNode(),
				new XNode());

		((DefaultMutableTreeNode) rootNode).add(primaryTreeNode);
		((DefaultMutableTreeNode) rootNode).add(secondaryTreeNode);
		// Both branches are attached before setModel, so the tree receives the full structure at
		// once with no separate insert events.
		jt.setModel(model);
		// The renderer takes the logon event held at this moment, so setLogonEvent must run before
		// the first origin event for rows to render with it.
		jt.setCellRenderer(new DocumentRenderer(myLogonEvent));
		// Add and display JTree
		this.revalidate();
		jt.setVisible(true);
		// Opening row 0 (the root) makes the Primary and Secondary branches rows 1 and 2, so their
		// row lookups below find them.
		jt.expandRow(0);
		jt.repaint();
		TreePath treePath = new TreePath(model.getPathToRoot(rootNode));
		jt.setSelectionPath(treePath);
		jt.scrollPathToVisible(treePath);
		TreePath treePath2 = new TreePath(model
				.getPathToRoot(primaryTreeNode));
		// Expanding each branch goes through treeWillExpand, which may ask the model for that
		// branch's children.
		jt.expandRow(jt.getRowForPath(treePath2));
		treePath2 = new TreePath(model.getPathToRoot(secondaryTreeNode));
		jt.expandRow(jt.getRowForPath(treePath2));
		// Prints the path of the Secondary branch only.
		System.out.println("treePath=" + treePath2);
	}

	/**
	 * Sends a type 3 DocumentEvent with the model's current selection, at most once until the flag
	 * is reset. Returns true only when it fired; it returns false when it had already fired or
	 * nothing is selected, and leaves the flag unchanged in those cases.
	 */
	public boolean fireNodeSelectedIfNecessary() {
		if (!getNodeSelectedWasFired()) {
			DocTreeNode selnodes[] = model.getSelectedNodes2();

			if (selnodes != null && selnodes.length > 0) {

				model.fireDocumentEvent(new DocumentEvent(model, selnodes,
						3));
				setNodeSelectedWasFired(true);
				return true;
			}
			return false;
		}

		return false;

	}

	public boolean getNodeSelectedWasFired() {
		return nodeSelectedWasFired;
	}

	public void setNodeSelectedWasFired(boolean nodeSelectedWasFired) {
		this.nodeSelectedWasFired = nodeSelectedWasFired;
	}

	/**
	 * Create branches "Work package reports" in tree
	 * 
	 * @param rootNode
	 */
	private void createOriginWPDoc(DocTreeNode rootNode) {
		DocumentTrace.println("DocumentView::createOriginWPDoc()");
		this.rootNode = rootNode;
		// Same steps as createOrigin, but with one branch whose XNode type is the same constant
		// that treeWillExpand tests. Expanding that branch below therefore goes through
		// model.getWPChildren.
		DefaultTreeModel treeModel = new DefaultTreeModel(this.rootNode);
		Node wpNode = new Node();
		XNode myXNode = new XNode();

		wpNode.Type = DocTreeNode.WORK_PACKAGE_REPORTS;
		wpNode.Name = DocTreeNode.WORK_PACKAGE_REPORTS;
		myXNode.Name = wpNode.Name;
		myXNode.Type = wpNode.Type;
		myXNode.Nodes = new Node[1];
		myXNode.Nodes[0] = wpNode;
		wpReportsTreeNode = new DocTreeNode(myXNode, new XNode(), new XNode());

		((DefaultMutableTreeNode) this.rootNode).add(wpReportsTreeNode);

		jt.setModel(treeModel);
		jt.setCellRenderer(new DocumentRenderer(myLogonEvent));
		this.revalidate();
		jt.setVisible(true);

		jt.expandRow(0);
		jt.repaint();

		TreePath treePath = new TreePath(treeModel.getPathToRoot(this.rootNode));
		jt.setSelectionPath(treePath);
		jt.scrollPathToVisible(treePath);

		final TreePath treePathChild = new TreePath(treeModel.getPathToRoot(wpReportsTreeNode));
		jt.expandRow(jt.getRowForPath(treePathChild));
	}

	/**
	 * The target depends on the role: PRIMARY_ROLE goes to the Primary branch and SECONDARY_ROLE
	 * to the Secondary branch, whatever father is. Other roles use father, or the root when father
	 * is null. DefaultMutableTreeNode.add detaches each child from any earlier parent before
	 * appending it.
	 */
	private void addChildren(final DocTreeNode father, int docRoleType,
			DocTreeNode nodes[]) {
		DocumentTrace.println("++++++++++++++++ sur " + "DocumentView: "
				+ "Appel de addChildren sur node " + father);
		DocTreeNode node = father;
		if (nodes != null) {
			if (nodes.length > 0) {
				// Ajout des enfants sur le noeud father
				if (docRoleType == DocTreeNode.PRIMARY_ROLE) {
					node = getPrimaryNode();
				} else if (docRoleType == DocTreeNode.SECONDARY_ROLE) {
					node = getSecondaryNode();
				} else if (node == null) {
					node = rootNode;
				}
				for (int i = 0; i < nodes.length; i++) {
					DocumentTrace.println("++++++++++++++++ sur "
							+ "addChildren de DocumentView: " + "ajout du fils"
							+ nodes[i]);
					System.out.println("Father node =" + node.toString());
					System.out.println("children node =" + nodes[i].toString());
					System.out.println("Child count= "
							+ ((DefaultMutableTreeNode) nodes[i])
									.getChildCount());
					if (nodes[i].isLeaf()) {
						System.out.println("Is leaf");
					}
					System.out.println("Child count= "
							+ ((DefaultMutableTreeNode) nodes[i])
									.getChildCount());
					((DefaultMutableTreeNode) node).add(nodes[i]);
				}
			}
		}

		// The target is refreshed even when nodes is null or empty, in which case it is father
		// itself.
		final TreePath nodePath = new TreePath(
				((DefaultTreeModel) jt.getModel()).getPathToRoot(node));
		// Whether the target is selected is read before nodeStructureChanged, which can drop
		// selected paths at or below it. If the target was selected, the selection is restored and
		// scrolled into view.
		final boolean updateSelection = jt.isPathSelected(nodePath);
		System.out.println("updateSelection is " + updateSelection);
		((DefaultTreeModel) jt.getModel()).nodeStructureChanged(node);
		if (updateSelection) {
			jt.setSelectionPath(nodePath);
			jt.scrollPathToVisible(nodePath);
		}
		jt.repaint();
	}

	private void cutNode(DocTreeNode node) {
		// Null or parentless nodes are skipped, because removeNodeFromParent throws an
		// IllegalArgumentException for a node without a parent.
		if (node != null && node.getParent() != null)
			((DefaultTreeModel) jt.getModel()).removeNodeFromParent(node);
	}

	/**
	 * Refreshes the node's subtree, then takes the current selection, clears it and sets it again.
	 * This makes the selection listeners, the model among them, receive the same selection anew.
	 */
	private void updateNode(DocTreeNode node) {
		System.out.print("+++++++++JE passe dans updateNode...");
		if (node != null)
			((DefaultTreeModel) jt.getModel()).nodeStructureChanged(node);
		jt.repaint();
		final TreePath treePaths[] = jt.getSelectionPaths();
		if (treePaths != null)
			if (treePaths.length > 0) {
				unselectPath();
				jt.setSelectionPaths(treePaths);
			}
	}

	/**
	 * Allow to fire a DocumentEvent.
	 * 
	 * @param documentevent
	 *            The documentEvent to be associated.
	 */
	protected void fireDocumentEvent(DocumentEvent documentevent) {
		// listenerList stores pairs of listener class and listener. They are walked from the last
		// pair to the first, and only DocumentEventListener entries are notified.
		Object aobj[] = listenerList.getListenerList();
		for (int i = aobj.length - 2; i >= 0; i -= 2)
			if (aobj[i] == DocumentEventListener.class)
				((DocumentEventListener) aobj[i + 1])
						.documentPerformed(documentevent);
	}

	/**
	 * Manages event from Instance Event.
	 */
	public void InstancePerformed(InstanceEvent instanceEvent) {
		// Only XNODE_LOCKED is handled. The payload must be a CellTreeNode array with at least one
		// element, or the cast or the index throws.
		switch (instanceEvent.getType()) {
		case InstanceEvent.XNODE_LOCKED:
			CellTreeNode objInstanceTree[] = (CellTreeNode[]) instanceEvent
					.getObjectOfInstance();
			if ((objInstanceTree[0] != null)
					&& (objInstanceTree[0].getType() == 6 || objInstanceTree[0]
							.getType() == 7)) {
				objInstanceTree[0].getXNode();
			}

			break;
		}
	}

	/**
	 * The adapter passes these listeners the popup events for the tree set on it in the
	 * constructor; the double click methods below work the same way.
	 */
	public synchronized void addContextualMenuListener(
			ContextualMenuListener l) {
		docMouseAdapter.addContextualMenuListener(l);
	}

	public synchronized void removeContextualMenuListener(
			ContextualMenuListener l) {
		docMouseAdapter.removeContextualMenuListener(l);
	}

	public synchronized void addDblClickListener(DblClickListener l) {
		docMouseAdapter.addDblClickListener(l);
	}

	public synchronized void removeDblClickListener(DblClickListener l) {
		docMouseAdapter.removeDblClickListener(l);
	}

	public Component getGUI() {
		return this;
	}

	/**
	 * Returns the primary node of the document tree.
	 * 
	 * @return The primary document tree as a DocTreeNode.
	 */
	public DocTreeNode getPrimaryNode() {
		return primaryTreeNode;
	}

	/**
	 * Returns the secondary node of the document tree.
	 * 
	 * @return The secondary document tree as a DocTreeNode.
	 */
	public DocTreeNode getSecondaryNode() {
		return secondaryTreeNode;
	}

	/**
	 * Returns the node placed under "Work package reports" node
	 * 
	 * @return The DocTreeNode of WPreports node.
	 */
	public DocTreeNode getWorkPackageNode() {
		return wpReportsTreeNode;
	}

	/**
	 * On CHANGE_LOCK_DOCUMENT, looks at each selected folder version, document revision or doc
	 * file whose name equals the edited document's name. It then sets the new lock status on every
	 * child of that node's document parent whose Node name matches. For example, selected A under
	 * parent P with children A and B updates only A. getSelectedNodes2 must not return null here.
	 */
	public void documentEditorPerformed(DocumentEditorEvent e) {
		switch (e.getCurrentType()) {
		case DocumentEditorEvent.CHANGE_LOCK_DOCUMENT:
			DocTreeNode[] selnodes = model.getSelectedNodes2();
			for (int i = 0; i < selnodes.length; i++) {
				if (selnodes[i].getXNode().Type
						.equals("ENOVIA_VPMTPFolderVersion")
						|| selnodes[i].getXNode().Type
								.equals("ENOVIA_VPMDocumentRevision")
						|| selnodes[i].getXNode().Type
								.equals("ENOVIA_VPMDocFile")) {
					if (e.getDoc().Name.equals(selnodes[i].getXNode().Name)) {
						DocTreeNode parent = DocumentModel
								.getDocParent(selnodes[i]);
						if (parent != null) {
							if (jt.getModel() != null) {
								int childCount = ((DefaultTreeModel) jt
										.getModel()).getChildCount(parent);
								for (int j = 0; j < childCount; j++) {
									Object child = ((DefaultTreeModel) jt
											.getModel()).getChild(parent, j);
									// The child's Node name is compared with the selected node's
									// XNode name, so duplicates of the same name under one parent
									// all get the status.
									if (((DocTreeNode) child).getNode().Name.equals(selnodes[i]
											.getXNode().Name)) {
										BOLockStatus status = BOLockStatusUtility
												.getLockStatus(e.getDoc());
										((DocTreeNode) child)
												.setLockStatus(status);
									}

								}
							}
						}
					}

				}

			}

			break;

		}
		// Runs for every editor event type, not only lock changes.
		jt.repaint();
	}

	/**
	 * Returns the jTree uses to display CATIA document files
	 * 
	 * @return The jTree Object
	 */
	public JTree getTree() {
		return jt;
	}
	
	/**
	 * Tree showing a tool tip for work package report documents.
	 */
	private static class ToolTipTree extends VpmJTree{
		private final DocumentView documentView;
		
		public ToolTipTree(DocumentView documentView){
			this.documentView=documentView;
			setToolTipText("");
			ToolTipManager.sharedInstance().registerComponent(this);
		}
		
		public String getToolTipText(MouseEvent event) {
			// Off any row, null hides the tip; this check also keeps getPathForLocation from
			// returning null on the next line.
			if(getRowForLocation(event.getX(),event.getY())==-1){
				return null;
			}
			final DocTreeNode node = (DocTreeNode) getPathForLocation(event.getX(), event.getY()).getLastPathComponent();
				
			if(node.isWorkPackageReportDocument()) {
				return node.getToolTipText();
			} else {
				return null;
			}
		 }
	} /*END class ToolTipTree*/
	
	
	
} /*end of class*/
