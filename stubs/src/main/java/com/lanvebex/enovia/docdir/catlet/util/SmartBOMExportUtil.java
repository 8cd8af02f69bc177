/* Stand-in for the document director product's SmartBOM export helpers: package names, the work folder, document copy-out and the XNode XML. */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;

public class SmartBOMExportUtil {
    private SmartBOMExportUtil() {
    }

    /** The export's work folder (created when missing), ending with a separator. */
    public static String getTempLocPath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "SmartBOM");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** The name with the package extension: ".exe" for a self-extracting package, else ".stbom". */
    public static String addExtensionToName(boolean executable, String name) {
        String ext = executable ? ".exe" : ".stbom";
        return name.toLowerCase().endsWith(ext) ? name : name + ext;
    }

    /**
     * For a document: locks it when asked, copies its file into the folder and returns the
     * document as the server has it then. Any other object is returned unchanged.
     */
    public static XNode GetPreferredAndCopyOut(XNode node, DocumentModel model, String folder, boolean lock) {
        if (!"ENOVIA_VPMDocumentRevision".equals(node.Type) && !"ENOVIA_VPMDocFile".equals(node.Type))
            return node;
        XNode result = node;
        if (lock) {
            XNode[] locked = model.setLocked(new XNode[] {node}, true);
            if (locked != null && locked.length > 0)
                result = locked[0];
        }
        ENOVIVaultDocument file = model.getVaultDocument(node);
        if (file != null) {
            try {
                file.openRead();
                String name = file.getOriginalName().isEmpty() ? node.Name : file.getOriginalName();
                file.copyToLocalFile(new File(folder, name).getPath(), false);
            } catch (ENOVIVaultError e) {
                System.err.println("SmartBOM: " + node.Name + ": " + e.getMessage());
            } finally {
                try {
                    file.close();
                } catch (ENOVIVaultError e) {
                    // already closed
                }
            }
        }
        return result;
    }

    /** Appends the opening XNode element and its Node elements; the caller closes it with </XNode>. */
    public static void convertInXMLXNode(XNode node, StringBuffer buffer) {
        buffer.append("<XNode Name=\"").append(escape(node.Name)).append("\" Type=\"").append(escape(node.Type)).append("\">\n");
        if (node.Nodes != null)
            for (Node n : node.Nodes) {
                StringBuilder uuid = new StringBuilder();
                if (n.UUID != null)
                    for (byte b : n.UUID)
                        uuid.append(String.format("%02x", b));
                buffer.append("  <Node Name=\"").append(escape(n.Name)).append("\" Type=\"").append(escape(n.Type))
                        .append("\" DerivedType=\"").append(escape(n.DerivedType)).append("\" UUID=\"").append(uuid)
                        .append("\"/>\n");
            }
    }

    private static String escape(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
