package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Cell of the macro row of a column header (shown when the corner is selected). A column with a
 * macro shows a button that runs it; a column without one shows an empty cell.
 */
public class CATCellMacro extends CATCell
{
	private MacroInterface macro;

	public CATCellMacro(MacroInterface macro)
	{
		this.macro = macro;
		background = CATCellTitle.TITLE_BACKGROUND;
		editable = false;
		setSize(20, 25);
	}

	public MacroInterface getMacro()
	{
		return macro;
	}

	/**
	 * True when a macro is attached; the sheet has already checked that the point is in this
	 * cell.
	 */
	public boolean isRunMacro(Point p)
	{
		return macro != null;
	}

	public void runMacro(int column)
	{
		if (macro != null) macro.runMacro(column);
	}

	public void paint(Graphics g, Rectangle r)
	{
		if (r.width <= 0 || r.height <= 0) return;
		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);
		if (macro != null)
		{
			int s = Math.min(12, Math.min(r.width, r.height) - 4);
			int x = r.x + (r.width - s) / 2;
			int y = r.y + (r.height - s) / 2;
			g.setColor(Color.white);
			g.drawRect(x, y, s, s);
			g.setColor(Color.darkGray);
			g.fillPolygon(new int[]{x + 3, x + 3, x + s - 2}, new int[]{y + 2, y + s - 2, y + s / 2}, 3);
		}
		g.setColor(Color.gray);
		g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
	}
}
