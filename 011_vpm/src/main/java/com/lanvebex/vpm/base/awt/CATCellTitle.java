package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Title of a line or of a column of a CATTableTree. The header panels paint it; the sheet uses
 * its size for the layout, a zero size hiding the line or column. A hidden title (setVisible
 * false) reports a zero width for a column and keeps the size it was given for when it is shown
 * again.
 */
public class CATCellTitle extends CATCell
{
	static final Color TITLE_BACKGROUND = new Color(212, 208, 200);
	static final int TEXT_GAP = 4;
	/**
	 * Height of a title before the sheet lays it out: the height of the column header.
	 */
	static final int TITLE_HEIGHT = 25;

	private String text;
	private boolean showLeftBorder = true;
	private boolean showRightBorder = true;
	private boolean showBorders = true;
	private boolean resizeTitle = true;
	private boolean sorted = false;
	/**
	 * Flipped by each click on the title; a sorted title shows it as the direction of its arrow.
	 */
	private boolean clicked = false;

	public CATCellTitle(String text, Font font)
	{
		this.text = (text == null) ? "" : text;
		this.font = font;
		background = TITLE_BACKGROUND;
		editable = false;
		setSize(getPreferredSize().width, TITLE_HEIGHT);
	}

	public void setText(String text)
	{
		this.text = (text == null) ? "" : text;
		resizeCell = true;
	}

	public String getText()
	{
		return text;
	}

	public void setLabel(String label)
	{
		setText(label);
	}

	public String getString()
	{
		return text;
	}

	public void setShowBorders(boolean b)
	{
		showBorders = b;
		showLeftBorder = b;
		showRightBorder = b;
	}

	public void setShowLeftBorder(boolean b)
	{
		showLeftBorder = b;
	}

	public void setShowRightBorder(boolean b)
	{
		showRightBorder = b;
	}

	public void setResizeTitle(boolean b)
	{
		resizeTitle = b;
	}

	public boolean canResizeTitle()
	{
		return resizeTitle;
	}

	public void setSorted(boolean b)
	{
		sorted = b;
	}

	public boolean isSorted()
	{
		return sorted;
	}

	public void clicOnCell()
	{
		clicked = !clicked;
	}

	/**
	 * A hidden title takes no width, so its column is skipped by the layout.
	 */
	public Dimension getSize()
	{
		Dimension d = super.getSize();
		if (!isVisible()) d.width = 0;
		return d;
	}

	public Dimension getPreferredSize()
	{
		if (!isVisible()) return new Dimension(0, DEFAULT_HEIGHT);
		return new Dimension(Math.max(20, textWidth(text) + 2 * TEXT_GAP + (sorted ? 10 : 0)), DEFAULT_HEIGHT);
	}

	public void paint(Graphics g, Rectangle r)
	{
		if (r.width <= 0 || r.height <= 0) return;
		g.setColor(selected ? SELECTION_BACKGROUND : background);
		g.fillRect(r.x, r.y, r.width, r.height);
		int textX = r.x + TEXT_GAP;
		drawText(g, r, text, textX, false);
		if (sorted)
		{
			// Small arrow at the right edge of a sortable title.
			int ax = r.x + r.width - 10;
			int ay = r.y + r.height / 2;
			g.setColor(Color.darkGray);
			if (clicked) g.fillPolygon(new int[]{ax, ax + 6, ax + 3}, new int[]{ay + 2, ay + 2, ay - 2}, 3);
			else g.fillPolygon(new int[]{ax, ax + 6, ax + 3}, new int[]{ay - 2, ay - 2, ay + 2}, 3);
		}
		if (showBorders || showLeftBorder || showRightBorder)
		{
			g.setColor(Color.white);
			if (showLeftBorder) g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
			g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
			g.setColor(Color.gray);
			if (showRightBorder) g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
			g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
		}
	}
}
