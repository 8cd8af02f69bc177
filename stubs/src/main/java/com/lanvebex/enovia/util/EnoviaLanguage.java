/* Stand-in for the ENOVIA products' shared language bundles (a missing bundle or key reads as the key). */
package com.lanvebex.enovia.util;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.PropertyResourceBundle;

public class EnoviaLanguage extends Language {
    /** Must stay above the bundle fields, which use it while the class initializes. */
    static EnoviaLanguage instance = new EnoviaLanguage("ENOVLabelsCommon", "DocumentDirector");

    EnoviaLanguage(String bundle, String otherBundle) {
        super(bundle, otherBundle);
    }

    public void localHasChanged() {
        LifecycleRB = instance.createResourceBundle("Lifecycle");
        LCASmartBOMRB = instance.createResourceBundle("LCASmartBOM");
        ChangeManagementRB = instance.createResourceBundle("ChangeManagement");
        DocumentDirectorRB = instance.createResourceBundle("DocumentDirector");
        ENOVLabelsCommonRB = instance.createResourceBundle("ENOVLabelsCommon");
    }

    public static PropertyResourceBundle LifecycleRB = instance.createResourceBundle("Lifecycle");
    public static PropertyResourceBundle LCASmartBOMRB = instance.createResourceBundle("LCASmartBOM");
    public static PropertyResourceBundle ChangeManagementRB = instance.createResourceBundle("ChangeManagement");
    public static PropertyResourceBundle DocumentDirectorRB = instance.createResourceBundle("DocumentDirector");
    public static PropertyResourceBundle ENOVLabelsCommonRB = instance.createResourceBundle("ENOVLabelsCommon");
}
