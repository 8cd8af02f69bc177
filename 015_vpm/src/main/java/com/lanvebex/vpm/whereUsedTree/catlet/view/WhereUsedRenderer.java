/*
 * Renders each row of the where-used tree as a label with an icon picked by the row's kind. An
 * INFO node gets the up or down icon from its where-used info, a NODE node or the root gets an
 * icon looked up from its XNode type, and anything else gets a fixed icon. Icon image paths come
 * from VpmUtilities.customPE properties: the fixed icons are loaded once in the static block, and
 * type icons are loaded per call.
 */
package com.lanvebex.vpm.whereUsedTree.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.link.linkRoot;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class WhereUsedRenderer
	extends JLabel
	implements TreeCellRenderer
{
	protected static	ImageIcon	upIcon;
	protected static	ImageIcon	downIcon;
	protected static	ImageIcon	otherIcon;
	protected static	ImageIcon	partInstanceIcon;
	protected static	ImageIcon	productInstanceIcon;
	protected static	ImageIcon	pcoIcon;
	protected static	ImageIcon	prcIcon;

	static {
		// Any exception is swallowed, so a failed load leaves that icon and those after it null,
		// and rows using them show no icon.
		try{
			upIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLinkUp")));
			downIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLinkUp")));
			otherIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("Root")));
			partInstanceIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_Part_Instances")));
			productInstanceIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_Product_Instances")));
			pcoIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("PCO")));
			prcIcon = new ImageIcon(	ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("PRC")));
		}catch (Exception exc) {}

	}

	public Component getTreeCellRendererComponent(JTree tree, 
												  Object value, 
												  boolean selected, 
												  boolean expanded, 
												  boolean leaf, 
												  int row, 
												  boolean hasFocus) {
		// For a WhereUsedNode this is the alias of its where-used info, or its group label.
		setText(value.toString());
		// JLabel is not opaque by default, and without this the background colors set below would
		// not be painted.
		setOpaque (true);
		if( value instanceof WhereUsedNode){
			WhereUsedNode node = (WhereUsedNode) value;
			switch(node.getNodeType()){
				case WhereUsedNode.INFO : if(node.getWhereUsedInfo().UpDirection)
											setIcon(upIcon);
										  else setIcon(downIcon);
										  break;

				case WhereUsedNode.NODE:
							XNode xNode = (XNode) (((DefaultMutableTreeNode)node).getUserObject());
							setIcon(getIconByType(xNode.Type));
							break;
			}
		}
		else if(value instanceof linkRoot) {
			XNode xNode = (XNode) (((linkRoot)value).getUserObject());
			setIcon(getIconByType(xNode.Type));
		}
		else setIcon(otherIcon);
		if (selected) {
			setBackground (UIManager.getColor("Tree.selectionBackground"));
			setForeground (UIManager.getColor("Tree.selectionForeground"));
		} else {
			setBackground (tree.getBackground());
			setForeground (tree.getForeground());
		}

		return this;
	}

	/**
	 * Reads the image path under "IE_" plus the type; for example, type Part reads IE_Part. With
	 * no such property it returns null and the row shows no icon.
	 */
	private ImageIcon getIconByType(String type) {
		ImageIcon icon = null;
			String s = VpmUtilities.customPE.getProperty("IE_"+type);
			if (s != null) icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(s));
			return icon;
	}
}
