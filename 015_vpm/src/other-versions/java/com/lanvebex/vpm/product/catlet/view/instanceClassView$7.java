/*
 * Shows the owner's matrixPopupMenu at the click point on the table given at construction, and
 * does so only when the mouse is pressed with the right button.
 */
package com.lanvebex.vpm.product.catlet.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * This is an instanceClassView inner class
 */
class instanceClassView$7 extends MouseAdapter {
	private final instanceClassView	owner;
	private final JTable			matrixTable;

	instanceClassView$7(instanceClassView owner,JTable aTable) {
		super();
		this.owner = owner;
		matrixTable = aTable;
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			owner.matrixPopupMenu.show(matrixTable,e.getX(),e.getY());
			owner.matrixPopupMenu.repaint();
		}
	}
}
