/*
 * Displays an analysis table in an OK/Cancel dialog and allows several table columns to be
 * selected at once. The OK button is relabelled as the union action. It is enabled only while the
 * column selection meets the threshold in valueChanged. setModel installs the table model and then
 * starts tracking column selection, and dispose stops that tracking before the dialog closes.
 */
package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.JTableRC;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CfgViewAnalysis extends OKCancelCommandDialog implements ListSelectionListener {

	private JTableRC _table = null;
	private CfgModelAnalysis _tableModel = null;

	private static final String _title = CfgNLS.getNLS("CfgAnalysisTitle");
	private static final String _unionButtonName = CfgNLS.getNLS("UnionButtonName");

	/**
	 * Creates a CfgViewAnalysis.
	 */
	public CfgViewAnalysis () {
		super((Component) null,_title );
		super.OKButton.setText(_unionButtonName);
		// OK stays disabled until a column selection event reports enough selected columns.
		super.OKButton.setEnabled(false);
		_table = new JTableRC();
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		add(new JScrollPane(_table));
		pack();
		centerDialog();
	}

	public void setModel (CfgModelAnalysis model) {
		_tableModel = model;
		_table.setModel(model);
		// Column selection lets each selected column stand for one configuration.
		_table.setColumnSelectionAllowed(true);
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		manageColumnSelections();
		pack();
	}

	public JTableRC getTable() {
		return _table;
	}
	
	private ListSelectionModel columnSelectionModel;
	
	private void manageColumnSelections() {
		// This detaches from the previously tracked model first, so repeated setModel calls leave
		// only one registration of this listener.
		if (columnSelectionModel != null) {
			columnSelectionModel.removeListSelectionListener(this);
		}
		columnSelectionModel = _table.getColumnModel().getSelectionModel();
		columnSelectionModel.addListSelectionListener(this);
	}

	// The union needs at least two selected configurations
	public void valueChanged(ListSelectionEvent e) {
		// With three columns selected, OK is enabled; after deselecting two of them, the count of
		// one disables it again.
		int nbSelected = _table.getColumnModel().getSelectedColumnCount();
		if (nbSelected >= 2) {
			super.OKButton.setEnabled(true);
		} else {
			super.OKButton.setEnabled(false);	
		}
	}
	
	public void dispose() {
		// The field is still null when setModel never ran.
		if (columnSelectionModel != null) {
			columnSelectionModel.removeListSelectionListener(this);
		}
		super.dispose();
	}
}
