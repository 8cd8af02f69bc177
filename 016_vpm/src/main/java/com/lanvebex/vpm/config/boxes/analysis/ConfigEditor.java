package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.editor.command.ChooseEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;

/**
 * Opens the items of a configured view (the union of configurations made by the analysis) in an
 * editor the user chooses among those registered for them.
 */
public class ConfigEditor extends ChooseEditorCommandHeader {

	private EnovDataSource[] _sources;

	/**
	 * @param iiList the items of the view
	 * @param prc the product root class they come from
	 * @param cv the configured view
	 */
	public ConfigEditor(XNode[] iiList, XNode prc, XNode cv) {
		int n = (iiList == null) ? 0 : iiList.length;
		_sources = new EnovDataSource[n];
		for (int i = 0; i < n; i++) {
			_sources[i] = new EnovDataSource(iiList[i], prc, iiList[i].Type);
		}
	}

	public EnovDataSource[] getSelectedDocuments() {
		return _sources;
	}

	/**
	 * Asks the user for the editor and opens the items in it.
	 * @return true when the items were sent to an editor, false when there is none or the user
	 *         cancelled
	 */
	public boolean doDefaultAction() {
		PortalMIMECommand[] editors = getEditors();
		try {
			if (editors.length == 0) {
				CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("NoEditor"));
				return false;
			}
			String[] names = new String[editors.length];
			for (int i = 0; i < editors.length; i++) {
				names[i] = editors[i].getNLSName();
			}
			Object choice = JOptionPane.showInputDialog(CommonSupport.getMainFrame(), CfgNLS.getNLS("ChooseEditor"),
					CfgNLS.getNLS("CfgAnalysisTitle"), JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
			for (int i = 0; i < editors.length; i++) {
				if (names[i].equals(choice)) {
					sendTo(editors[i]);
					return true;
				}
			}
			return false;
		} finally {
			cleanup();
		}
	}
}
