/* Stand-in for the portal framework: a MIME type of the portal registry with its extensions, icon and commands. */
package com.lanvebex.catweb.base.net.registry;

public class PortalMIMETypes {
    private final String type;
    private final String iconPath;
    private final PortalMIMECommand[] commands;

    public PortalMIMETypes(String type, String iconPath, PortalMIMECommand[] commands) {
        this.type = type;
        this.iconPath = iconPath;
        this.commands = commands;
    }

    public String getType() { return type; }

    public String getIconPath() { return iconPath; }

    public PortalMIMECommand[] getCommandsList() { return commands.clone(); }

    @Override
    public String toString() { return type + " " + java.util.Arrays.toString(commands); }
}
