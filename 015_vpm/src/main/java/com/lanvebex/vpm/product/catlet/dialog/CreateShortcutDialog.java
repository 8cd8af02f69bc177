package com.lanvebex.vpm.product.catlet.dialog;

import com.lanvebex.vpm.editor.object.UUIDObject;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class CreateShortcutDialog {
	/**
	 * Raw identifier bytes. The array is kept as given, so later changes by the caller show up in
	 * the written file.
	 */
	byte[]				UUID;

	/**
	 * CreateShortcutDialog constructor. Creates a new
	 * <tt>CreateShortcutDialog<tt> object.
	 * 
	 * @param id
	 *            the identifier written into the shortcut file.
	 */

	public CreateShortcutDialog(byte[] id) {
		UUID = id;
	}

    /**
     * Display a modal save dialog on the given parent component and write the
     * identifier into the chosen file if the user approves.
     */
	public void doDialog(Component Parent) {
		final JFileChooser fc = new JFileChooser();
		Component[] comps = fc.getComponents();
		// Removes two children by position from the chooser's second component. This depends on
		// the look and feel's internal layout, and it throws ClassCastException if that component
		// is not a JPanel. Both children come from one snapshot, so removing the first does not
		// shift the second.
		if(comps != null && comps.length > 1) {
			JPanel pan = (JPanel) comps[1];
			comps = pan.getComponents();
			if(comps != null && comps.length > 12) {
				pan.remove(comps[11]);
				pan.remove(comps[12]);
			}
		}
			
		// Only offer shortcut files.
		fc.addChoosableFileFilter(new FileFilter() {
			// Directories stay visible so the user can navigate into them.
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith("." + "ENOCtxt".toLowerCase());
			}

			public String getDescription() {
				return "ENOCtxt";
			}
		});

		// disable the "All files" option.
		fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());

		int returnVal = fc.showSaveDialog(Parent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File file = fc.getSelectedFile();
				String filePath = file.getAbsolutePath();

				// The test includes the dot. A name such as "myENOCtxt" becomes "myENOCtxt.ENOCtxt",
				// while "my" becomes "my.ENOCtxt".
				if(!filePath.toLowerCase().endsWith("." + "ENOCtxt".toLowerCase())) {
					file = new File(filePath + "." + "ENOCtxt");
				}
				final java.io.PrintWriter pw = new java.io.PrintWriter(
						new java.io.BufferedWriter(new java.io.FileWriter(file)));
				pw.print(UUIDObject.seqToString(UUID));
				pw.close();
			} catch (java.io.IOException ioe) {
				ioe.printStackTrace();
				JOptionPane.showMessageDialog(Parent, "Could not save the shortcut: " + ioe.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


}
