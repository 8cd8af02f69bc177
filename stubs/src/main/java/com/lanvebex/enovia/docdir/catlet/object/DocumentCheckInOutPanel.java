/* Stand-in for the document director product: checks a document out (lock, mark it not checked in, copy its file to a folder) or in (store a local file, unlock); events "getCheckedInOutXNode" (the server's XNode[]) and "stopCommand". */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DocumentCheckInOutPanel extends DocumentPanel {
    /** Set by callers opening the panel from the product editor's context menu; nothing here depends on it. */
    public boolean fromPECtx_menu;

    private XNode document;
    private DocumentModel model;

    public DocumentCheckInOutPanel() {
        super(new BorderLayout());
    }

    /** Shows the choices for the document; false, with a message, for an object that is not a document. */
    public boolean start(XNode doc) {
        if (doc == null || !("ENOVIA_VPMDocumentRevision".equals(doc.Type) || "ENOVIA_VPMDocFile".equals(doc.Type))) {
            CommonSupport.sendNonAckMessage(1, "Only a document can be checked in or out.");
            return false;
        }
        document = doc;
        model = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), "", false);
        removeAll();
        add(new JLabel("Document: " + doc.Name), BorderLayout.NORTH);
        JPanel buttons = new JPanel();
        JButton out = new JButton("Check out...");
        JButton in = new JButton("Check in...");
        JButton cancel = new JButton("Cancel");
        buttons.add(out);
        buttons.add(in);
        buttons.add(cancel);
        add(buttons, BorderLayout.CENTER);
        out.addActionListener(e -> checkOut());
        in.addActionListener(e -> checkIn());
        cancel.addActionListener(e -> fire("stopCommand", false, true));
        return true;
    }

    /** Locks the document and copies its file (when it has one) into the folder chosen. */
    private void checkOut() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showDialog(this, "Check out") != JFileChooser.APPROVE_OPTION)
            return;
        XNode[] result = model.setLocked(new XNode[] {document}, true);
        if (result != null)
            result = checkedOut(result);
        if (result == null)
            return;
        ENOVIVaultDocument file = model.getVaultDocument(document);
        if (file != null) {
            try {
                file.openRead();
                String name = file.getOriginalName().isEmpty() ? document.Name : file.getOriginalName();
                file.copyToLocalFile(new File(chooser.getSelectedFile(), name).getPath(), false);
            } catch (ENOVIVaultError e) {
                CommonSupport.sendNonAckMessage(1, "The document's file could not be copied: " + e.getMessage());
            } finally {
                try {
                    file.close();
                } catch (ENOVIVaultError e) {
                    // already closed
                }
            }
        }
        fire("getCheckedInOutXNode", null, result);
    }

    /** Marks the documents checked out (V_IsCheckedIn FALSE) at the server; their updated XNodes, or null. */
    private XNode[] checkedOut(XNode[] docs) {
        for (XNode x : docs)
            VpmUtilities.setAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", x, "FALSE");
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("VDPBOCommandUpdate");
            c.setXNodeSeqParameter("Param0", docs);
            if (c.execute())
                return c.getXNodeSeqResult("Result");
            VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Stores the local file chosen as the document's file, then unlocks the document. */
    private void checkIn() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showDialog(this, "Check in") != JFileChooser.APPROVE_OPTION)
            return;
        if (!model.storeFile(document, chooser.getSelectedFile().getPath()))
            return;
        XNode[] result = model.setLocked(new XNode[] {document}, false);
        if (result != null)
            fire("getCheckedInOutXNode", null, result);
    }
}
