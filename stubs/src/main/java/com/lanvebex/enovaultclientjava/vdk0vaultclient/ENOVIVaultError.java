/* Stand-in for the document vault client: a vault failure with its code. */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

public class ENOVIVaultError extends Exception {
    public static final int VAULT_E_NOTFOUND = 1;
    public static final int VAULT_E_ALREADYOPENED = 2;
    public static final int VAULT_E_NOTOPENED = 3;
    public static final int VAULT_E_IO = 4;

    private final int code;

    public ENOVIVaultError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
