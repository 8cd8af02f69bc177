/*
 * Draws each alternate-part tree cell, choosing its name, font and icons from the node's type and
 * lock state. getTreeCellRendererComponent lets the superclass prepare the cell and clears its
 * icon list. It then delegates to setPartView for partTreeNode values, or shows an expanded or
 * collapsed image for any other value. Icons are appended through setIcon, so a locked part
 * version shows both its version icon and the lock icon. Images loaded by path go through a
 * per-renderer cache.
 */
package com.lanvebex.vpm.alternatePart.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.MultiIconTreeCellRenderer;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;

public class alternatePartRenderer extends MultiIconTreeCellRenderer {
	private static final String PART_EXPANDED = "Resources/mp_expanded.gif";
	private static final String PART_COLLAPSED = "Resources/mp_collapsed.gif";
	/**
	 * Path of the lock image, read from a shared properties source when the class loads.
	 */
	private static final String PART_LOCKED = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLocked");

	static Color selectedBackgroundColor = new Color(5, 51, 128);
	static Color selectedForegroundColor = new Color(205, 205, 205);

	/**
	 * Maps image path to loaded icon; only successful loads are stored, so a failed path is
	 * retried on the next call.
	 */
	private Hashtable imageBank = new Hashtable();
	private Font boldFont;
	private Font defaultFont;
	private Font italicFont;

	protected static ImageIcon PartIcon;
	protected static ImageIcon rootIcon;


	public alternatePartRenderer() {
		super();
		initFonts();
	}

	private void initFonts() {
		defaultFont = new Font("Helvetica", Font.PLAIN, 12);
		boldFont = new Font("Helvetica", Font.BOLD, 12);
		italicFont = new Font("Hevetica", Font.ITALIC, 10);
	}

	private ImageIcon getImageIcon(String imageName) {

		ImageIcon icon = (ImageIcon) imageBank.get(imageName);
		if (icon != null)
			return icon;

		try{
			Image img = ImageLoader.loadImagefromClassRoot(imageName);
			if (img==null) {
				partEditorModel.partEditorTrace.println("partTreeCellRendering image FAILED.");
				return null;
			}
			icon = new ImageIcon(img);
			imageBank.put(imageName, icon);
			return icon;
		}
		catch(Exception e) {
			partEditorModel.partEditorTrace.println("treeCellRendImgFail");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Appends rather than replaces, so removeIcons must run before each cell's icons are chosen.
	 */
	public void setIcon(ImageIcon icon) {
		this.addIcon(icon);
	}

	/**
	 * define icon and font to display
	 */
	private void setPartView(partTreeNode node) {

		this.removeIcons(); 

		// A trimmed PART_TREE_ROOT gets root text, an exact version type gets the version icon,
		// and any other non-null type gets no type icon.
		String nodeType = ((VpmCorbaNode) node).getNode().Type;

		if (nodeType == null) {
			partEditorModel.partEditorTrace.println("treeCellRenderPartisNull");
		} else if (nodeType.trim().equals("PART_TREE_ROOT")) {
			setRootView(node);
		} else if (nodeType.equals("ENOVIA_VPMPartVersion")) {
			String vpmPartVersion = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPartVersion");
			// Loaded on every render without going through imageBank, and kept in the shared
			// static PartIcon.
			PartIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(vpmPartVersion));
			this.setIcon(PartIcon);
		}

		// Both branches set the text to the node name, so this replaces the text chosen by
		// setRootView.
		if (node.isLocked()) {
			setLockPartView(node);
		} else {
			this.setText(((VpmCorbaNode) node).getXNode().Name);
			this.setFont(defaultFont);
		}

	}
	/*
	 * Define text and font to display for the tree root
	 */
	private void setRootView(partTreeNode node) { 
		this.setText("Part Tree");
		this.setFont(defaultFont);
	}

	/*
	 * Define text, font and lock icon to display for a locked part
	 */
	private void setLockPartView(partTreeNode node) {
		this.setText(((VpmCorbaNode) node).getXNode().Name);
		this.setFont(defaultFont);
		this.setIcon(getImageIcon(PART_LOCKED));
	}

	/**
	 * Customized method to be able to display icons in the tree, See MultiIconTreeRenderer class.
	 */
	public Component getTreeCellRendererComponent(JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {

		// Although written through this, the field is static, so every renderer instance sees the
		// colour read from UIManager.
		this.selectedBackgroundColor = UIManager.getColor("Tree.backgroundSelectionColor");

		this.setText(value.toString());

		super.getTreeCellRendererComponent(tree, value, sel,
				expanded, leaf, row,
				hasFocus);

		// Clears icons before the branch below, so each cell shows only the icons picked for its
		// own value.
		this.removeIcons();

		if (value instanceof partTreeNode) {
			setPartView((partTreeNode) value);

		} else {
			// set the tree image
			if (expanded || sel) {
				this.setIcon(getImageIcon(PART_EXPANDED));
			} else {
				this.setIcon(getImageIcon(PART_COLLAPSED));
			}
		}
		return this;
	}
}
