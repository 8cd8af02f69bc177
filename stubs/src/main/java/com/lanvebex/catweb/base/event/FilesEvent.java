/* Stand-in for the portal framework: files chosen in the portal's file dialog. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class FilesEvent extends EventObject {
    /** A file chosen, by its path. */
    public static class PortalFile {
        private final String pathName;
        public PortalFile(String pathName) { this.pathName = pathName; }
        public String getPathName() { return pathName; }
    }

    private final PortalFile[] files;

    public FilesEvent(Object source, PortalFile[] files) {
        super(source);
        this.files = files;
    }

    public PortalFile[] getFiles() { return files; }
}
