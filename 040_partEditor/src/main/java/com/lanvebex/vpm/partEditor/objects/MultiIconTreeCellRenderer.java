/*
 * Renders a JTree node as a label that can show several icons in a row before its text. The first
 * icon added becomes the label's own icon; further icons are kept in vIconList and drawn by paint
 * just after it, in the space that setIconGap opens between icon and text. The tree calls
 * getTreeCellRendererComponent for each row, and that call sets the text, the foreground and the
 * selected flag that paint reads. A single instance is reused for every row, so this state holds
 * only the values of the row being drawn.
 */
package com.lanvebex.vpm.partEditor.objects;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

public class MultiIconTreeCellRenderer extends JLabel implements TreeCellRenderer {	
	
	/**
	 * Extra icons beyond the main one, drawn left to right after it.
	 */
	protected Vector vIconList = null; 
	protected boolean selected;
	private boolean hasFocus;
	private boolean drawsFocusBorderAroundIcon;
	protected Color textSelectionColor;
	protected Color textNonSelectionColor;
	protected Color backgroundSelectionColor;
	protected Color backgroundNonSelectionColor;
	protected Color borderSelectionColor;
	
	public MultiIconTreeCellRenderer() {
		super();
		setHorizontalAlignment(LEFT);
		setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
		setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
		setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
		setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
		setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
		drawsFocusBorderAroundIcon = false;
		vIconList = new Vector();
	}
	
	/**
	 * The first icon goes to the label itself; every later one is appended to vIconList.
	 */
	public void addIcon(ImageIcon icon) {
		if (getIcon() == null) {
			setIcon(icon);
			setDisabledIcon(icon);
		} else 
			vIconList.addElement(icon);
	}
	
	public void removeIcons() {
		if (getIcon() != null) {
			setIcon(null);
			setDisabledIcon(null);
		} else 
			vIconList.removeAllElements();
	}
	
	public void setTextSelectionColor(Color newColor) {
		textSelectionColor = newColor;
	}
    public Color getTextSelectionColor() {
    	return textSelectionColor;
    }
	    
	public void setTextNonSelectionColor(Color newColor) {
		textNonSelectionColor = newColor;
	}
	    
	public Color getTextNonSelectionColor() {
		return textNonSelectionColor;
	}
	
	public void setBackgroundSelectionColor(Color newColor) {
		backgroundSelectionColor = newColor;
	}
	    
	public Color getBackgroundSelectionColor() {
		return backgroundSelectionColor;
	}
	
	public void setBackgroundNonSelectionColor(Color newColor) {
		backgroundNonSelectionColor = newColor;
	}
	    
	public Color getBackgroundNonSelectionColor() {
		return backgroundNonSelectionColor;
	}
	
	public void setBorderSelectionColor(Color newColor) {
		borderSelectionColor = newColor;
	}
	    
	public Color getBorderSelectionColor() {
		return borderSelectionColor;
	}
	
	/**
	 * Look-and-feel font resources are replaced by null, so they are not stored on this renderer.
	 */
	public void setFont(Font font) {
		if(font instanceof FontUIResource)
			font = null;
		super.setFont(font);
	}
	
	public void setBackground(Color color) {
		if(color instanceof ColorUIResource)
			color = null;
		super.setBackground(color);
	}
	    
	/**
	 * Returns this same label, prepared for the given row; paint must follow this call to use the
	 * row's selection.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
	                                                      boolean expanded, boolean leaf, int row,
	                                                      boolean hasFocus) {
		String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
		setEnabled(tree.isEnabled());
		this.hasFocus = hasFocus;
		setText(stringValue);
		if (sel) 
			setForeground(getTextSelectionColor());
		else 
			setForeground(getTextNonSelectionColor());
		selected = sel;
		return this;
	}
	
	/**
	 * Fills the row background behind the text only, starting after all icon widths, then draws
	 * the extra icons before the label paints itself.
	 */
	public void paint(Graphics g) {
		Color bColor;
		if (selected) 
			bColor = getBackgroundSelectionColor();
		else {
			bColor = getBackgroundNonSelectionColor();
			// With no unselected colour set, falls back to the component's own background.
			if (bColor == null)
				bColor = getBackground();
		}
		int labelEndPosition = -1; 
		if (bColor != null) {
			int labelStartPosition = getLabelStartPosition();
			g.setColor(bColor);
			int width = g.getFontMetrics().stringWidth(getText());
			// Example: a 16-pixel main icon and one 16-pixel extra icon give a start of 32, so the
			// fill begins at 30 and is the text width plus 5 wide.
			if (labelStartPosition>=32)
				g.fillRect(labelStartPosition-2, 0, width+5, getHeight()-1);
			else
				g.fillRect(labelStartPosition, 0, width+6, getHeight()-1);
		}
		paintIcons(g);
		super.paint(g);
	}
	
	private void paintIcons(Graphics g) {
		for (int i=0; i<vIconList.size(); i++) 
			((ImageIcon)vIconList.elementAt(i)).paintIcon(this, g, calculatePosition(i), 0);
		// The gap is set during paint, so text placement follows the extra icons as they are when
		// painting.
		setIconGap();
	}	
	
	/**
	 * The gap equals the summed widths of the extra icons, or 4 when there are none or all are
	 * zero width.
	 */
	private void setIconGap() {
		Icon aux;
		int length = 0;
		for(int i=0; i<vIconList.size(); i++)
			length += ((Icon)vIconList.elementAt(i)).getIconWidth();
		if (length != 0)
			setIconTextGap(length);
		else
			setIconTextGap(4);
	}
	
	private int getLabelStartPosition() {
		Icon mainIcon = getIcon();
		int width = 0;
		if (mainIcon != null) {
			width = mainIcon.getIconWidth() ;
			for(int i=0; i<vIconList.size(); i++) 
				width += ((Icon)(vIconList.elementAt(i))).getIconWidth();
		}
		return width;
	}
	
	/**
	 * Example: with a 16-pixel main icon and 16-pixel extras, index 0 is drawn at x 16 and index 1
	 * at 16 + 21 = 37.
	 */
	private int calculatePosition(int index) {
		Icon mainIcon = getIcon();
		int x = 0;
		if (mainIcon != null) {
			x = mainIcon.getIconWidth();
			if (index < vIconList.size()) {
				for(int i=0; i<index; i++)
					x += ((ImageIcon)(vIconList.elementAt(i))).getIconWidth()+5;
			}
		}
		return x;
	}	
	
	/**
	 * Adds 32 pixels of width to the label's own preferred size.
	 */
	public Dimension getPreferredSize() {
		Dimension d_label = super.getPreferredSize();
		if(d_label != null)
			d_label = new Dimension(d_label.width + 32,d_label.height);
		return d_label;
	}

}
