package com.lanvebex.vpm.product.catlet.objects;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The set-action dialog of the product editor: after a part version (or a document) was created
 * with automatic capture on, the user picks the change action the creation is captured in, among
 * the actions already used in the editor or through a search of the actions.
 */
public class PartVerCaptureObject implements ActionListener, ListSelectionListener {

	private VpmApplicationCATlet c;
	/**
	 * True to capture the document set on the editor, false for the part version created.
	 */
	private boolean document;
	private Vector actions;

	private OKCancelCommandDialog dialog = null;
	private OKCancelCommandDialog searchDialog = null;
	private SearchController srchCtrl = null;
	private JComboBox actionsList;
	private JButton searchButton;

	public PartVerCaptureObject(VpmApplicationCATlet catlet) {
		this(catlet, false);
	}

	public PartVerCaptureObject(VpmApplicationCATlet catlet, boolean document) {
		c = catlet;
		this.document = document;
		actions = c.getAutoCaptureVector();
	}

	/**
	 * Shows the dialog; the capture is done when the user presses OK.
	 */
	public void start() {
		dialog = new OKCancelCommandDialog(c, VpmLanguage.VPMPartEditorRB.getString("SetAction"));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel(VpmLanguage.VPMPartEditorRB.getString("ActionName") + ": "));
		actionsList = new JComboBox();
		for (int i = 0; i < actions.size(); i++)
			actionsList.addItem(((XNode) actions.elementAt(i)).Name);
		// An unknown prior name leaves the first action selected.
		actionsList.setSelectedItem(c.getPriorActionName());
		panel.add(actionsList);
		searchButton = new JButton(VpmLanguage.VPMPartEditorRB.getString("SearchActions"));
		searchButton.addActionListener(this);
		panel.add(searchButton);
		((DialogBox) dialog).getContentPane().add("Center", panel);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.OKButton.setEnabled(actionsList.getItemCount() > 0);
		dialog.centerDialog();
		dialog.setSize(new Dimension(400, 200));
		((CATletDialog) dialog).setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (dialog != null && (src == dialog.OKButton || src == dialog.cancelButton)) {
			if (src == dialog.OKButton)
				pressOk();
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
			dialog = null;
		} else if (src == searchButton) {
			createSearchDialog();
		} else if (searchDialog != null && (src == searchDialog.OKButton || src == searchDialog.cancelButton)) {
			if (src == searchDialog.OKButton && srchCtrl.getSelection().size() > 0) {
				XNode action = (XNode) srchCtrl.getSelection().firstElement();
				// The name of the action is the one of its first node.
				action.Name = action.Nodes[0].Name;
				c.setAutoCaptureVector(action);
				boolean listed = false;
				for (int i = 0; i < actionsList.getItemCount(); i++)
					listed |= action.Name.equals(actionsList.getItemAt(i));
				if (!listed)
					actionsList.addItem(action.Name);
				actionsList.setSelectedItem(action.Name);
				dialog.OKButton.setEnabled(true);
			}
			((CATletDialog) searchDialog).unlinkToComponent(c);
			searchDialog.dispose();
			searchDialog = null;
		}
	}

	/**
	 * Keeps the search OK button enabled while an action is selected.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (searchDialog != null)
			searchDialog.OKButton.setEnabled(srchCtrl.getSelection().size() > 0);
	}

	private void createSearchDialog() {
		srchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
		srchCtrl.setListOfTypes(new String[] { "ENOVIA_AFLBaseAction" });
		srchCtrl.addSelectionListener(this);
		srchCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		searchDialog = new OKCancelCommandDialog(c, VpmLanguage.VPMPartEditorRB.getString("SearchCatlet"));
		searchDialog.OKButton.addActionListener(this);
		searchDialog.OKButton.setEnabled(false);
		searchDialog.cancelButton.addActionListener(this);
		((DialogBox) searchDialog).add("Center", srchCtrl.getGUI());
		((CATletDialog) searchDialog).linkToComponent(c);
		searchDialog.centerDialog();
		searchDialog.setSize(new Dimension(800, 500));
		((DialogBox) searchDialog).show();
	}

	/**
	 * Captures the creation in the action selected, which becomes the prior action.
	 */
	private void pressOk() {
		Object name = actionsList.getSelectedItem();
		XNode action = null;
		for (int i = 0; i < actions.size(); i++) {
			if (((XNode) actions.elementAt(i)).Name.equals(name))
				action = (XNode) actions.elementAt(i);
		}
		if (action == null)
			return;
		c.setPriorActionName(action.Name);
		if (document)
			c.captureDocCreation(action);
		else
			c.capturePartCreation(action);
	}
}
