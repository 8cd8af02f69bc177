/* Stand-in for the portal framework: the portal's own widget and message strings. */
package com.lanvebex.catweb.base.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Strings from the bundles "basewidgets" / "basemessages" when present, else the key itself. */
public class BaseLanguage {
    private static String get(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle, getLocale()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getWidgetsString(String key) { return get("basewidgets", key); }

    public static String getMessagesString(String key) { return get("basemessages", key); }

    public static Locale getLocale() { return Locale.getDefault(); }
}
