package com.lanvebex.vpm.pctree.util;

import com.lanvebex.catweb.tools.resource.Language;

/*
 * This class is instantiated to provide a link with resources files for
 * languages. It contains encapsulated methods to access to strings contained in
 * these files.
 */
public class ProductClassLanguage extends Language {
    // Resource files location
    final static String RESOURCE_ROOT = "vpm_product_class";

    // Static instance of the class
    static ProductClassLanguage instance = new ProductClassLanguage(RESOURCE_ROOT, RESOURCE_ROOT);

    /**
     * Creates a resource container from its specified widgets and messages files.
     * @param widgets  the name of the widgets file,
     * @param messages the name of the messages file.
     */
    ProductClassLanguage(String widgets, String messages) {
        super(widgets, messages);
    }

    @Override
    public void localHasChanged() {
        // Replaces the shared instance with a new one built from the same resource files. The
        // static getters read this field on every call, so all later lookups go through the new
        // instance.
        ProductClassLanguage.instance = new ProductClassLanguage(RESOURCE_ROOT, RESOURCE_ROOT);
    }

    /**
     * Gets the value of a widgets resource.
     * @param key the name of the resource to find.
     * @return The resource value.
     */
    public static String getWidgetsString(String key) {
        // Reads the static instance at call time, so lookups follow any replacement made by
        // localHasChanged.
        return ProductClassLanguage.instance._getWidgetsString(key);
    }

    /**
     * Gets the value of a messages resource.
     * @param key the name of the resource to find.
     * @return The resource value.
     */
    public static String getMessagesString(String key) {
        return ProductClassLanguage.instance._getMessagesString(key);
    }
}
