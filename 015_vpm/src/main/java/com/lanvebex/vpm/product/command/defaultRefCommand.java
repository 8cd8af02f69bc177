/*
 * Base for commands that cut or copy tree items. A child picked from a cell's child vector becomes
 * an XNode path, goes onto the clipboard as flavors and is passed to the item instance model.
 * getSelectionXNode stores the picked position in posIndexChild, and operateCut then uses it to
 * drop that child from the vector, so selection must come before removal.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class defaultRefCommand extends Command {
	/**
	 * Child index from the last getSelectionXNode call, or -1 when none; operateCut resets it
	 * after removing that child.
	 */
	protected int posIndexChild = -1;
	protected ItemInstanceModel myModel = null;
	public void initialize() {
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
	}

	/**
	 * Passed to the model's cut call; subclasses may override it to ask for a contextual cut.
	 */
	public boolean isContextuelCut() {
		return false;
	}
	public void stop() {
	}
	public void suspend() {
		stop();
	}
	public void resume() {
	}
	public void cleanup() {
	}
	public void start() {
	}

	/**
	 * Returns false if no child is picked or the model refuses the cut. The clipboard is filled
	 * before that model call and is not undone when the cut is refused.
	 */
	protected boolean operateCut(XNode xnpath,CellTree childCell, boolean flagRefresh) {
		XNode	xnChild = null;
		// get selected child path.
		xnChild   = getSelectionXNode(childCell,(Vector)childCell.getUserObject(),"Select child");
		if (xnChild != null){
			// add the child root to the clipboard
			copyObject(xnChild,true);

			if (!myModel.cut(xnChild,xnpath,isContextuelCut()))
				return(false);
			// internal tree
			Vector vec = (Vector) childCell.getUserObject();
			// remove the object just cut. A cell without a child vector was itself the object cut.
			if (vec != null)
				vec.removeElementAt(posIndexChild);
			posIndexChild =-1;
			// Remaining children trigger a refresh only when flagRefresh is set; a cell with no
			// vector, or one just emptied, fires CUT_XNODE_IN_VIEW instead.
			if (vec != null && vec.size() > 0){
				if (flagRefresh)
					myModel.updateXNode(childCell,childCell.getXNode());
   		}
    	else
    		// no child left
    		myModel.fireInstanceEvent(new InstanceEvent(this,childCell,InstanceEvent.CUT_XNODE_IN_VIEW));
		}
		else
			return(false);
		return(true);
	}

	/**
	 * One NodeFlavor per path node, in order, goes on the shared clipboard with the instance view
	 * as owner. Only a copy also calls the model, since operateCut does the model work for a cut.
	 */
	protected void copyObject(XNode xnode,boolean bCut) {
		int size = xnode.Nodes.length;
		NodeFlavor[] ndflav = new NodeFlavor[size];
		for (int i=0;i < size;i++){
			Node node = xnode.Nodes[i];
    					byte[] uuid = new byte[node.UUID.length];
    					uuid = node.UUID;
    	ndflav[i] =
    		new NodeFlavor( uuid,
    										node.Type,node.Name,
    										node.Level,
    										node.Name);
		}
		XNodeFlavor xnodeFlav = new XNodeFlavor(xnode.Name,xnode.Type,ndflav);
		QueryXNodeFlavor queryXFlavor = new QueryXNodeFlavor(xnodeFlav);
		// add selection to the CATlet clipboard.
		VPMClipboard.clipboard.setContents(queryXFlavor,
										(instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class));
  		if (!bCut)
  			myModel.copy(xnode);
	}

	/**
	 * Always returns false after asking the user, in an error dialog, to lock the cell.
	 */
	protected boolean checkLockOnObject(CellTree celTree){
		boolean result = false;
		JOptionPane.showMessageDialog((Component)getMasterCATlet(),
						new StringBuffer().append("You must lock ").append(celTree).toString(),"",
						JOptionPane.ERROR_MESSAGE);
		return (result);
	}

	/**
	 * One child is taken without asking, and two or more go to the user. An empty vector or no
	 * pick leaves posIndexChild at -1 and returns null.
	 */
	protected XNode getSelectionXNode(CellTree cellTree,
															Vector vecChild,String msg){
		XNode xnResult = null;
		Node node = null;
		if (vecChild == null){
			// no sub node take the given tree.
			xnResult = cellTree.getXNode();
		}
		else {
			int childSize = vecChild.size();
			posIndexChild = (childSize > 0) ? 0 : -1;
			if (childSize > 1){
				// let the user choose a child
				posIndexChild = 	getSelectedObject(vecChild,childSize,msg);
			}
			if (posIndexChild != -1){
				node = (Node)vecChild.elementAt(posIndexChild);
				xnResult = buildNewXNode(cellTree,node);
			}
		}
		return(xnResult);
	}

	private XNode buildNewXNode(CellTree cellTree,Node node){
		XNode	xnResult = null;
		String parentType = null;
		xnResult = null;
		// Types 8 and 9 append the child node to the cell's path and differ only in the parent
		// type passed; other types return the cell's XNode and ignore the node.
		switch(cellTree.getType()){
			case 8:
				parentType = "VPMBOPartInstance";
				xnResult = VpmUtilities.addNodeToXNode(cellTree.getXNode().Name,
														parentType
														,cellTree.getXNode(),
														node);
				break;
			case 9:
				parentType = "VPMBOProductInstance";
				xnResult = VpmUtilities.addNodeToXNode(cellTree.getXNode().Name,
														parentType
														,cellTree.getXNode(),
														node);
				break;
			default:
				xnResult = cellTree.getXNode();
		}
		return(xnResult);
	}

	/**
	 * On OK returns the selected index among the listed names, so picking the second of three
	 * gives 1; any other answer gives -1.
	 */
	protected int getSelectedObject(Vector vecObject,int iSize,String msg){
		int resu = -1;
		int iRet = 0;
		Object[] myObjects = new Object[iSize];
		for (int i=0; i < iSize;i++)
			myObjects[i] = ((Node)(vecObject.elementAt(i))).Name;
		checkList chckList = new checkList(myObjects);
		iRet = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(),
												chckList.getUI(),
												msg,
												JOptionPane.OK_CANCEL_OPTION);
		if (iRet == JOptionPane.OK_OPTION) // OK
			resu = chckList.getJList().getSelectedIndex();
		return(resu);
	}

}
