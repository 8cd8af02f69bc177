package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * The cell in the top left corner of a CATTableTree, above the line titles and left of the
 * column titles. It is a real child of the sheet: clicking it toggles its selection, which the
 * sheet uses to show or hide the macro row of the column header.
 */
public class CATCellCorner extends CATCell
{
	private ImageIcon icon = null;

	public CATCellCorner()
	{
		background = CATCellTitle.TITLE_BACKGROUND;
		editable = false;
		setSize(20, 25);
	}

	public void setIcon(ImageIcon icon)
	{
		this.icon = icon;
		repaint();
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	public void paint(Graphics g, Rectangle r)
	{
		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);
		if (icon != null && icon.getIconWidth() > 0)
		{
			icon.paintIcon(this, g, r.x + (r.width - icon.getIconWidth()) / 2, r.y + (Math.min(r.height, 25) - icon.getIconHeight()) / 2);
		}
		g.setColor(selected ? Color.gray : Color.white);
		g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
		g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
		g.setColor(selected ? Color.white : Color.gray);
		g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
	}
}
