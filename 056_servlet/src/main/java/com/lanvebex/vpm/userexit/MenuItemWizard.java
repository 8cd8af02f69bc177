package com.lanvebex.vpm.userexit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A user-exit menu item, kept in a properties file of the menu item folder (see
 * MenuItemWizardProperties): its title, the URI of the process it runs, its creator, whether it
 * accepts several selected objects, and the object types and roles it is offered for (a list
 * holding only "All" when it is not restricted), as comma-separated values; the parameters passed
 * to the process are the keys "Param.<name>", valued "fun(<attribute>)" for a parameter taken
 * from an attribute of the selected object, or the value itself.
 */
public class MenuItemWizard
{
	private static final String ALL = "All";
	public static final String PARAM = "Param.";

	private String fileName;
	private Properties properties = new Properties();

	/**
	 * Reads the menu item from its file.
	 */
	public MenuItemWizard(File file) throws IOException
	{
		fileName = file.getName();
		InputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * A menu item not saved yet (no file), of these properties.
	 */
	public MenuItemWizard(Properties properties)
	{
		this.properties = properties;
	}

	public Properties getProperties()
	{
		return properties;
	}

	/**
	 * The parameters passed to the process, by name.
	 */
	public Hashtable getParameters()
	{
		Hashtable parameters = new Hashtable();
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements(); )
		{
			String key = (String) e.nextElement();
			if (key.startsWith(PARAM))
				parameters.put(key.substring(PARAM.length()), properties.getProperty(key));
		}
		return parameters;
	}

	/**
	 * The name of the file of the menu item in the folder, which identifies it.
	 */
	public String getFileName()
	{
		return fileName;
	}

	public String getTitle()
	{
		return properties.getProperty("Title", "");
	}

	public String getURI()
	{
		return properties.getProperty("URI", "");
	}

	public String getCreator()
	{
		return properties.getProperty("Creator", "");
	}

	public boolean isMultiSelectionSupports()
	{
		return "true".equalsIgnoreCase(properties.getProperty("MultiSelection"));
	}

	/**
	 * The object types the item is offered for; { "All" } when it is offered for all.
	 */
	public String[] getTypes()
	{
		return list("Types");
	}

	/**
	 * The roles the item is offered to; { "All" } when it is offered to all.
	 */
	public String[] getRoles()
	{
		return list("Roles");
	}

	private String[] list(String key)
	{
		StringTokenizer tokens = new StringTokenizer(properties.getProperty(key, ALL), ",");
		if (!tokens.hasMoreTokens())
			return new String[] { ALL };
		String[] values = new String[tokens.countTokens()];
		for (int i = 0; i < values.length; i++)
			values[i] = tokens.nextToken().trim();
		return values;
	}
}
