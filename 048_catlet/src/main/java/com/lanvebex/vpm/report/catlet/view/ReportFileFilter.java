package com.lanvebex.vpm.report.catlet.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of one report format, which also gives the extension to add to the file.
 */
public abstract class ReportFileFilter extends FileFilter {

	public abstract String getFilterExtension();

	/** The text after the last dot of the file name, or null when there is none. */
	protected String getFileExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		return (i > 0 && i < name.length() - 1) ? name.substring(i + 1) : null;
	}
}
