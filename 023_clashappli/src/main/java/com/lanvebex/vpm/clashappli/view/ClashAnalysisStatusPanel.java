/*
 * A non-modal dialog that shows five facts of an AnalysisObject as label and value rows above an
 * OK button. The OK button and the window listener are both handed this dialog, and the button
 * closes it through closeDialog. The constructor neither sizes nor shows the dialog, so the caller
 * must do both.
 */
package com.lanvebex.vpm.clashappli.view;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window telling the state of a clash analysis job: its id, user, status, start and end.
 */
public class ClashAnalysisStatusPanel extends JDialog {

	public ClashAnalysisStatusPanel(Frame owner, AnalysisObject analysis) {
		// The false argument makes the dialog non-modal, so its owner frame stays usable while it
		// is open.
		super(owner, VpmLanguage.VPMClashRB.getString("ClashStatusPanel.Title"), false);
		// Five rows of two columns match the five addLine calls below. Each call fills one row,
		// label then value, because GridLayout places cells left to right and then row by row.
		JPanel info = new JPanel(new GridLayout(5, 2));
		addLine(info, "ClashStatusPanel.Id", analysis.GetAnalysisID());
		addLine(info, "ClashStatusPanel.User", analysis.GetUser());
		addLine(info, "ClashStatusPanel.Status", analysis.GetStatus());
		addLine(info, "ClashStatusPanel.Start", analysis.GetStartingTime());
		addLine(info, "ClashStatusPanel.End", analysis.GetEndingTime());
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(null);
			}
		});
		JPanel south = new JPanel();
		south.add(ok);
		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		addWindowListener(new ClashAnalysisStatusPanelWindowListener(this));
	}

	private static void addLine(JPanel panel, String key, Object value) {
		panel.add(new JLabel(VpmLanguage.VPMClashRB.getString(key)));
		// A null value shows as an empty cell instead of the text "null". Any other value shows
		// through its toString.
		panel.add(new JLabel(value == null ? "" : value.toString()));
	}

	/** Closes the window (on its close box or its OK button). */
	public void closeDialog(WindowEvent e) {
		// The dialog is hidden first, then dispose releases its native window resources.
		setVisible(false);
		dispose();
	}
}
