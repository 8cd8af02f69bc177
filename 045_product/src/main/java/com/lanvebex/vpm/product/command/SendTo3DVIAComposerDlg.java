/*
 * Shows a modal, always-on-top dialog that asks for a folder path and, when an environment
 * variable allows it, for one extra checkbox option. The text field starts from the class-wide
 * static path. The Browse button opens a directory-only chooser and copies the chosen folder into
 * the field. After the dialog closes, callers read the typed or chosen path and the checkbox
 * state. Only Browse gets a listener here; the public OK and Cancel buttons get none in this
 * class.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Defines a JDialog to get the SendTo3DViaComposer folder
 */
public class SendTo3DVIAComposerDlg extends JDialog implements ActionListener {
	/**
	 * Shared by every instance and read only in the constructor, so setFile changes the starting
	 * text of dialogs built afterwards, not of one already built; null leaves the field empty.
	 */
	private static String _path = null;

	public CATJOvalButton bOk, bCancel;

	private CATJOvalButton bBrowse;
	private JTextField tfFold;
	/**
	 * Stays null when isAvailableOnLA returns false, because the checkbox is then never created.
	 */
	private JCheckBox cbMore;

	public SendTo3DVIAComposerDlg() {
		super();


		setTitle(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsTitle")); 

		// on top  
		setAlwaysOnTop(true);
		// size
		this.setSize(new Dimension(550, 200));
		// position dans l'ecran
		int scrX = Toolkit.getDefaultToolkit().getScreenSize().width ;
		int scrY = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centres the dialog: on a 1920x1080 screen it is placed at ((1920-550)/2, (1080-200)/2) =
		// (685, 440).
		this.setLocation((scrX - this.getSize().width) / 2, (scrY - this.getSize().height) / 2);
		// modal
		this.setModal(true);

		// container
		Container fenetre = this.getContentPane();
		fenetre.setLayout(new BorderLayout());

		// panel dans lequel on place les widgets
		JPanel cmdComplete = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// Spans three columns so the label sits above both the text field and the Browse button.
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		cmdComplete.add(new JLabel(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsLabel")), gbc);

		// textfield fichier
		tfFold = new JTextField(_path, 30);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 3.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		cmdComplete.add(tfFold, gbc);

		// button complete ?
		if (isAvailableOnLA()) {
			cbMore = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsCheckButtonMore")); 
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.fill = GridBagConstraints.NONE;
			cmdComplete.add(cbMore, gbc);
		}

		bBrowse = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("browseFile.DialogButton"));
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		cmdComplete.add(bBrowse, gbc);

		fenetre.add(cmdComplete, BorderLayout.CENTER);

		// buttons "Ok" et "Annulation"
		JPanel cmdButton = new JPanel();
		bOk = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
		cmdButton.add(bOk);
		bCancel = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_CANCEL"));
		cmdButton.add(bCancel);
		fenetre.add(cmdButton, BorderLayout.SOUTH);



		bBrowse.addActionListener(this);
	}

	// action fichier
	public void actionPerformed(ActionEvent e) {
		// Only the Browse button is handled; other sources are ignored.
		if (e.getSource().equals(bBrowse)) {
			String path = null;
			path = chooseFolder(tfFold.getText());
			// A null result means the chooser was cancelled or the selection does not exist, so
			// the field keeps its current text.
			if (path != null) {
				tfFold.setText(path);
			}
		}
	}

	private String chooseFolder(String initialLocation) {
		String result = null;
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsTitle")); 
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);

		// Skips empty and one-character text; a path that does not exist leaves the chooser at its
		// default directory.
		if (initialLocation != null && initialLocation.length() > 1) {
			File path = new File(initialLocation);
			if (path.exists())
				chooser.setCurrentDirectory(path);
		}

		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			// The user can type a name in the chooser, so the selection is checked on disk before
			// it is accepted.
			if (f.exists())
				result = f.getAbsolutePath();
		}

		return result;
	}

	public String getFile() {
		return tfFold.getText();
	}
	public void setFile(String path){
		_path = path;
	}

	public boolean isCompleteDocumentViewSelected() {
		// Null check first, so the answer is false when the checkbox was never created.
		return cbMore != null && cbMore.isSelected();
	}

	private boolean isAvailableOnLA()
	{
		final String envVariableName = "V5R20SP4_EV5_3DVIA";
		String envVariablevalue = null; // default

		try
		{
			// getenv can throw a SecurityException; any failure here counts as not available.
			envVariablevalue = System.getenv(envVariableName);
		}
		catch (Throwable t) {
			return false;
		}
		
		// "More", "more" or "MORE" all enable the option; an unset variable or any other value
		// does not.
		return (envVariablevalue != null) && (envVariablevalue.compareToIgnoreCase ("More") == 0);
	}
}
