package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Handles the command to create a new version
 */
public class NewVersionSheetEditorCommandHeader extends CmdHeader implements PropertyChangeListener {
	private VPMSheetEditorCATlet m_catlet = null;

	public NewVersionSheetEditorCommandHeader() {
		super();
		// Only available when the R15_FilterVersion system property is set
		setValid(Boolean.getBoolean("R15_FilterVersion"));
		// Boolean.getBoolean reads a JVM system property and is false unless it equals "true",
		// ignoring case. The result is fixed at construction.
		setVisible(Boolean.getBoolean("R15_FilterVersion"));
	}

	/**
	 * @see
	 * com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet m) {
		super.setMasterCATlet(m);
		// The master must be a VPMSheetEditorCATlet whose sheet editor is a JComponent, or these
		// casts throw.
		m_catlet = (VPMSheetEditorCATlet) m;
		((JComponent) m_catlet.getSheetEditor())
				.addPropertyChangeListener(this);
	}

	/**
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent arg0) {
		// Only rowSelection changes affect the enabled state.
		if (arg0.getPropertyName().equals("rowSelection")) {
			XNode[] t_selectedXNodes = m_catlet.getSheetEditor()
					.getSelectedXNodes();
			if (t_selectedXNodes != null && t_selectedXNodes.length == 1) {
				// A single handler row always enables the command. A single specification row
				// enables it unless it is carry-over. A single row of any other type disables
				// it.
				if (t_selectedXNodes[0].getBaseType().equals("ENOVIA_CFHANDLER")) {
					setEnabled(true);
				} else if (t_selectedXNodes[0].getBaseType().equals(
						"ENOVIA_VPMProductSpecification")) {
					setEnabled(!new ConfigModel()
							.isCarryOver(t_selectedXNodes[0]));

				} else {
					setEnabled(false);
				}

			} else {
				// No selection or several selected rows disable the command.
				setEnabled(false);
			}
		}

	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		// m_catlet must still be set here to reach the sheet editor and remove the listener.
		super.cleanup();
		((JComponent) m_catlet.getSheetEditor())
				.removePropertyChangeListener(this);
	}

}
