/*
 * Shows the where-used links of a node as a lazily loaded tree. setObject builds a fresh root with
 * one child per where-used type returned for the node, or a single "No link" child when that list
 * is empty, and makes it the tree model's root. Expanding a node calls its openLink, which loads
 * that node's children at that moment.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.singleIDL.command.VDQ_WhereUsedTypes;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

public class whereUsedPanel extends JScrollPane implements
		TreeWillExpandListener, VPMIdentityCardInterface {

	protected VpmJTree treeWhereUsed = new VpmJTree();

	public whereUsedPanel() {
		super();

		treeWhereUsed.addTreeWillExpandListener(this);
		treeWhereUsed.setShowsRootHandles(true);
		treeWhereUsed.setCellRenderer(new linkRenderer());

		getViewport().add(treeWhereUsed);
	}

	public void setServerParameters(String serverHost, String serverIOR) {

	}

	public boolean isEnabled(XNode myObject, VPMCurrentConfigContext ctx) {

		return true;
	}

	public void setObject(XNode myObject, VPMCurrentConfigContext ctx) {
		linkRoot root = new linkRoot();

		root.setFaher(myObject);
		WhereUsedInfo[] returnedLinks = VDQ_WhereUsedTypes
				.WhereUsedTypes(myObject);
		// On a null result, the tree keeps showing the previous object's links.
		if (returnedLinks == null)
			return;
		int linksCount = returnedLinks.length;
		if (linksCount != 0) {
			for (int idx = 0; idx < linksCount; idx++) {
				whereUsed link = new whereUsed(returnedLinks[idx]);
				link.setFaher(myObject);
				root.add(link);
			}
		} else {
			whereUsed link = new whereUsed("No link");
			link.setFaher(myObject);
			root.add(link);
		}

		// link updating
		((DefaultTreeModel) treeWhereUsed.getModel()).setRoot(root);
		((DefaultTreeModel) treeWhereUsed.getModel()).reload();
	}

	public void treeWillCollapse(TreeExpansionEvent evt) {

	}

	public void treeWillExpand(TreeExpansionEvent evt) {
		// Runs before the node opens, so children added by openLink appear in the same expansion.
		linkObject expandedNode = (linkObject) evt.getPath()
				.getLastPathComponent();
		expandedNode.openLink();
	}
}
