/* Stand-in for the portal's native services: file and property access granted to the client (here plain JDK calls). */
package com.lanvebex.PortalNative.PLNtools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SecurityServices {
    private static final SecurityServices instance = new SecurityServices();

    private SecurityServices() {
    }

    public static SecurityServices get() {
        return instance;
    }

    public File newFile(String path) {
        return new File(path);
    }

    public FileOutputStream newFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public String getSystemProperty(String name) {
        return System.getProperty(name);
    }
}
