/*
 * Opens a dialog that holds a sheet editor over the selected XNodes so that clash results can be
 * edited. Save stays disabled until the editor fires "sheetEditorModified". Save then pushes the
 * changes to the server and starts a commit command. The close button and the window's close box
 * both call cleanup. cleanup restores the result table's renderer opacity and its search index,
 * removes the button listeners and disposes of the dialog.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.CommitModelCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EditClashResultView implements ActionListener, PropertyChangeListener {
	private ICATlet catlet = null;
	private VPMSheetEditor2 sheetEditor = null;
	private ResultTable resultTable = null;
	private XNode[] selectedXNodes = null;
	private Point indexSearch = new Point(-1, -1);

	private JDialog dialog = null;
	private CATJOvalButton saveBtn = new CATJOvalButton(VpmLanguage.VPMActionRB.getString("str_save_action"));
	private CATJOvalButton closeBtn = new CATJOvalButton(VpmLanguage.VPMActionRB.getString("str_close"));

	/**
	 * The waiting cursor stays up while the dialog is built. Because the dialog is shown inside
	 * this constructor, the cursor is hidden only after show() returns.
	 */
	public EditClashResultView(ICATlet catlet, ResultTable resultTable, XNode[] selectedXNodes) {
		CommonSupport.showWaitingCursor();
		this.catlet = catlet;
		this.resultTable = resultTable;
		((ResultTableUI) ((JTable) resultTable).getUI()).setRendererOpacity(true);
		this.selectedXNodes = selectedXNodes;
		createAndShowDialog();
		CommonSupport.hideWaitingCursor();
	}

	private void createAndShowDialog() {
		this.sheetEditor = new VPMSheetEditor2(false);
		this.sheetEditor.add(selectedXNodes);
		this.sheetEditor.addPropertyChangeListener(this);
		this.dialog = new JDialog(CommonSupport.getMainFrame(),
				VpmLanguage.VPMQueryRB.getString("EditResultsTitle"));
		// Closing the window runs the same cleanup as the close button, so the table state is
		// restored either way.
		this.dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cleanup();
			}
		});

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(this.sheetEditor));
		dialog.getContentPane().add("Center", panel);

		// The buttons are added before centerDialog packs the dialog, so the computed size
		// includes the button row.
		installDialogButtons();

		dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
		// The preferred size is set before the pack in centerDialog, so pack gives 700x600.
		dialog.setPreferredSize(new Dimension(700, 600));
		centerDialog();
		dialog.show();
	}

	private void installDialogButtons() {
		this.saveBtn.addActionListener(this);
		this.closeBtn.addActionListener(this);
		// Save starts disabled and is enabled only by propertyChange once the editor reports a
		// modification.
		this.saveBtn.setEnabled(false);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(saveBtn);
		buttonPanel.add(closeBtn);
		dialog.getContentPane().add("South", buttonPanel);
	}

	/**
	 * Centers the dialog on the main frame.
	 */
	private void centerDialog() {
		// get the size for the dlg
		this.dialog.validate();
		// pack fixes the dialog's real size, which the centering arithmetic below reads through
		// getSize.
		this.dialog.pack();

		// center the dialog on the main frame
		Component mainFrame = CommonSupport.getMainFrame();
		Point mainFramePoint = mainFrame.getLocationOnScreen();
		Dimension mainFrameDimension = mainFrame.getSize();
		// Centers the dialog on the frame horizontally. For example, a frame at x=100 that is 800
		// wide and a dialog 700 wide give 100+400-350=150. Results below 5 are clamped to 5 so the
		// dialog is not placed past the left edge.
		int x = mainFramePoint.x + mainFrameDimension.width / 2 - this.dialog.getSize().width / 2;
		if (x < 5) {
			x = 5;
		}

		int y = mainFramePoint.y + mainFrameDimension.height / 2 - this.dialog.getSize().height / 2;
		if (y < 5) {
			y = 5;
		}
		this.dialog.setLocation(x, y);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("sheetEditorModified")) {
			this.saveBtn.setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == this.saveBtn) {
			// Modifications are sent to the server before the commit command is started, so the
			// commit covers them.
			this.sheetEditor.getSheetModel2().updateModificationsOnServer();
			CommitModelCommand cmd = new CommitModelCommand();
			cmd.setMasterCATlet(catlet);
			cmd.initialize();
			cmd.start();
			// Save is disabled again until the editor reports a new modification.
			this.saveBtn.setEnabled(false);
		} else if (evt.getSource() == this.closeBtn) {
			cleanup();
		}
	}

	public void cleanup() {
		((ResultTableUI) ((JTable) resultTable).getUI()).setRendererOpacity(false);
		// Resets the table's search index to (-1, -1), the value it has before any search.
		this.resultTable.setIndexSearch(new Point(-1, -1));
		// The listeners are removed so the buttons no longer call back into this view once it is
		// disposed.
		this.saveBtn.removeActionListener(this);
		this.closeBtn.removeActionListener(this);
		this.dialog.setVisible(false);
		this.dialog.dispose();
	}
}
