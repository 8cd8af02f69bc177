/* Stand-in for the portal framework: named repositories of user settings, kept in files. */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * A repository holds serializable values by key. It is read from
 * {@code <portal.settings.dir>/<name>.settings} (default directory {@code ~/.pdmportal}) and
 * written back by {@link #saveRepository}. Reading a missing key throws {@link SettingException}.
 */
public class SettingRepository {
    private static final Map<String, SettingRepository> repositories = new HashMap<>();

    private final String name;
    private final Hashtable<String, Object> values = new Hashtable<>();

    protected SettingRepository(String name) {
        this.name = name;
        File f = file();
        if (f.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                Object o = in.readObject();
                if (o instanceof Hashtable) {
                    for (Map.Entry<?, ?> e : ((Hashtable<?, ?>) o).entrySet()) values.put(e.getKey().toString(), e.getValue());
                }
            } catch (IOException | ClassNotFoundException e) {
                System.err.println("settings " + name + " unreadable: " + e);
            }
        }
    }

    public static synchronized SettingRepository getRepository(String name) {
        return repositories.computeIfAbsent(name, SettingRepository::new);
    }

    private File file() {
        String dir = CommonSupport.getParameter("portal.settings.dir");
        if (dir == null) dir = System.getProperty("user.home") + File.separator + ".pdmportal";
        return new File(dir, name + ".settings");
    }

    public String getName() { return name; }

    public boolean isPresent(String key) { return values.containsKey(key); }

    public Object readSetting(String key) throws SettingException {
        Object v = values.get(key);
        if (v == null) throw new SettingException("no setting " + key + " in " + name);
        return v;
    }

    public void writeSetting(String key, Object value) throws NotSerializableException {
        if (value != null && !(value instanceof Serializable)) throw new NotSerializableException(value.getClass().getName());
        if (value == null) values.remove(key); else values.put(key, value);
    }

    private void put(String key, Object value) { values.put(key, value); }

    public void deleteSetting(String key) throws SettingException {
        if (values.remove(key) == null) throw new SettingException("no setting " + key + " in " + name);
    }

    public boolean readBooleanSetting(String key) throws SettingException {
        Object v = readSetting(key);
        if (!(v instanceof Boolean)) throw new SettingException(key + " is not a boolean");
        return (Boolean) v;
    }

    public void writeBooleanSetting(String key, boolean value) { put(key, value); }

    public int readIntSetting(String key) throws SettingException {
        Object v = readSetting(key);
        if (!(v instanceof Integer)) throw new SettingException(key + " is not an int");
        return (Integer) v;
    }

    public void writeIntSetting(String key, int value) { put(key, value); }

    /** Writes the repository to its file; a failure is reported on the error stream. */
    public synchronized void saveRepository() {
        File f = file();
        f.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(new Hashtable<>(values));
        } catch (IOException e) {
            System.err.println("cannot save settings " + name + ": " + e);
        }
    }

    /** Ends the caller's use; the values stay for the other users. */
    public void release() { }
}
