/*
 * Chooser filter that accepts directories and files whose inherited getFileExtension result equals
 * "xml" (case-sensitive), and gives "xml" as the extension to append.
 */
package com.lanvebex.vpm.report.catlet.view;

import java.io.File;

public class ReportXMLFileFilter extends ReportFileFilter 
{
	
	public String getFilterExtension()
	{
		return "xml";
	}
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;

		String extension = getFileExtension(f);
		if(extension != null) 
		{
			if(extension.equals("xml"))
				return true;
			else
				return false;
		}
		return false;
	}

	public String getDescription() 
	{
		return "XML files";
	}


}
