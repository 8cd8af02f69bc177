/*
 * Gives static lookups of widget texts and messages by key in the VPMUtils bundle, all through one
 * shared instance.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Texts of the VPM utility panels (bundle VPMUtils).
 */
public class VpmUtilsLanguage extends Language {

    static VpmUtilsLanguage instance = new VpmUtilsLanguage("VPMUtils","VPMUtils");

    VpmUtilsLanguage(String theNameOfTheBundle, String theSmartFeature) {
        super(theNameOfTheBundle, theSmartFeature);
    }

    public void localHasChanged() {
        // A new instance on the same bundle replaces the shared one; later static lookups go to
        // it.
        instance = new VpmUtilsLanguage("VPMUtils","VPMUtils");
    }

    public static String getWidgetsString(String theKey) {
        return instance._getWidgetsString(theKey);
    }

    public static String getMessagesString(String theKey) {
        return instance._getMessagesString(theKey);
    }
}
