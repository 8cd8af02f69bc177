/*
 * Action that starts a new OpenFileCommand each time it fires, registering the owning
 * DocAttributView as its files listener before start.
 */
package com.lanvebex.vpm.editor.command.view;

import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DocAttributView$2 extends AbstractAction {
	private final DocAttributView owner;

	DocAttributView$2(DocAttributView view) {
		owner = view;
	}

	public void actionPerformed(ActionEvent e) {
            OpenFileCommand openFileCmd = new OpenFileCommand();
	    openFileCmd.addFilesListener( owner );
        openFileCmd.start();
	}
}
