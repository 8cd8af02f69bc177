/*
 * Draws each tech pack tree cell as one horizontal panel of two reused labels, the lock label
 * first, then the object label with the node's text and type icon. Every call clears both icons
 * and hides the lock label before filling them, so nothing carries over from the previous cell;
 * values that are not TPTreeNodes, or that have no XNode, get text only.
 */
package com.lanvebex.vpm.tptree.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders tech pack tree nodes: the icon of their type, then their lock icon.
 */
public class TPRenderer extends JPanel implements TreeCellRenderer {

    private LogonEvent myLogonEvent;
    private JLabel labelLock = new JLabel();
    private JLabel labelObject = new JLabel();

    public TPRenderer(LogonEvent event) {
        myLogonEvent = event;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(labelLock);
        add(labelObject);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
        labelObject.setText(value.toString());
        // The panel follows the tree's enabled state.
        setEnabled(tree.isEnabled());
        labelObject.setIcon(null);
        labelLock.setIcon(null);
        labelLock.setVisible(false);
        if (!(value instanceof TPTreeNode) || ((TPTreeNode) value).getXNode() == null)
            return this;

        TPTreeNode nd = (TPTreeNode) value;
        XNode node = nd.getXNode();
        // Folders show open or closed, other types the icon configured as "IE_" + type.
        String iconKey = "IE_" + node.Type;
        if (node.Type.equals("ENOVIA_VPMTPFolderVersion"))
            iconKey = expanded ? "Folder_Open" : "Folder_Close";
        else if (node.Type.equals("ENOVIA_VPMDocumentRevision") || node.Type.equals("ENOVIA_VPMDocFile"))
            iconKey = "Document_Default";
        String iconPath = VpmUtilities.customPE.getProperty(iconKey);
        if (iconPath != null)
            labelObject.setIcon(new ImageIcon(ImageLoader.loadImagefromClassRoot(iconPath)));

        BOLockStatus lock = nd.getLockStatus();
        // The lock icon shows only for status "locked"; an owner matching the current user,
        // ignoring case, gives "locked", and any other owner, including null, gives
        // "other_locked".
        if (lock != null && "locked".equals(lock.status)) {
            boolean mine = lock.owner != null
                    && lock.owner.equalsIgnoreCase(ENOVTypesManager.getCurrentUser());
            labelLock.setIcon(VpmUtilities.getLockIcon(mine ? "locked" : "other_locked"));
            labelLock.setVisible(true);
        }
        return this;
    }
}
