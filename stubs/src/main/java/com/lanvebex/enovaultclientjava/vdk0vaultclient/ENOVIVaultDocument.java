/* Stand-in for the document vault client: one stored file, opened to read or to write. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public interface ENOVIVaultDocument {
    void openRead() throws ENOVIVaultError;

    /** Opens for writing size bytes, replacing the content when replace is set. */
    void openWrite(int size, boolean replace) throws ENOVIVaultError;

    int getSize() throws ENOVIVaultError;

    /** Reads the next bytes into the buffer; returns how many, -1 at the end. */
    int read(byte[] buffer) throws ENOVIVaultError;

    /** Copies the content to the local file; removeFromVault then deletes it from the vault. */
    void copyToLocalFile(String path, boolean removeFromVault) throws ENOVIVaultError;

    /** Copies the local file in as the content; deleteLocal then deletes the local file. */
    void copyFromLocalFile(String path, boolean deleteLocal) throws ENOVIVaultError;

    void close() throws ENOVIVaultError;

    String getOriginalName();

    String getOriginalPath();

    /** The bytes that name this document for bindDocument. */
    byte[] getURL();
}
