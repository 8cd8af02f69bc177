/*
 * Action that lets the user pick a local file for the owning DocAttributView and stores its path
 * and name there.
 */
package com.lanvebex.vpm.editor.command.view;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

final class DocAttributView$1 extends AbstractAction {
	private final DocAttributView owner;

	DocAttributView$1(DocAttributView view) {
		owner = view;
	}

	public void actionPerformed(ActionEvent e) {
		// Created on first use and kept on the view, so later clicks reopen the same chooser.
		if (owner.fileDialog == null) {
			owner.fileDialog = new JFileChooser();
		}
		int returnVal = owner.fileDialog.showOpenDialog( owner.local );
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File fileSelected = owner.fileDialog.getSelectedFile();
			if ( fileSelected != null )
			{
				owner.path.setText( fileSelected.getPath() );
				// the name file contains only the file name, not the path.
				owner.setNameFile( fileSelected.getName() );
				// The chosen file is local, so the server flag is cleared.
				owner.FileFromServer = false;
			}
		}
	}
}
