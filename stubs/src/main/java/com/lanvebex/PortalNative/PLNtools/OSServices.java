/* Stand-in for the portal's native services: facts about the operating system. */
package com.lanvebex.PortalNative.PLNtools;

import java.io.File;

public class OSServices {
    private static final OSServices instance = new OSServices();

    private OSServices() {
    }

    public static OSServices get() {
        return instance;
    }

    /** The temporary folder, ending with a separator. */
    public String getTempPath() {
        String tmp = System.getProperty("java.io.tmpdir");
        return tmp.endsWith(File.separator) ? tmp : tmp + File.separator;
    }
}
