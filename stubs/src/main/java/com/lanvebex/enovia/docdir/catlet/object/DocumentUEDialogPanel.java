/* Stand-in for the document director product: form that creates a document (VDPCreate), gives it a local file and tells how to attach it; events "newTypeSelected", "getResult", "closeUEDialog". */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DocumentUEDialogPanel extends DocumentPanel {
    private static final String[] TYPES = {"ENOVIA_VPMDocumentRevision", "ENOVIA_VPMTOCVersion", "ENOVIA_VPMTPFolderVersion"};

    private final JLabel father = new JLabel(" ");
    private final JComboBox<String> type = new JComboBox<>(TYPES);
    private final JTextField name = new JTextField(20);
    private final JTextField file = new JTextField(20);
    private final JCheckBox deleteLocal = new JCheckBox("Delete the local file once stored");
    protected final LinkRoleMiscPanel linkRole = new LinkRoleMiscPanel();
    protected final JPanel buttons = new JPanel();
    protected final JButton ok = new JButton("OK");
    private String selectedType = TYPES[0];
    private XNode created;

    /** The panel mode and flag the document director uses select nothing here: there is one form. */
    public DocumentUEDialogPanel(int panelMode, boolean flag) {
        super(new BorderLayout());
        JPanel form = new JPanel(new GridLayout(0, 2));
        form.add(new JLabel("Parent:"));
        form.add(father);
        form.add(new JLabel("Type:"));
        form.add(type);
        form.add(new JLabel("Name:"));
        form.add(name);
        JButton browse = new JButton("File...");
        form.add(browse);
        form.add(file);
        form.add(new JLabel());
        form.add(deleteLocal);
        add(form, BorderLayout.NORTH);
        add(linkRole, BorderLayout.CENTER);
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);

        type.addActionListener(e -> {
            String old = selectedType;
            selectedType = (String) type.getSelectedItem();
            fire("newTypeSelected", old, selectedType);
        });
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                file.setText(chooser.getSelectedFile().getPath());
                if (name.getText().trim().isEmpty())
                    name.setText(chooser.getSelectedFile().getName());
            }
        });
        ok.addActionListener(e -> okPressed());
        cancel.addActionListener(e -> cancelled());
    }

    /** Shows under which object the document goes. */
    public void setCreateFormView(XNode parent) {
        father.setText(parent == null ? " " : parent.Name);
    }

    public void setDelChb(boolean delete) {
        deleteLocal.setSelected(delete);
    }

    public void showParentTypeOption(boolean show) {
        linkRole.setParentTypeVisible(show);
    }

    public void showParentTypeInstanceOnly() {
        linkRole.showParentTypeInstanceOnly();
    }

    public void showParentTypeReferenceOnly() {
        linkRole.showParentTypeReferenceOnly();
    }

    public Hashtable getMiscDocInfo() {
        return linkRole.getInfo();
    }

    /** The document being made: the created one, else one with the name and type entered. */
    public DocumentNode getXNode() {
        XNode x = created != null ? created
                : new XNode(name.getText().trim(), selectedType, new Node[] {DocDirUtil.createNode(name.getText().trim(), selectedType)});
        return new DocumentNode(x, null, file.getText().trim(), x.Name);
    }

    /** The document created by OK, or null. */
    public XNode getCreatedDocumentXNode() {
        return created;
    }

    protected void okPressed() {
        create();
    }

    /** Creates the document on the server and stores its file. */
    protected void create() {
        String n = name.getText().trim();
        if (n.isEmpty()) {
            CommonSupport.sendNonAckMessage(1, "A document needs a name.");
            return;
        }
        String path = file.getText().trim();
        if (!path.isEmpty() && !new File(path).isFile()) {
            CommonSupport.sendNonAckMessage(1, "No such file: " + path);
            return;
        }
        XNode result = null;
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("VDPCreate");
            c.setXNodeParameter("Param0", getXNode().getXNode());
            if (c.execute())
                result = c.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null)
            return;
        if (!path.isEmpty()) {
            DocumentModel model = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), "", false);
            if (model.storeFile(result, path) && deleteLocal.isSelected())
                new File(path).delete();
        }
        XNode old = created;
        created = result;
        created(old, result);
    }

    /** Tells the listeners of the new document, then that the form is done. */
    protected void created(XNode old, XNode document) {
        fire("getResult", old, document);
        fire("closeUEDialog", false, true);
    }

    protected void cancelled() {
        fire("closeUEDialog", false, true);
    }
}
