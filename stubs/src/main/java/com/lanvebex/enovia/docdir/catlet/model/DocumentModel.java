/* Stand-in for the document director product: server access for documents (through the project's command layer) and their files (in the document vault). */
package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentModel extends Model {
    private final String markerServer;

    /** The last argument (the director's selection mode) has no use here: this program has no document director tree. */
    public DocumentModel(String clientID, String serverHost, String markerServer, boolean selectionMode) {
        super(clientID, serverHost);
        this.markerServer = markerServer;
    }

    /** The object with that UUID, or null. */
    public XNode getXNode(byte[] uuid) {
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) c).setParameter("Param0", new CATOctetList(uuid));
            ((ENOVIBaseCommand) c).setParameter("Param1", "");
            if (c.execute())
                return c.getXNodeResult("Result");
            VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The file of the document selected in the document director; there is none in this program, so null. */
    public InputStream getSelectedInputStream() {
        return null;
    }

    /** The content of the document's file, or null when it has none. */
    public InputStream getPreferredInputStream(XNode document) {
        byte[] content = getContent(document);
        return content == null ? null : new ByteArrayInputStream(content);
    }

    /** Writes the document's file to the path; false when it has none or it cannot be written. */
    public boolean extractFile(DocumentNode document, String path) {
        byte[] content = getContent(document.getXNode());
        if (content == null)
            return false;
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the document director's server method on the nodes (command "EDD_" + method, in
     * "iXNodeSeq", "Type" and "Flag", out "oXNodeSeq"); null when it fails.
     */
    public XNode[] makeServerCall(XNode[] nodes, String method, String type, boolean flag) {
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("EDD_" + method);
            c.setXNodeSeqParameter("iXNodeSeq", nodes);
            ((ENOVIBaseCommand) c).setParameter("Type", type);
            ((ENOVIBaseCommand) c).setParameter("Flag", flag);
            if (c.execute())
                return c.getXNodeSeqResult("oXNodeSeq");
            VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Turns document director XNodes into product editor ones (the project's rule). */
    public static XNode[] packBo2fromBo5(XNode[] nodes) {
        return com.lanvebex.vpm.doctree.catlet.model.DocumentModel.packBo2fromBo5(nodes);
    }

    /** The vault document holding the document's file (its vault id comes from VDPFolderGetDocData), or null. */
    public ENOVIVaultDocument getVaultDocument(XNode document) {
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("VDPFolderGetDocData");
            c.setXNodeParameter("Param0", document);
            if (!c.execute()) {
                VpmUtilities.displayVPMErrorDialog(c.getMessages());
                return null;
            }
            Node data = c.getNodeResult("result");
            if (data == null || data.Ref == null || data.Ref.length == 0)
                return null;
            return ENOVIVaultSessionFactory.getVaultSession(markerServer, getServerHost(),
                    Integer.getInteger("pdm.server.port", 20500), false).bindDocument(data.Ref);
        } catch (ENOVIVaultError e) {
            System.err.println("DocumentModel: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The bytes of the document's file, or null. */
    public byte[] getContent(XNode document) {
        ENOVIVaultDocument v = getVaultDocument(document);
        if (v == null)
            return null;
        try {
            v.openRead();
            byte[] content = new byte[v.getSize()];
            v.read(content);
            return content;
        } catch (ENOVIVaultError e) {
            System.err.println("DocumentModel: " + e.getMessage());
            return null;
        } finally {
            try {
                v.close();
            } catch (ENOVIVaultError e) {
                // already closed
            }
        }
    }

    /** Hands the local file to the server as the document's file; false when that fails. */
    public boolean storeFile(XNode document, String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        Node desc = DocDirUtil.createNode(path, dot < 0 ? "" : name.substring(dot + 1));
        desc.ChildrenCount = 1;
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand("VDPFolderSetDocData");
            c.setXNodeParameter("Param0", document);
            c.setNodeParameter("Param1", desc);
            if (c.execute()) {
                c = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
                c.setXNodeParameter("Param0", document);
                if (c.execute())
                    return true;
            }
            VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Locks (EDD_Lock) or unlocks (EDD_Unlock) the documents; the server's updated XNodes, or null. */
    public XNode[] setLocked(XNode[] documents, boolean lock) {
        try {
            ENOVIAppCommand c = ENOVAppCommandFactory.createCommand(lock ? "EDD_Lock" : "EDD_Unlock");
            c.setXNodeSeqParameter("iXNodeSeq", documents);
            ((ENOVIBaseCommand) c).setParameter("FlagString", "Flag");
            if (c.execute())
                return c.getXNodeSeqResult("oXNodeSeq");
            VpmUtilities.displayVPMErrorDialog(c.getMessages());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
