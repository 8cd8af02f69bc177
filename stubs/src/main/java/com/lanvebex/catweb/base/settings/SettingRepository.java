/* Stand-in for the portal framework: named repositories of settings (same files as catlet.model.SettingRepository). */
package com.lanvebex.catweb.base.settings;

import java.util.HashMap;
import java.util.Map;

public class SettingRepository {
    private static final Map<String, SettingRepository> repositories = new HashMap<>();
    private final com.lanvebex.catweb.base.catlet.model.SettingRepository store;

    private SettingRepository(String name) {
        store = com.lanvebex.catweb.base.catlet.model.SettingRepository.getRepository(name);
    }

    public static synchronized SettingRepository getRepository(String name) {
        return repositories.computeIfAbsent(name, SettingRepository::new);
    }

    public boolean isPresent(String key) { return store.isPresent(key); }

    private Object read(String key) throws SettingException {
        try {
            return store.readSetting(key);
        } catch (com.lanvebex.catweb.base.catlet.model.SettingException e) {
            throw new SettingException(e.getMessage());
        }
    }

    public boolean readBoolean(String key) throws SettingException {
        Object v = read(key);
        if (v instanceof Boolean) return (Boolean) v;
        throw new SettingException(key + " is not a boolean");
    }

    public int readInt(String key) throws SettingException {
        Object v = read(key);
        if (v instanceof Integer) return (Integer) v;
        throw new SettingException(key + " is not an int");
    }

    public void writeBoolean(String key, boolean value) { store.writeBooleanSetting(key, value); }

    public void writeInt(String key, int value) { store.writeIntSetting(key, value); }

    /** The values written are kept at once; saving writes them to the file. */
    public void commit() { }

    public void saveRepository() { store.saveRepository(); }
}
