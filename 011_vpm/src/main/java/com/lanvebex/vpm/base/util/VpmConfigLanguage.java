/*
 * Gives static lookups, widget texts and messages by key, in the vpm_config bundle through one
 * shared instance.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Texts of the configuration panels (bundle vpm_config).
 */
public class VpmConfigLanguage extends Language {

    static VpmConfigLanguage instance = new VpmConfigLanguage("vpm_config","vpm_config");

    VpmConfigLanguage(String theNameOfTheBundle, String theSmartFeature) {
        super(theNameOfTheBundle, theSmartFeature);
    }

    public void localHasChanged() {
        // Swaps in a new instance on the same bundle; every later static lookup reads it.
        instance = new VpmConfigLanguage("vpm_config","vpm_config");
    }

    public static String getWidgetsString(String theKey) {
        return instance._getWidgetsString(theKey);
    }

    public static String getMessagesString(String theKey) {
        return instance._getMessagesString(theKey);
    }
}
