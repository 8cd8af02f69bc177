package com.lanvebex.vpm.Search.view;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * File chooser look set by ExportToFile for the choosers of the application: the Metal one without
 * its "List" and "Details" view buttons, so files always show as a list.
 */
public class FileChooserWithOutListDetailIcons extends MetalFileChooserUI
{
	public FileChooserWithOutListDetailIcons(JFileChooser chooser)
	{
		super(chooser);
	}

	public static ComponentUI createUI(JComponent c)
	{
		return new FileChooserWithOutListDetailIcons((JFileChooser) c);
	}

	public void installComponents(JFileChooser fc)
	{
		super.installComponents(fc);
		hideViewButtons(fc);
	}

	private static void hideViewButtons(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JToggleButton)
				k.setVisible(false);
			else if (k instanceof Container)
				hideViewButtons((Container) k);
		}
	}
}
