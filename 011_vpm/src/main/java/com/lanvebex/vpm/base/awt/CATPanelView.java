package com.lanvebex.vpm.base.awt;

import javax.swing.JPanel;

/**
 * A header panel of a CATTableTree (column titles or line titles), shown in a viewport that
 * follows the work zone. It paints the titles of its sheet at the bounds the sheet gave them.
 */
abstract class CATPanelView extends JPanel
{
	protected final CATTableTree tree;

	CATPanelView(CATTableTree tree)
	{
		this.tree = tree;
		setOpaque(true);
	}
}
