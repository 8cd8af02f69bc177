/*
 * Keeps one shared Language instance for the instance-editor bundle and offers its widget and
 * message lookups as static calls.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

public class VpmInstanceLanguage extends Language {

    static VpmInstanceLanguage instance = new VpmInstanceLanguage("VPMInstanceEditor","VPMInstanceEditor");

    VpmInstanceLanguage(String theNameOfTheBundle, String theSmartFeature) {
        super(theNameOfTheBundle, theSmartFeature);
    }

    /**
     * Replaces the shared instance with a new one built from the same bundle and feature names;
     * later static lookups use the new one.
     */
    public void localHasChanged() {
        instance = new VpmInstanceLanguage("VPMInstanceEditor","VPMInstanceEditor");
    }

    public static String getWidgetsString(String theKey) {
        return instance._getWidgetsString(theKey);
    }

    public static String getMessagesString(String theKey) {
        return instance._getMessagesString(theKey);
    }
}
