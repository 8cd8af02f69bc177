/* Stand-in for the document vault client: creates documents. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public interface ENOVIVaultUserSession {
    ENOVIVaultDocument createDocument(String identifier, String version, String format, String originalName,
            String originalPath, String hostName) throws ENOVIVaultError;
}
