package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Dialog Box with an <I>"OK"</I> button and an optional <I>"Cancel"</I> button.
 *
 */
public class OKDialog extends JDialog {

	public JButton OKButton;				// OK Button
	public JButton cancelButton;			// Cancel Button
	public BitmapPanel southPanel;			// southPanel boundary panel.

	/**
	 * OK Dialog Box constructor.
	 * @param title	Msg title.
	 */
	public OKDialog(String title) {
		super();
		setTitle(title);
		OKButton = new JButton(BaseLanguage.getWidgetsString("Button_OK"));
		OKButton.setOpaque(true);

		Image bitmap = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
	   	ImageLoader.waitForImage(bitmap);
		southPanel= new BitmapPanel(bitmap);
		southPanel.setScale(true);

		((Container) southPanel).add(OKButton);

		getContentPane().add("South", southPanel);
	}
	/**
	 * Display Cancel button 
	 */
	public void addCancelButton() {
		cancelButton = new JButton(BaseLanguage.getWidgetsString("Button_CANCEL"));
		cancelButton.setOpaque(true);

		((Container) southPanel).add(cancelButton);
	}
	/**
	 * Center the dialog box.
	 */
	public void centerDialog() {
		validate();
		pack();

		int w = Toolkit.getDefaultToolkit().getScreenSize().width;
		int h = Toolkit.getDefaultToolkit().getScreenSize().height;

		setLocation( (w - getSize().width)/2, (h - getSize().height)/2);
	}
	
}
