/* Stand-in for the document vault client: opens sessions on the vault; for now the vault is the local folder of the setting pdm.vault.dir (default: a temp folder). */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.io.File;

public class ENOVIVaultSessionFactory {
    private ENOVIVaultSessionFactory() {
    }

    /** The server named (marker, host, port) owns the vault; here every session uses the vault folder. */
    public static ENOVIVaultSession getVaultSession(String marker, String host, int port, boolean secured)
            throws ENOVIVaultError {
        File dir = new File(System.getProperty("pdm.vault.dir", new File(System.getProperty("java.io.tmpdir"), "pdm-vault").getPath()));
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new ENOVIVaultError(ENOVIVaultError.VAULT_E_IO, "cannot create vault folder " + dir);
        return new VaultFolder(dir);
    }

    public static String getDefaultAliasName() {
        return VaultFolder.DEFAULT_ALIAS;
    }
}
