/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.classicVPM1.utils;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClassicVPM1Stylesheet {
    public static final String PATH = "Resources/classicVPM1.css";
    private static String css;

    /** Reads the style sheet from the class path once (empty when absent). */
    public static synchronized void loadCssFile() {
        if (css != null) return;
        try (InputStream in = ClassicVPM1Stylesheet.class.getClassLoader().getResourceAsStream(PATH)) {
            css = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            css = "";
        }
    }

    public static synchronized String getCss() {
        loadCssFile();
        return css;
    }

    /** Address of the style sheet on the portal server. */
    public static String getLocation() {
        DataSettingManager s = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        return s.get("protocol") + PATH;
    }
}
