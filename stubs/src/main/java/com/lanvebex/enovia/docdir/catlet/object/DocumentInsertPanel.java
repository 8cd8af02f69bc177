/* Stand-in for the document director product: panel that creates documents to attach to an object (OK creates and ends, Add creates and stays); events "getResult", "cancelOperation". It offers no search of existing documents. */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JButton;

public class DocumentInsertPanel extends DocumentUEDialogPanel {
    private final JButton addButton = new JButton("Add");
    private boolean done;

    /** The parent type (instance or reference) is offered only for a part instance target. */
    public DocumentInsertPanel(XNode target, boolean partInstance, boolean flag) {
        super(0, flag);
        setCreateFormView(target);
        showParentTypeOption(partInstance);
        buttons.add(addButton, 1);
        addButton.addActionListener(e -> {
            done = false;
            create();
        });
    }

    /** Only the new-document form exists here, so it is shown whatever the value. */
    public void setNewTab(boolean newTab) {
    }

    public XNode getCreatedXNode() {
        return getCreatedDocumentXNode();
    }

    /** True when the last document came from OK (the panel is done), false from Add. */
    public boolean getInsertPanelDone() {
        return done;
    }

    public void setOkAddEnabled(boolean enabled) {
        ok.setEnabled(enabled);
        addButton.setEnabled(enabled);
    }

    public void cleanView() {
        removeAll();
        revalidate();
    }

    protected void okPressed() {
        done = true;
        create();
    }

    protected void created(XNode old, XNode document) {
        fire("getResult", old, document);
    }

    protected void cancelled() {
        fire("cancelOperation", false, true);
    }
}
