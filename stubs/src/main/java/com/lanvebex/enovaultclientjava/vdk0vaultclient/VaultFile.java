/* Stand-in for the document vault client: one document of the vault folder; a document is opened by one reader or writer at a time in this program. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

class VaultFile implements ENOVIVaultDocument {
    private static final Set<File> open = new HashSet<>();

    private final VaultFolder folder;
    private final byte[] url;
    private InputStream in;
    private boolean writing;

    VaultFile(VaultFolder folder, byte[] url) {
        this.folder = folder;
        this.url = url.clone();
    }

    File properties() {
        return folder.file(url, ".properties");
    }

    private File data() {
        return folder.file(url, ".data");
    }

    private void open() throws ENOVIVaultError {
        synchronized (open) {
            if (!open.add(data()))
                throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_ALREADYOPENED, "document already opened");
        }
    }

    private void checkOpen() throws ENOVIVaultError {
        if (in == null && !writing)
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTOPENED, "document not opened");
    }

    public void openRead() throws ENOVIVaultError {
        if (!data().isFile())
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTFOUND, "document has no content");
        open();
        try {
            in = new FileInputStream(data());
        } catch (IOException e) {
            synchronized (open) {
                open.remove(data());
            }
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_IO, e.getMessage());
        }
    }

    public void openWrite(int size, boolean replace) throws ENOVIVaultError {
        open();
        writing = true;
        if (replace)
            data().delete();
    }

    public int getSize() throws ENOVIVaultError {
        if (!data().isFile())
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTFOUND, "document has no content");
        return (int) data().length();
    }

    public int read(byte[] buffer) throws ENOVIVaultError {
        if (in == null)
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTOPENED, "document not opened for reading");
        try {
            int n = 0;
            while (n < buffer.length) {
                int r = in.read(buffer, n, buffer.length - n);
                if (r < 0)
                    break;
                n += r;
            }
            return n == 0 && buffer.length > 0 ? -1 : n;
        } catch (IOException e) {
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_IO, e.getMessage());
        }
    }

    public void copyToLocalFile(String path, boolean removeFromVault) throws ENOVIVaultError {
        checkOpen();
        try {
            Files.copy(data().toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_IO, e.getMessage());
        }
        if (removeFromVault) {
            close();
            data().delete();
            properties().delete();
        }
    }

    public void copyFromLocalFile(String path, boolean deleteLocal) throws ENOVIVaultError {
        if (!writing)
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_NOTOPENED, "document not opened for writing");
        try {
            Files.copy(new File(path).toPath(), data().toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (deleteLocal)
                Files.delete(new File(path).toPath());
        } catch (IOException e) {
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_IO, e.getMessage());
        }
    }

    public void close() {
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
            // nothing left to release
        }
        if (in != null || writing)
            synchronized (open) {
                open.remove(data());
            }
        in = null;
        writing = false;
    }

    public String getOriginalName() {
        return VaultFolder.load(properties()).getProperty("originalName", "");
    }

    public String getOriginalPath() {
        return VaultFolder.load(properties()).getProperty("originalPath", "");
    }

    public byte[] getURL() {
        return url.clone();
    }
}
