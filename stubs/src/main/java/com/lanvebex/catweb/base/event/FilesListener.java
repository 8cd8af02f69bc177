/* Stand-in for the portal framework: receiver of files chosen. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface FilesListener extends EventListener {
    void filesSelected(FilesEvent e);
    void filesUnselected(FilesEvent e);
    void filesOpened(FilesEvent e);
}
