/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.basev4.util;

import com.lanvebex.catweb.tools.resource.Language;

public class BaseV4Language extends Language {
    private static final BaseV4Language instance = new BaseV4Language();

    private BaseV4Language() { super("basev4widgets", "basev4messages"); }

    public static String getWidgetsString(String key) { return instance._getWidgetsString(key); }

    public static String getMessagesString(String key) { return instance._getMessagesString(key); }
}
