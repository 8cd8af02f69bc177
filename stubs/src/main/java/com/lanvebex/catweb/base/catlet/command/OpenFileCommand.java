/* Stand-in for the portal framework: the command letting the user choose local files. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFileChooser;

/** Shows a file chooser; the files chosen go to the files listeners (also reached through the bus). */
public class OpenFileCommand extends Command {
    private final CopyOnWriteArrayList<FilesListener> listeners = new CopyOnWriteArrayList<>();

    public void initialize() { Hookup.addPublisher(this); }

    public void addFilesListener(FilesListener l) { listeners.addIfAbsent(l); }

    public void removeFilesListener(FilesListener l) { listeners.remove(l); }

    public void start() {
        JFileChooser ch = new JFileChooser();
        ch.setMultiSelectionEnabled(true);
        if (ch.showOpenDialog(CommonSupport.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File[] fs = ch.getSelectedFiles().length > 0 ? ch.getSelectedFiles() : new File[] {ch.getSelectedFile()};
            FilesEvent.PortalFile[] pf = new FilesEvent.PortalFile[fs.length];
            for (int i = 0; i < fs.length; i++) pf[i] = new FilesEvent.PortalFile(fs[i].getPath());
            FilesEvent e = new FilesEvent(this, pf);
            for (FilesListener l : listeners) l.filesSelected(e);
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void cleanup() { Hookup.removePublisher(this); }
}
