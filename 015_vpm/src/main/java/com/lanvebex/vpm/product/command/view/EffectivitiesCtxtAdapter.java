package com.lanvebex.vpm.product.command.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Contextual adapter of the modification tree of ModifHistoryView: a right click selects the node
 * under the mouse, so its values are shown as with a left click.
 */
class EffectivitiesCtxtAdapter extends MouseAdapter {

	private JTree tree;

	EffectivitiesCtxtAdapter(JTree tree) {
		this.tree = tree;
		if (tree != null)
			tree.addMouseListener(this);
	}

	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path != null)
				tree.setSelectionPath(path);
		}
	}
}
