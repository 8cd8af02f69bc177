/*
 * Renders link-tree nodes as labels with an icon chosen by node kind, using fixed colours when the
 * node is selected and the tree's own colours otherwise. whereUsed nodes pick an icon by type,
 * linkRoot nodes by their XNode type, and every other node gets the generic icon.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class linkRenderer extends JLabel implements TreeCellRenderer{
	protected static ImageIcon upIcon;
	protected static ImageIcon downIcon;
	protected static ImageIcon otherIcon;
	protected static ImageIcon partInstanceIcon;
	protected static ImageIcon productInstanceIcon;
	protected static ImageIcon pcoIcon;
	protected static ImageIcon prcIcon;
	 
	static {
		// The icons load once per class. An exception stops the loading there, so that icon and
		// every icon after it stay null.
		try{
		  	upIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/linkup.gif"));
		  	downIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/linkdown.gif"));
		  	// These icon paths come from the customPE properties, so a missing key fails at this
		  	// step.
		  	otherIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Root")));
		  	partInstanceIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_Part_Instances")));
		  	productInstanceIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_Product_Instances")));
		  	pcoIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PCO")));
		  	prcIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("PRC")));
	  	}catch(Exception e){System.out.println("Couldn't load images: " + e);}
	}
	
	
	// Color used for the background and when the item is selected.
	static Color	selectedBackgroundColor = new Color(5, 51, 128);
	static Color	selectedForegroundColor = new Color(205, 205, 205);
	
	public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row, boolean hasFocus){
		// The label text is the node's toString, which is the name for ClauseLink and linkRoot.
		setText(value.toString());
		// A JLabel is transparent by default, and without opacity the background colours below
		// would not be painted.
		setOpaque (true);
		if (value instanceof whereUsed){
			whereUsed w = (whereUsed) value;
			// INFO nodes show an up or down arrow from their where-used direction, and NODE nodes
			// show an icon for their XNode type.
			switch (w.getNodeType()){
			case whereUsed.INFO: 
				if (w.getWhereUsedInfo().UpDirection)
					setIcon(upIcon);
				else setIcon(downIcon);
				break;
			case whereUsed.NODE: 
				setIcon(getIconByType(((XNode) w.getUserObject()).Type));
				break;
			default:
				break;
			}
		}
		else if (value instanceof linkRoot){
			setIcon(getIconByType(((XNode)((linkRoot) value).getUserObject()).Type));
		}
		else
		
		setIcon(otherIcon);
		// Color selected
		if  ( sel )
		{
			setBackground( selectedBackgroundColor );
			setForeground( selectedForegroundColor );
		}
		else
		{
			// if this node is not selected then set his background to fit with the current environment.
			setBackground( tree.getBackground() );
			setForeground( tree.getForeground() );
		}
		return this;
		
	}
	private ImageIcon getIconByType(String type){
		// The type must match exactly. Any unlisted type gets the generic icon.
		if (type.equals("VPMBOPartInstance")){
			return partInstanceIcon;
		}
		if (type.equals("VPMBOProductInstance")){
			return productInstanceIcon;
		}
		if (type.equals("ENOVIA_V508GenericComp")){
				return pcoIcon;
		}
		if (type.equals("ENOVIA_VPMProductRootClass")){
			return prcIcon;
		}
		return otherIcon;
		
	}
	
}
