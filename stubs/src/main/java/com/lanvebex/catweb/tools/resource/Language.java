/* Stand-in for the portal framework: base of the language classes; reads bundles when present, else returns the key. */
package com.lanvebex.catweb.tools.resource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

public class Language {
    private static Locale locale = Locale.getDefault();
    private static final List<Language> instances = new ArrayList<>();
    private static final Map<String, KeyBundle> bundles = new HashMap<>();

    private final String[] catalogs;

    /** A language object whose own catalogs are none: texts come from the bundles it creates. */
    protected Language() {
        this(null, null);
    }

    protected Language(String catalog, String otherCatalog) {
        catalogs = new String[] {catalog, otherCatalog};
        synchronized (instances) { instances.add(this); }
    }

    public static Locale getLocale() { return locale; }

    /** Changes the locale and tells every language object. */
    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        List<Language> all;
        synchronized (instances) { all = new ArrayList<>(instances); }
        for (Language l : all) l.localHasChanged();
    }

    /** Called when the locale changes; subclasses reload their bundles. */
    public void localHasChanged() {
    }

    /** The bundle name[_lang[_COUNTRY]].properties from the class path; a missing key reads as the key itself. */
    public PropertyResourceBundle createResourceBundle(String name) {
        String[] names = {
            name + "_" + locale.getLanguage() + "_" + locale.getCountry(), name + "_" + locale.getLanguage(), name};
        for (String n : names) {
            InputStream in = Language.class.getClassLoader().getResourceAsStream(n + ".properties");
            if (in == null) continue;
            try (InputStream is = in) {
                return new KeyBundle(is);
            } catch (IOException e) {
                break;
            }
        }
        try {
            return new KeyBundle(new ByteArrayInputStream(new byte[0]));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String lookup(String key) {
        for (String c : catalogs) {
            if (c == null) continue;
            KeyBundle b;
            synchronized (bundles) {
                b = bundles.computeIfAbsent(locale + "/" + c, k -> (KeyBundle) createResourceBundle(c));
            }
            Object v = b.find(key);
            if (v != null) return v.toString();
        }
        return key;
    }

    public String _getWidgetsString(String key) { return lookup(key); }

    public String _getMessagesString(String key) { return lookup(key); }

    /** A properties bundle that answers a missing key with the key. */
    static class KeyBundle extends PropertyResourceBundle {
        KeyBundle(InputStream in) throws IOException { super(in); }

        Object find(String key) { return super.handleGetObject(key); }

        @Override
        public Object handleGetObject(String key) {
            if (key == null) throw new MissingResourceException("null key", getClass().getName(), null);
            Object v = super.handleGetObject(key);
            return v != null ? v : key;
        }
    }
}
