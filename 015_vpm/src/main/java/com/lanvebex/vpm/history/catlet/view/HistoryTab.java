/*
 * Shows an object's history as a single-selection table that fills this sub view. setObject keeps
 * the object's environment and passes it to ShowHistoryView, which asks the server for the history
 * and replaces the panel content with a sheet editor holding the result. When the first node of
 * the selection has one of three listed types, one server command is used: the first node it
 * returns is skipped and each remaining node is rewrapped as a history entry. Every other type
 * goes through a second command that returns the history nodes directly. canEnabled names the
 * object types for which no history is offered.
 */
package com.lanvebex.vpm.history.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.omg.CORBA.Any;

public class HistoryTab extends vpmApplicationSubView implements
		VPMIdentityCardInterface {
	private javax.swing.JTable masterTable;

	private VPMSheetEditor sheetView;

	private javax.swing.JPanel sheetModePanel = null;

	private String clientid = null;

	private String serverHost = null;

	private String markerServer = null;

	private boolean isStartedFromAContext = true;
	private String env = null;

	public HistoryTab() {
		super();
		clientid = CommonSupport.getClientId();
		serverHost = CommonSupport.getServerHost();

		// get marker related to the server
		StartingModel model = new StartingModel(clientid, serverHost);
		markerServer = model.getMarkerServer();
		super.setTitle(""); //$NON-NLS-1$
	}

	/**
	 * Overrides the {@link com.lanvebex.vpm.base.link.VPMIdentityCardInterface#setServerParameters(String, String)}
	 */
	public void setServerParameters(String clientid, String hostname) {
	}

	/**
	 * The type filter is in the static canEnabled, not here.
	 */
	public boolean isEnabled(XNode current, VPMCurrentConfigContext mycontext) {
		return true;
	}

	/**
	 * Returns false for the object types that have no history view.
	 */
	public static boolean canEnabled(XNode current,
			VPMCurrentConfigContext mycontext) {
		// A null node counts as enabled; only a non-null node whose Type exactly matches one of
		// the listed names, case included, gives false.
		boolean can = true;
		if (current != null) {
			if (current.Type.equals("ENOVIA_CATEGORYSPEC") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_SPECIFICATION") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_PROGRAM") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_MILESTONE") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_INCLUSIONSPEC") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_EXPRESSIONSPEC") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_AFLAttachement") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_CMAFFECTED_OBJECT") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_V506CHANGETEAM")	 //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_AFLLink") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_CMEFFECTIVITY") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_AFLAssociatedProduct") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_Input_Associated_Object") //$NON-NLS-1$
					|| current.Type.equals("ENOVIA_VPMAssemblyRelation")	//$NON-NLS-1$
					) {
				can = false;

			}

		}
		return can;
	}

	/**
	 * A null object is ignored and leaves the current table in place. env is set before the server
	 * call because createHistoryXNode stamps it on each history entry it builds.
	 */
	public void setObject(XNode current, VPMCurrentConfigContext mycontext) {
		if (current == null) {
			return;
		}
		XNode tabNode[] = { current };
		env = current.Environment;

		ShowHistoryView(tabNode);
	}

	private XNode[] callServerToGetHistory(XNode[] selectedXNodes) {
		// This one-slot array, whose element is null, is what gets returned when a non-CORBA
		// exception is raised before xnodes is replaced; a CORBA system failure returns null
		// instead.
		XNode[] xnodes = new XNode[1];
		ENOVIAppCommand comm = null;
		try {
			// Only the type of the first node of the first selected XNode picks the command; the
			// other selected XNodes are sent but not inspected.
			if (selectedXNodes[0].Nodes[0].Type.equals("ENOVIA_ECO") //$NON-NLS-1$
					|| selectedXNodes[0].Nodes[0].Type.equals("ENOVIA_AFLAction")//$NON-NLS-1$
					|| selectedXNodes[0].Nodes[0].Type.equals("ENOVIA_ECR")) //$NON-NLS-1$
			{
				comm = ENOVAppCommandFactory.createCommand("ECW_GetHistory"); //$NON-NLS-1$
				comm.setXNodeSeqParameter("Param0", selectedXNodes); //$NON-NLS-1$
				ENOVIMessage[] messages = {};
				// A false result is only printed: the result sequence is still read, and the
				// fetched messages are not shown.
				boolean res = comm.execute();
				messages = comm.getMessages();
				if (!res) {
					System.out.println("ECW_GetHistory: error at server"); //$NON-NLS-1$
				}
				XNode[] mainXNode = comm.getXNodeSeqResult("Param0"); //$NON-NLS-1$
				// The first node of the first returned XNode is dropped, so nb nodes give nb - 1
				// entries; for example 4 returned nodes give 3 entries built from nodes 1 to 3.
				int nb = mainXNode[0].Nodes.length;
				XNode[] historyNodes = new XNode[nb - 1];
				for (int i = 1; i < nb; i++) {
					historyNodes[i - 1] = createHistoryXNode(mainXNode[0].Nodes[i]);
				}
				xnodes = historyNodes;
			} else {
				xnodes = getHistory(selectedXNodes);
			}
		} catch (org.omg.CORBA.SystemException ex) {
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMDocumentRB
							.getString("ServerDocumentHistory.ErrMessage"));
			return null;
		} catch (Exception e) {
			CommonSupport
					.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB
							.getString("ServerDocumentRef.ErrMessage")); //$NON-NLS-1$
		}
		return xnodes;
	}

	public XNode[] getHistory(XNode[] xnodes) {
		String FlagString = ""; //$NON-NLS-1$
		XNode[] result = null;
		try {
			ENOVIAppCommand lCommandGetHistory = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory
					.createCommand("EDD_GetHistoryObj"); //$NON-NLS-1$
			lCommandGetHistory.setXNodeSeqParameter("iXNodeSeq", xnodes); //$NON-NLS-1$
			((com.lanvebex.vpm.infra.ENOVIBaseCommand) lCommandGetHistory)
					.setParameter("FlagString", FlagString); //$NON-NLS-1$
			boolean res = lCommandGetHistory.execute();
			ENOVIMessage[] messages = lCommandGetHistory.getMessages();
			// On success the server messages only go to the console; on failure they are shown in
			// an error dialog and result stays null.
			if (res) {
				if ((messages != null) && (messages.length > 0)) {
					for (int i = 0; i < messages.length; i++) {
						System.out.println(messages[i]);
					}
				}
				result = lCommandGetHistory
						.getXNodeSeqResult("oXNodeSeq"); //$NON-NLS-1$
			} else {
				System.out
						.println("Server returned false for command:  " + //$NON-NLS-1$
								"EDD_GetHistoryObj"); //$NON-NLS-1$
				if ((messages != null) && (messages.length > 0)) {
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		} catch (com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException def) {
			def.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable et) {
			et.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a new node from the server node's fields, then sets Ref to the UUID and both types to
	 * ENOVIA_AFLHistory. The first attribute is overwritten with the node name, and the second,
	 * read as a string, is replaced by its translation from the change management bundle, so the
	 * node needs at least two attributes. The result is wrapped alone in an XNode named after the
	 * node and carrying env.
	 */
	private XNode createHistoryXNode(Node comm) {
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node(
				comm.UUID, comm.Ref, comm.Name, comm.AttributeList,
				comm.ContextPropertiesList, comm.Type, comm.DerivedType,
				comm.Level, comm.ChildrenCount, comm.ExpandedStatus);
		node.Ref = node.UUID;
		node.Type = "ENOVIA_AFLHistory"; //$NON-NLS-1$
		node.DerivedType = "ENOVIA_AFLHistory"; //$NON-NLS-1$
		Any anyComm = VpmUtilities.convertStringToAny(comm.Name);
		node.AttributeList[0].Value = anyComm;
		String statusName = VpmUtilities.convertAnyToString(node.AttributeList[1].Value);
		// A status with no key in the bundle makes getString throw, and that exception reaches the
		// general catch in callServerToGetHistory.
		statusName = EnoviaLanguage.ChangeManagementRB.getString(statusName);
		Any anyStatusName = VpmUtilities.convertStringToAny(statusName);
		node.AttributeList[1].Value = anyStatusName;
		Node[] sonsNodesAny = new Node[1];
		sonsNodesAny[0] = node;
		XNode xnode = new XNode("", "", sonsNodesAny); //$NON-NLS-1$ //$NON-NLS-2$
		xnode.Name = comm.Name;
		xnode.Environment = env;
		return xnode;
	}

	public void ShowHistoryView(XNode[] iNode) {
		XNode[] nodes = new XNode[1];
		nodes = callServerToGetHistory(iNode);
		showSheetView(nodes);
	}

	/**
	 * Each call builds a new sheet editor, and removeAll drops the previous scroll pane before the
	 * new one is added, so repeated setObject calls replace the table rather than stack tables.
	 */
	private void showSheetView(XNode[] results) {
		this.sheetView = new VPMSheetEditor();
		((JTable) this.sheetView)
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		((JTable) this.sheetView).sizeColumnsToFit(-1);
		this.sheetView.clear();
		this.sheetView.add(results);
		JScrollPane pane = new JScrollPane((JTable) this.sheetView,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setPreferredSize(new Dimension(400, 150));
		pane.getHorizontalScrollBar().setEnabled(true);
		pane.getVerticalScrollBar().setEnabled(true);

		this.removeAll();
		this.setLayout(new BorderLayout());
		this.add(pane, BorderLayout.CENTER);
	}

	public Component getGUI() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent iEvt) {
	}

}
