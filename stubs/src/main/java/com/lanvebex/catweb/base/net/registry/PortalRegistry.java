/* Stand-in for the portal framework: MIME types, extensions and commands, read from standin/portal/registry.properties. */
package com.lanvebex.catweb.base.net.registry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Resource format: "types" lists the MIME types (comma-separated); for each type T,
 * "T.extensions", "T.icon" and "T.commands" (command ids); for each command C, "command.C.name",
 * "command.C.description" and "command.C.url".
 */
public class PortalRegistry {
    public static final String RESOURCE = "standin/portal/registry.properties";

    private static Map<String, PortalMIMETypes> byType;
    private static Map<String, PortalMIMETypes> byExtension;

    private static synchronized void load() {
        if (byType != null) return;
        byType = new HashMap<>();
        byExtension = new HashMap<>();
        Properties p = new Properties();
        try (InputStream in = PortalRegistry.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (in != null) p.load(in);
        } catch (IOException e) {
            // an unreadable registry is an empty one
        }
        for (String type : list(p.getProperty("types"))) {
            List<PortalMIMECommand> cmds = new ArrayList<>();
            for (String c : list(p.getProperty(type + ".commands")))
                cmds.add(new PortalMIMECommand(p.getProperty("command." + c + ".name", c),
                    p.getProperty("command." + c + ".description", ""), p.getProperty("command." + c + ".url", "")));
            String[] ext = list(p.getProperty(type + ".extensions"));
            PortalMIMETypes m = new PortalMIMETypes(type, p.getProperty(type + ".icon"),
                cmds.toArray(new PortalMIMECommand[0]));
            byType.put(type.toLowerCase(Locale.ROOT), m);
            for (String e : ext) byExtension.put(e.toLowerCase(Locale.ROOT), m);
        }
    }

    private static String[] list(String s) {
        if (s == null || s.trim().isEmpty()) return new String[0];
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    /** The MIME type registered for the extension (case ignored), or null. */
    public static PortalMIMETypes getMIMETypesForExtension(String extension) {
        load();
        return extension == null ? null : byExtension.get(extension.toLowerCase(Locale.ROOT));
    }

    public static PortalMIMETypes getMIMETypesForType(String type) {
        load();
        return type == null ? null : byType.get(type.toLowerCase(Locale.ROOT));
    }

    /** Class-path path of the icon of the extension's MIME type, or null. */
    public static String getIconPathForExtension(String extension) {
        PortalMIMETypes m = getMIMETypesForExtension(extension);
        return m == null ? null : m.getIconPath();
    }
}
