package com.lanvebex.vpm.base.awt;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting the folders and the files with one of the extensions given
 * (compared without regard to case). Its description lists the extensions after the text given,
 * as "Text files (*.txt, *.asc)".
 */
public class ExampleFileFilter extends FileFilter
{
	private String[] extensions;
	private String description;

	public ExampleFileFilter(String[] extensions, String description)
	{
		this.extensions = (extensions == null) ? new String[0] : extensions;
		StringBuffer d = new StringBuffer(description == null ? "" : description);
		d.append(" (");
		for (int i = 0; i < this.extensions.length; i++)
		{
			if (i > 0) d.append(", ");
			d.append("*.").append(this.extensions[i]);
		}
		d.append(")");
		this.description = d.toString();
	}

	public boolean accept(File f)
	{
		if (f == null) return false;
		if (f.isDirectory()) return true;
		String ext = getExtension(f);
		if (ext == null) return false;
		for (int i = 0; i < extensions.length; i++)
		{
			if (ext.equalsIgnoreCase(extensions[i])) return true;
		}
		return false;
	}

	/**
	 * The lower case extension of the file's name (after its last dot), or null when it has
	 * none.
	 */
	public String getExtension(File f)
	{
		if (f == null) return null;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) return name.substring(i + 1).toLowerCase();
		return null;
	}

	public String getDescription()
	{
		return description;
	}
}
