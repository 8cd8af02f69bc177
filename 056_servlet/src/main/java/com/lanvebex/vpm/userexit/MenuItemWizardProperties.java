package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

/**
 * The folder of the user-exit menu items: one properties file per item (extension
 * ".menuitem"), and the order chosen for them in "menuitems.order" (key "Order", file names
 * separated by commas). The folder is the setting "UserExitDirectory" of the portal, by default
 * "userexit" in the user's home folder.
 */
public class MenuItemWizardProperties
{
	private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");

	private static final String EXTENSION = ".menuitem";
	private static final String ORDER_FILE = "menuitems.order";

	private static File getDirectory()
	{
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		String dir = (settings == null) ? null : settings.get("UserExitDirectory");
		File directory = (dir != null) ? new File(dir) : new File(System.getProperty("user.home"), "userexit");
		directory.mkdirs();
		return directory;
	}

	/**
	 * All the menu items, by file name; an unreadable file is left out.
	 */
	public static MenuItemWizard[] getAllMenuItemWizards()
	{
		String[] names = getDirectory().list();
		names = (names == null) ? new String[0] : names;
		Arrays.sort(names);
		Vector items = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].endsWith(EXTENSION))
			{
				try {
					items.addElement(new MenuItemWizard(new File(getDirectory(), names[i])));
				} catch (IOException e) {
					vpmTrace.println("MenuItemWizardProperties: cannot read " + names[i] + ": " + e);
				}
			}
		}
		MenuItemWizard[] result = new MenuItemWizard[items.size()];
		items.copyInto(result);
		return result;
	}

	/**
	 * All the menu items, in the saved order; those not in it come last, by file name.
	 */
	public static MenuItemWizard[] getAllMenuItemWizardsSorted()
	{
		MenuItemWizard[] all = getAllMenuItemWizards();
		String[] order = readOrder();
		Vector sorted = new Vector();
		for (int o = 0; o < order.length; o++)
			for (int i = 0; i < all.length; i++)
				if (all[i].getFileName().equals(order[o]) && !sorted.contains(all[i]))
					sorted.addElement(all[i]);
		for (int i = 0; i < all.length; i++)
			if (!sorted.contains(all[i]))
				sorted.addElement(all[i]);
		MenuItemWizard[] result = new MenuItemWizard[sorted.size()];
		sorted.copyInto(result);
		return result;
	}

	/**
	 * The menu item of that title (spaces around it ignored), or null.
	 */
	public static MenuItemWizard getMenuItem(String title)
	{
		MenuItemWizard[] all = getAllMenuItemWizards();
		for (int i = 0; title != null && i < all.length; i++)
			if (all[i].getTitle().trim().equals(title.trim()))
				return all[i];
		return null;
	}

	/**
	 * Saves the menu item in the file fileName, or in a new file named after its title when
	 * fileName is null; false (nothing saved) when another menu item has the same title.
	 */
	public static boolean saveMenuItem(MenuItemWizard item, String fileName) throws IOException
	{
		MenuItemWizard same = getMenuItem(item.getTitle());
		if (same != null && !same.getFileName().equals(fileName))
			return false;
		if (fileName == null)
		{
			String base = item.getTitle().trim().replaceAll("[^A-Za-z0-9_-]", "_");
			fileName = base + EXTENSION;
			for (int i = 2; new File(getDirectory(), fileName).exists(); i++)
				fileName = base + "_" + i + EXTENSION;
		}
		OutputStream out = new FileOutputStream(new File(getDirectory(), fileName));
		try {
			item.getProperties().store(out, "User-exit menu item");
		} finally {
			out.close();
		}
		return true;
	}

	/**
	 * Removes the menu item of that title (spaces around it ignored).
	 */
	public static void removeMenuItem(String title)
	{
		MenuItemWizard[] all = getAllMenuItemWizards();
		for (int i = 0; title != null && i < all.length; i++)
		{
			if (all[i].getTitle().trim().equals(title.trim()))
			{
				if (!new File(getDirectory(), all[i].getFileName()).delete())
					vpmTrace.println("MenuItemWizardProperties: cannot remove " + all[i].getFileName());
			}
		}
	}

	/**
	 * Saves the order of the menu items, given by their file names.
	 */
	public static void saveOrder(String[] fileNames)
	{
		StringBuffer order = new StringBuffer();
		for (int i = 0; i < fileNames.length; i++)
			order.append(i > 0 ? "," : "").append(fileNames[i]);
		Properties properties = new Properties();
		properties.setProperty("Order", order.toString());
		try {
			OutputStream out = new FileOutputStream(new File(getDirectory(), ORDER_FILE));
			try {
				properties.store(out, "Order of the user-exit menu items");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			vpmTrace.println("MenuItemWizardProperties: cannot save the order: " + e);
		}
	}

	private static String[] readOrder()
	{
		File file = new File(getDirectory(), ORDER_FILE);
		Properties properties = new Properties();
		if (file.exists())
		{
			try {
				InputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				vpmTrace.println("MenuItemWizardProperties: cannot read the order: " + e);
			}
		}
		String order = properties.getProperty("Order", "");
		return (order.length() == 0) ? new String[0] : order.split(",");
	}
}
