/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.classicVPM1.utils;

import com.lanvebex.catweb.tools.resource.Language;

public class ClassicVPM1Language extends Language {
    private static final ClassicVPM1Language instance = new ClassicVPM1Language();

    private ClassicVPM1Language() { super("classicVPM1", "classicVPM1"); }

    public static String getWidgetsString(String key) { return instance._getWidgetsString(key); }

    public static String getMessagesString(String key) { return instance._getMessagesString(key); }
}
