package com.lanvebex.vpm.extendedAttributes.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 *	
 *	TreeRenderer of the CAT Extended Attributes Tab view.
 */
public class ExtendedAttributesTreeRenderer extends JPanel implements TreeCellRenderer{
	private Trace ExtendedAttributesTrace;

	TreeCellRenderer dflt = new DefaultTreeCellRenderer();
	
	protected AttributCustoView attrcustview = null;	

	public ExtendedAttributesTreeRenderer() {
		super();
		this.ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes");
		ExtendedAttributesTrace.println("In ExtendedAttributesTreeRenderer()");	}

	/**
	 * 
	 * Method who return the rendering component of the current value.
	 * Leaf extension nodes below the first row are rendered with the custom
	 * attributes view; all other nodes use the default tree cell renderer.
	 * 
	 * @param tree The current JTree
	 * @param value The value of the current node
	 * @param selected If True the node is selected
	 * @param expanded If True the node is expanded
	 * @param leaf If True the node is a leaf
	 * @param row The row index of the node
	 * @param hasFocus If True the current node has focus.
	 * 
	 * @return The rendering component of the current value
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		ExtendedAttributesTrace.println("row is " + row);
		// Only leaves below the first row get an attribute view. Row 0, every non-leaf, and leaves
		// that are not ExtensionTreeNode fall through to the default renderer.
		if (leaf && row > 0) {			
			if (value instanceof ExtensionTreeNode)	{
				ExtendedAttributesTrace.println("value is " + value);

				ExtensionTreeNode node = (ExtensionTreeNode) value;
				XNode tp = node.getXNode();
				
				VpmUtilities.dumpXNode(tp);
				
				// In the two-node case one model is shared by both views.
				AttributsCustoModel AttCusModel = new AttributsCustoModel();

				// An XNode with exactly two nodes is split into two single-node XNodes, each shown
				// in its own view. Any other count, including one or zero, is shown as one view of
				// the whole XNode.
				if (tp.Nodes.length == 2)
				{
					JPanel compositeView = null;
					AttributCustoView view1 = null;
					AttributCustoView view2 = null;
					Node Nodes1[] = new Node[1];
					Node Nodes2[] = new Node[1];
					ExtendedAttributesTrace.println("The XNode has two nodes....");
					Nodes1[0] = tp.Nodes[0];
					Nodes2[0] = tp.Nodes[1];
					XNode xNode1 = new XNode(tp.Nodes[0].Name, tp.Nodes[0].Type, tp.Environment, Nodes1);
					VpmUtilities.dumpXNode(xNode1);
					XNode xNode2 = new XNode(tp.Nodes[1].Name, tp.Nodes[1].Type, tp.Environment, Nodes2);
					VpmUtilities.dumpXNode(xNode2);
					
					view1 = new AttributCustoView("read", xNode1, AttCusModel, xNode1.Type, "CATVpmVDABrowse", null);
					view1.InitializeView();
					view1.setVisibleToolBar(false);
					view1.repaint();
					// Two rows and one column, so the first node's view sits above the second's.
					compositeView = new JPanel(new GridLayout(2,1));
					compositeView.add(view1);

					view2 = new AttributCustoView("read", xNode2, AttCusModel, xNode2.Type, "CATVpmVDABrowse", null);
					view2.InitializeView();
					view2.setVisibleToolBar(false);
					view2.repaint();
					compositeView.add(view2);

					return compositeView;
				}
				else
				{
					// A new view is built on every call, and this field keeps only the latest one.
					attrcustview = new AttributCustoView("read", tp, AttCusModel, tp.Type, "CATVpmVDABrowse", null);
					attrcustview.InitializeView();
					attrcustview.setVisibleToolBar(false);
					attrcustview.repaint();
					attrcustview.setBorder(new EtchedBorder());
					return attrcustview;
				}
			}
		}
		ExtendedAttributesTrace.println("In getTreeCellRendererComponent()");
		return dflt.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,hasFocus);
	}
}
