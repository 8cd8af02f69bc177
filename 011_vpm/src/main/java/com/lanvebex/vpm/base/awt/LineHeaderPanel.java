package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Rectangle;

import com.lanvebex.vpm.base.util.IntegerTable;

/**
 * Line header of a CATTableTree: the line titles in display order, at the heights the sheet gave
 * them. A child sheet follows the line order of its master.
 */
class LineHeaderPanel extends CATPanelView
{
	LineHeaderPanel(CATTableTree tree)
	{
		super(tree);
	}

	public void paint(Graphics g)
	{
		Rectangle clip = g.getClipBounds();
		if (clip == null) clip = new Rectangle(0, 0, getWidth(), getHeight());
		g.setColor(getBackground());
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		IntegerTable mapping = (tree.masterSheet != null) ? tree.masterSheet.linesMapping : tree.linesMapping;
		int size = mapping.size();
		for (int i = 0; i < size; i++)
		{
			int line = mapping.elementAt(i);
			if (line >= tree.linetitles.size()) continue;
			CATCellTitle title = (CATCellTitle)tree.linetitles.elementAt(line);
			Rectangle r = title.getBounds();
			if (r.height <= 0) continue;
			if (r.y > clip.y + clip.height) break;
			if (r.y + r.height < clip.y) continue;
			title.setFont(tree.getFont());
			title.paint(g, new Rectangle(0, r.y, getWidth(), r.height));
		}
	}
}
