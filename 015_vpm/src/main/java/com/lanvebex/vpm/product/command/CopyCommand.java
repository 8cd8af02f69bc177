/*
 * Copies the current instance tree selection, or the cells handed over through setObjects, to the
 * VPM clipboard as transferable flavors. If the first cell is the product root class, only a clone
 * of the current root class goes on the clipboard, wrapped in PRCFlavor, and only if it is
 * configured. Otherwise the selected XNodes are passed to the model's copySeq, and each is
 * converted into an XNodeFlavor made of NodeFlavors; one cell yields a QueryXNodeFlavor, several
 * yield a QueryXNodeSeqFlavor. In view types 3 and 5, the cell's user object holds candidate
 * nodes, and the user may be asked to pick one, which buildNewXNode joins to the cell's XNode.
 * setObjects and stop toggle the flag that decides where start reads its selection from.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * <br><B>Class: CopyCommand</B>
 * <br><B>Abstract</B> Copies the current selection to the VPM clipboard
 */

public class CopyCommand extends Command {

	/**
	 * Cells to copy, read from the model in start or supplied by setObjects.
	 */
	private CellTree[] selection = null;
	/**
	 * Set by setObjects so start keeps the supplied cells instead of reading the model; stop
	 * clears it.
	 */
	private boolean invokedFromCut = false;

	/**
	 * One-slot arrays filled in initialize; start casts slot 0 to ItemInstanceModel and
	 * instanceClassView.
	 */
	public CopyCommand() {
		super();
		models = new Model[1];
		views = new ViewInterface[1];
	}

	public void initialize() {
		models[0] = ((VpmApplicationCATlet) getMasterCATlet())
				.getItemInstanceModel();
		views[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView(
				instanceClassView.class);
	}

	/**
	* Method : start.
	*
	* Copy the selection ... A copy...
	*/
	public void start() {
		if (! invokedFromCut)
			selection = ((ItemInstanceModel) models[0]).getCurrentSelection();
		if (selection != null) {

			// Only the first cell decides the path taken; a null XNode ends the command without
			// touching the clipboard.
			XNode copy = selection[0].getXNode();
			if (copy == null) {
				this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return ;
			}

			// if the user select the ProductClass upper, then we create the
			// corresponding PRCFlavor
			if (copy.Type.equals("ENOVIA_VPMProductRootClass")) {
				productClass prc =
					((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass();
				// An unconfigured root class puts nothing on the clipboard and only shows
				// CopyFailed; any other selected cells are ignored in this branch.
				if (prc.isConfigured()){
					PRCFlavor prcFlavor = new PRCFlavor((productClass) prc.clone());
					VPMClipboard.clipboard.setContents(prcFlavor, ((instanceClassView) views[0]));
					((VpmApplicationCATlet) getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
				}
				else ((VpmApplicationCATlet) getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
				this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}

			// With several cells, copySeq receives every cell's XNode before any flavor is built.
			if (selection.length != 1) { // several selection in the tree
				XNode tabMultiNode[] = new XNode[selection.length];
				// Tout copier
				for (int i = 0; i < selection.length; i++)
					tabMultiNode[i] = selection[i].getXNode();

				((ItemInstanceModel) models[0]).copySeq(tabMultiNode);

				XNodeFlavor xnfa[] = new XNodeFlavor[selection.length];
				/** Pour chaque element selectionne :*/
				for (int i = 0; i < selection.length; i++) {
					XNode copyBuffer = null;
					// In view types 3 and 5, the copied XNode comes from the cell's candidate
					// list; a null result, for example after Cancel, ends the copy before the
					// clipboard is set, although copySeq has already run.
					if (((instanceClassView) views[0]).getTypeView() == 3
							|| ((instanceClassView) views[0]).getTypeView()
									== 5) {
						copyBuffer =	managePDMViewSeq(((instanceClassView) views[0]).getTypeView(), selection[i]);
					} else {
						copyBuffer = selection[i].getXNode();
					}
					if (copyBuffer == null) {
						this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						return ;
					}

					//Conversion en Flavor
					NodeFlavor tab[] = new NodeFlavor[copyBuffer.Nodes.length];
					// Each Node becomes one NodeFlavor, so an XNode with 3 nodes gives 3 entries;
					// the UUID bytes go into a fresh array, and the node name is passed both as
					// the name and as the last argument.
					for (int j = 0; j < copyBuffer.Nodes.length; j++) {
						Node current = copyBuffer.Nodes[j];
						byte[] uuidArray = new byte[current.UUID.length];
						System.arraycopy(current.UUID, 0, uuidArray, 0, current.UUID.length);
						tab[j] =
								new NodeFlavor(
									uuidArray,
									current.Type,
									current.Name,
									current.Level,
									current.Name);
					}
					XNodeFlavor nodeFlavorToDrag =
						new XNodeFlavor(copyBuffer.Name, copyBuffer.Type, tab);
					xnfa[i] = nodeFlavorToDrag;
				}

				//Le tableau de QueryNodeFlavor
				QueryXNodeSeqFlavor qnf = new QueryXNodeSeqFlavor(xnfa);

				// The instance view is passed as the clipboard owner.
				VPMClipboard.clipboard.setContents(qnf, ((instanceClassView) views[0]));

			} else {  // one node is selected

				XNode copyBuffer = null;
				if (((instanceClassView) views[0]).getTypeView() == 3 || 
					((instanceClassView) views[0]).getTypeView() == 5) {
					if (selection != null) {
						copyBuffer = managePDMView(((instanceClassView) views[0]).getTypeView(), selection);						
					}
				} else {
					copyBuffer = selection[0].getXNode();
				}
				// On the single-cell path, copySeq runs only when an XNode was obtained, unlike
				// the multi-cell path.
				if (copyBuffer != null) {

					XNode tabMultiNode[] = new XNode[selection.length];
					// Tout copier
					for (int i = 0; i < selection.length; i++)
						tabMultiNode[i] = selection[i].getXNode();

					((ItemInstanceModel) models[0]).copySeq(tabMultiNode);

					//Conversion en Flavor
					NodeFlavor tab[] = new NodeFlavor[copyBuffer.Nodes.length];
					for (int i = 0; i < copyBuffer.Nodes.length; i++) {
						Node current = copyBuffer.Nodes[i];
						byte[] uuidArray = new byte[current.UUID.length];
						System.arraycopy(current.UUID, 0, uuidArray, 0, current.UUID.length);
						tab[i] =
							new NodeFlavor(
								uuidArray,
								current.Type,
								current.Name,
								current.Level,
								current.Name);
					}
					XNodeFlavor nodeFlavorToDrag =
						new XNodeFlavor(copyBuffer.Name, copyBuffer.Type, tab);
					// A single cell is wrapped in the single-node query flavor instead of the
					// sequence flavor.
					QueryXNodeFlavor qnf = new QueryXNodeFlavor(nodeFlavorToDrag);

					VPMClipboard.clipboard.setContents(qnf, ((instanceClassView) views[0]));
				}
			}
		}
		// ON sort meme en cas d'annulation
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}


	/**
	 * Reads the candidates: in view 3 the user object is the Vector itself, in view 5 it is an
	 * Object[] whose index 2 holds the Vector. Other view types leave v null and return null. With
	 * one candidate it is used directly; with several, their names are listed in a checkList
	 * inside an OK/Cancel dialog.
	 */
	protected XNode managePDMViewSeq(int viewType, CellTree node) {
		XNode toReturn = null;
		if (node.getUserObject() != null) {
			Vector v = null;
			switch (viewType) {
				case 3 :
					v = (Vector) node.getUserObject();
					break;
				case 5 :
					v = (Vector) ((Object[]) node.getUserObject())[2];
					break;
			}
			if (v != null) {
				int nbElem = v.size();
				if (nbElem > 1) {
					String[] elem = new String[nbElem];
					for (int i = 0; i < nbElem; i++)
						elem[i] = ((Node) v.elementAt(i)).Name;
					checkList cl = new checkList(elem);

					// Example: candidates [A, B] show two names; OK with B selected (index 1)
					// builds from B, while Cancel or OK with nothing selected returns null.
					if (CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), cl.getUI(), "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
						if (cl.getJList().getSelectedIndex() >= 0) {
							Node findNode = ((Node) v.elementAt(cl.getJList().getSelectedIndex()));
							toReturn = buildNewXNode(node, findNode);
						}
					}
				} else {
					Node findNode = ((Node) v.elementAt(0));
					toReturn = buildNewXNode(node, findNode);
				}
			}
		}
		return toReturn;
	}

	/**
	 * Same as managePDMViewSeq, but it reads only the first cell of the array.
	 */
	protected XNode managePDMView(int viewType, CellTree[] node) {
		CellTree firstNode = node[0];
		XNode toReturn = null;
		if (firstNode.getUserObject() != null) {
			Vector v = null;
			switch (viewType) {
				case 3 :
					v = (Vector) firstNode.getUserObject();
					break;
				case 5 :
					v = (Vector) ((Object[]) firstNode.getUserObject())[2];
					break;
			}
			if (v != null) {
				int nbElem = v.size();
				if (nbElem > 1) {
					String[] elem = new String[nbElem];
					for (int i = 0; i < nbElem; i++)
						elem[i] = ((Node) v.elementAt(i)).Name;
					checkList cl = new checkList(elem);

					if (CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), cl.getUI(), "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
						if (cl.getJList().getSelectedIndex() >= 0) {
							Node findNode = ((Node) v.elementAt(cl.getJList().getSelectedIndex()));
							toReturn = buildNewXNode(firstNode, findNode);
						}
					}
				} else {
					Node findNode = ((Node) v.elementAt(0));
					toReturn = buildNewXNode(firstNode, findNode);
				}
			}
		}
		return toReturn;
	}

	/**
	 * Cell type 8 joins the candidate to the cell's XNode as a VPMBOPartInstance, and type 9 as a
	 * VPMBOProductInstance, both under the cell XNode's name; any other type returns the cell's
	 * XNode and ignores the candidate.
	 */
	private XNode buildNewXNode(CellTree cellNode, Node findNode) {
		XNode toReturn = null;
		XNode addNode = null;
		switch (cellNode.getType()) {
			case 8 :
				addNode =
						VpmUtilities.addNodeToXNode(
							cellNode.getXNode().Name,
							"VPMBOPartInstance",
							cellNode.getXNode(),
							findNode);
				toReturn = addNode;
				break;
			case 9 :
				addNode =
						VpmUtilities.addNodeToXNode(
							cellNode.getXNode().Name,
							"VPMBOProductInstance",
							cellNode.getXNode(),
							findNode);
				toReturn = addNode;
				break;
			default :
				toReturn = cellNode.getXNode();
				break;
		}
		return toReturn;
	}

	/**
	 * stop
	 */
	public void stop() {
		// Clears the flag so the next start reads the selection from the model again.
		invokedFromCut = false;
	}

	/***************************************************************************
	 * cleanup
	 */
	public void cleanup() {
	}

	/**
	 * resume
	 */
	public void resume() {
	}

	/**
	 * suspend
	 */
	public void suspend() {
	}

	/**
	 * setObjects
	 */
	public void setObjects(CellTree[] user) {
		// Supplies the cells for the next start and stops it from reading the model selection.
		selection = user;
		invokedFromCut = true;
	}

	/**
	 * This little class is just a Tranferable container in order to put the PRC on the clipboard
	 */
	private class PRCFlavor implements Transferable {

		/**
		 * Holds the clone of the product root class, so later changes to the current root class do
		 * not reach the clipboard copy.
		 */
		private productClass myPRC;

		public PRCFlavor(productClass prc) {
			super();
			myPRC = prc;
		}

		public DataFlavor[] getTransferDataFlavors() {
			DataFlavor tab[] = {VPMDatasFlavor.configuratedPRCFlavor};
			return tab;
			}
		public boolean isDataFlavorSupported(DataFlavor flavorToCheck) {
			// Uses reference equality, so only the exact configuratedPRCFlavor instance is
			// accepted; getTransferData throws UnsupportedFlavorException for any other flavor.
			return flavorToCheck == VPMDatasFlavor.configuratedPRCFlavor;
			}
		public Object getTransferData(DataFlavor searchedFlavor) 
			throws UnsupportedFlavorException, IOException 
				{
				if ( !isDataFlavorSupported(searchedFlavor)) throw new UnsupportedFlavorException(searchedFlavor); 
				else return (Object) myPRC;
				}
	}

}
