/* Stand-in for the portal framework: services of the hosting platform (OS, files, temp folder). */
package com.lanvebex.catweb.tools.browser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.Properties;

public class BrowserServices {
    /** getOSTypeID values. */
    public static final int OS_TYPE_UNIX = 1;
    public static final int OS_TYPE_WINDOWS = 2;
    /** getOSID values. */
    public static final int OS_LINUX = 1;
    public static final int OS_WINDOWS = 2;
    public static final int OS_MAC = 3;
    public static final int OS_OTHER_UNIX = 4;

    private static final BrowserServices instance = new BrowserServices();

    public static BrowserServices get() { return instance; }

    public static BrowserServices getBrowserServices() { return instance; }

    private static String osName() { return System.getProperty("os.name", "").toLowerCase(Locale.ROOT); }

    public int getOSTypeID() {
        return osName().startsWith("windows") ? OS_TYPE_WINDOWS : OS_TYPE_UNIX;
    }

    public int getOSID() {
        String os = osName();
        if (os.startsWith("windows")) return OS_WINDOWS;
        if (os.startsWith("mac")) return OS_MAC;
        if (os.startsWith("linux")) return OS_LINUX;
        return OS_OTHER_UNIX;
    }

    public Properties getSystemProperties() {
        Properties p = new Properties();
        p.putAll(System.getProperties());
        return p;
    }

    public String getTempPath() {
        String tmp = System.getProperty("java.io.tmpdir");
        return tmp.endsWith(File.separator) ? tmp : tmp + File.separator;
    }

    public String getLoginName() {
        return System.getProperty("user.name");
    }

    public File getFile(String path) {
        return new File(path);
    }

    public FileInputStream newFileInputStream(File f) throws FileNotFoundException {
        return new FileInputStream(f);
    }

    /** mode 1: read only; any other mode: read and write. */
    public boolean changeFileRights(File f, int mode) {
        return mode == 1 ? f.setReadOnly() : f.setWritable(true);
    }
}
