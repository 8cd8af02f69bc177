/* Stand-in for the document director product: the choices of how a document is attached (link type, parent type, role, geometry), returned as a table keyed by DocumentData names. */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.object.DocumentData;

import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LinkRoleMiscPanel extends JPanel {
    private final JRadioButton documentation = new JRadioButton(DocumentData.DOCUMENTATION, true);
    private final JRadioButton linkReference = new JRadioButton(DocumentData.REFERENCE);
    private final JRadioButton parentInstance = new JRadioButton(DocumentData.INSTANCE, true);
    private final JRadioButton parentReference = new JRadioButton(DocumentData.REFERENCE);
    private final JRadioButton primary = new JRadioButton(DocumentData.PRIMARY);
    private final JRadioButton secondary = new JRadioButton(DocumentData.SECONDARY);
    private final JRadioButton none = new JRadioButton(DocumentData.NONE, true);
    private final JCheckBox geometry = new JCheckBox(DocumentData.DEFINE_AS_GEOMETRY);
    private final JPanel parentRow;
    private final JPanel roleRow;

    public LinkRoleMiscPanel() {
        super(new GridLayout(0, 1));
        add(row(DocumentData.LINK_TYPE, documentation, linkReference));
        parentRow = row(DocumentData.PARENT_TYPE, parentInstance, parentReference);
        add(parentRow);
        roleRow = row(DocumentData.DOCUMENT_ROLE, primary, secondary, none);
        add(roleRow);
        add(geometry);
    }

    private static JPanel row(String title, AbstractButton... buttons) {
        JPanel p = new JPanel();
        p.add(new JLabel(title + ":"));
        ButtonGroup g = new ButtonGroup();
        for (AbstractButton b : buttons) {
            g.add(b);
            p.add(b);
        }
        return p;
    }

    public void setParentTypeVisible(boolean visible) {
        parentRow.setVisible(visible);
    }

    /** The document can only hang on the instance. */
    public void showParentTypeInstanceOnly() {
        parentRow.setVisible(true);
        parentInstance.setSelected(true);
        parentInstance.setEnabled(true);
        parentReference.setEnabled(false);
    }

    /** The document can only hang on the reference. */
    public void showParentTypeReferenceOnly() {
        parentRow.setVisible(true);
        parentReference.setSelected(true);
        parentReference.setEnabled(true);
        parentInstance.setEnabled(false);
    }

    public void setRoleTypeVisible(boolean visible) {
        roleRow.setVisible(visible);
    }

    /** The choices: LINK_TYPE, PARENT_TYPE (when shown), DOCUMENT_ROLE (when shown), DEFINE_AS_GEOMETRY. */
    public Hashtable getInfo() {
        Hashtable<String, Object> info = new Hashtable<>();
        info.put(DocumentData.LINK_TYPE, documentation.isSelected() ? DocumentData.DOCUMENTATION : DocumentData.REFERENCE);
        if (parentRow.isVisible())
            info.put(DocumentData.PARENT_TYPE, parentInstance.isSelected() ? DocumentData.INSTANCE : DocumentData.REFERENCE);
        if (roleRow.isVisible())
            info.put(DocumentData.DOCUMENT_ROLE,
                    primary.isSelected() ? DocumentData.PRIMARY : secondary.isSelected() ? DocumentData.SECONDARY : DocumentData.NONE);
        info.put(DocumentData.DEFINE_AS_GEOMETRY, geometry.isSelected());
        return info;
    }
}
