/* Stand-in for the portal framework: a command (editor) that opens documents of a MIME type. */
package com.lanvebex.catweb.base.net.registry;

public class PortalMIMECommand {
    private final String nlsName;
    private final String description;
    private final String url;

    public PortalMIMECommand(String nlsName, String description, String url) {
        this.nlsName = nlsName;
        this.description = description;
        this.url = url;
    }

    public String getNLSName() { return nlsName; }

    public String getCommandDescription() { return description; }

    public String getCommandUrl() { return url; }

    @Override
    public String toString() { return nlsName + " (" + url + ")"; }
}
