/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.tools.resource.Language;

public class PELanguage extends Language {
    private static final PELanguage instance = new PELanguage();

    private PELanguage() { super("classicVPM1PE", "classicVPM1PE"); }

    public static String getWidgetsString(String key) { return instance._getWidgetsString(key); }

    public static String getMessagesString(String key) { return instance._getMessagesString(key); }
}
