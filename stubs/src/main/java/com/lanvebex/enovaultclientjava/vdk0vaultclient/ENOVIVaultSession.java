/* Stand-in for the document vault client: a session on the vault. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public interface ENOVIVaultSession {
    /** The document whose URL (see ENOVIVaultDocument.getURL) is given. */
    ENOVIVaultDocument bindDocument(byte[] url) throws ENOVIVaultError;

    /** The session to create documents in the vault of that alias. */
    ENOVIVaultUserSession getUserSession(String aliasName) throws ENOVIVaultError;
}
