package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Column header of a CATTableTree: the column titles in display order and, while the corner is
 * selected (header 50 high), the macro cells of the columns under them.
 */
class ColumnHeaderPanel extends CATPanelView
{
	/**
	 * Height of the title row; the macro row starts below it.
	 */
	static final int TITLE_HEIGHT = 25;

	private Image background;

	ColumnHeaderPanel(CATTableTree tree, Image background)
	{
		super(tree);
		this.background = background;
	}

	public void paint(Graphics g)
	{
		Rectangle clip = g.getClipBounds();
		if (clip == null) clip = new Rectangle(0, 0, getWidth(), getHeight());
		if (background != null && background.getWidth(null) > 0)
		{
			int w = background.getWidth(null);
			for (int x = (clip.x / w) * w; x < clip.x + clip.width; x += w)
				g.drawImage(background, x, 0, w, getHeight(), null);
		}
		else
		{
			g.setColor(CATCellTitle.TITLE_BACKGROUND);
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
		}
		boolean showMacros = tree.angle != null && tree.angle.isSelected();
		int titleHeight = Math.min(TITLE_HEIGHT, getHeight());
		int size = tree.columnsMapping.size();
		for (int i = 0; i < size; i++)
		{
			int column = tree.columnsMapping.elementAt(i);
			if (column >= tree.columntitles.size()) continue;
			CATCellTitle title = (CATCellTitle)tree.columntitles.elementAt(column);
			int width = title.getSize().width;
			if (width <= 0) continue;
			Rectangle r = new Rectangle(title.getBounds().x, 0, width, titleHeight);
			if (r.x > clip.x + clip.width || r.x + r.width < clip.x) continue;
			title.setFont(tree.getFont());
			title.paint(g, r);
			if (showMacros && column < tree.macrostitles.size())
			{
				CATCell macro = (CATCell)tree.macrostitles.elementAt(column);
				macro.setBounds(r.x, TITLE_HEIGHT, width, TITLE_HEIGHT);
				macro.paint(g, macro.getBounds());
			}
		}
	}
}
