package com.lanvebex.vpm.substituteinstance.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.partEditor.objects.MultiIconTreeCellRenderer;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Draws the instances of the substitute instance tree: the icon of the instance type, then the
 * icon of its lock as seen by the user logged on.
 */
class SubstituteInstanceRenderer extends MultiIconTreeCellRenderer {

	private LogonEvent logon;

	SubstituteInstanceRenderer(LogonEvent logon) {
		super();
		this.logon = logon;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		setText(value.toString());
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The first call drops the main icon, the second the extra ones.
		removeIcons();
		removeIcons();
		if (value instanceof SubstituteInstanceTreeNode && VpmUtilities.customPE != null) {
			SubstituteInstanceTreeNode node = (SubstituteInstanceTreeNode) value;
			ImageIcon typeIcon = VpmUtilities.getPEIcon(node.getXNodeType());
			if (typeIcon != null)
				addIcon(typeIcon);
			if (node.getLockStatus() != null) {
				ImageIcon lockIcon = VpmUtilities.getLockIcon(new BOLockStatus[] { node.getLockStatus() }, logon);
				if (lockIcon != null)
					addIcon(lockIcon);
			}
		}
		return this;
	}
}
