/*
 * Action that asks the owning view's selectionInCATIA helper for a selection.
 */
package com.lanvebex.vpm.editor.command.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DocAttributView$3 extends AbstractAction {
	private final DocAttributView owner;

	DocAttributView$3(DocAttributView view) {
		owner = view;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectionInCATIA.askForSelection();
	}
}
