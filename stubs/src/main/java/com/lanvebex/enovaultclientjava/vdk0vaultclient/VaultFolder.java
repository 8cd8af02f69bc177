/* Stand-in for the document vault client: the vault folder, holding for each document <hex of its URL>.data and .properties. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

class VaultFolder implements ENOVIVaultSession, ENOVIVaultUserSession {
    static final String DEFAULT_ALIAS = "default";

    private final File dir;
    private String alias = DEFAULT_ALIAS;

    VaultFolder(File dir) {
        this.dir = dir;
    }

    public ENOVIVaultDocument bindDocument(byte[] url) throws ENOVIVaultError {
        if (url == null || url.length == 0)
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTFOUND, "no document named");
        VaultFile doc = new VaultFile(this, url);
        if (!doc.properties().isFile())
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTFOUND, "no document " + new String(url, StandardCharsets.UTF_8));
        return doc;
    }

    public ENOVIVaultUserSession getUserSession(String aliasName) {
        VaultFolder s = new VaultFolder(dir);
        s.alias = aliasName;
        return s;
    }

    public ENOVIVaultDocument createDocument(String identifier, String version, String format, String originalName,
            String originalPath, String hostName) throws ENOVIVaultError {
        VaultFile doc = new VaultFile(this, UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        Properties p = new Properties();
        p.setProperty("identifier", String.valueOf(identifier));
        p.setProperty("version", String.valueOf(version));
        p.setProperty("format", String.valueOf(format));
        p.setProperty("originalName", String.valueOf(originalName));
        p.setProperty("originalPath", String.valueOf(originalPath));
        p.setProperty("host", String.valueOf(hostName));
        p.setProperty("alias", alias);
        try (OutputStream out = new FileOutputStream(doc.properties())) {
            p.store(out, "vault document");
        } catch (IOException e) {
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_IO, e.getMessage());
        }
        return doc;
    }

    File file(byte[] url, String suffix) {
        StringBuilder name = new StringBuilder();
        for (byte b : url)
            name.append(String.format("%02x", b));
        return new File(dir, name + suffix);
    }

    static Properties load(File f) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            // no description: the names stay empty
        }
        return p;
    }
}
