/*
 * Supplies the send-to editor command with the documents to send, taken from the
 * substitute-instance model's current selection.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

public class SendToCommandHeader extends SendToEditorCommandHeader {
	@Override
	public EnovDataSource[] getSelectedDocuments() {
		SubstituteInstanceCATlet catlet = (SubstituteInstanceCATlet) getMasterCATlet();
		SubstituteInstanceModel model = catlet.getSubstituteInstanceModel();
		SubstituteInstanceTreeNode[] node = model.getSelectedNodes();
		EnovDataSource[] document = null;

		if ((node != null) && (node.length != 0)) {
			document = new EnovDataSource[node.length];
			for (int i = 0; i < node.length; i++) {
				XNode xnode = node[i].getXNode();
				document[i] = new EnovDataSource(xnode, null, xnode.Type);
			}
		}

		return document;
	}
}
