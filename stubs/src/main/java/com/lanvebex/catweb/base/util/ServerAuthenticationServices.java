/* Stand-in for the portal framework: where the user authenticated and who a client id belongs to. */
package com.lanvebex.catweb.base.util;

public class ServerAuthenticationServices {

    public static String getAuthenticationHost() { return CommonSupport.getServerHost(); }

    public static int getAuthenticationPort() {
        return Integer.getInteger("pdm.server.port", 20500);
    }

    /** Client ids are made at logon as {@code user@host#n}. */
    public static String getUserNameFromClientID(String clientID) {
        if (clientID == null) return null;
        int at = clientID.indexOf('@');
        return at >= 0 ? clientID.substring(0, at) : clientID;
    }
}
