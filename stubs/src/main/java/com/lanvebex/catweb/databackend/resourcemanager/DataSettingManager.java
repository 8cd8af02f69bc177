/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.databackend.resourcemanager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Read from standin/portal/databackend.properties when present; "protocol" defaults to "/" (same server). */
public class DataSettingManager {
    private final Properties settings = new Properties();

    public DataSettingManager() {
        settings.setProperty("protocol", "/");
        try (InputStream in = DataSettingManager.class.getClassLoader()
                .getResourceAsStream("standin/portal/databackend.properties")) {
            if (in != null) settings.load(in);
        } catch (IOException e) {
            // keep the defaults
        }
    }

    public synchronized String get(String key) {
        return settings.getProperty(key);
    }

    public synchronized void set(String key, String value) {
        if (value == null) settings.remove(key);
        else settings.setProperty(key, value);
    }
}
