package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.util.EditorLanguage;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Starts a CAD application linked through the message bus: its command (shell) is run in a
 * worker thread, then the bus connection is opened.
 */
public class VpmPlugStarter {

    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");

    private String shell;
    private String name;
    private Process appliProcess;

    /**
     * @param shell the command that launches the application
     * @param name the name of the application, as shown to the user
     */
    public VpmPlugStarter(String shell, String name) {
        this.shell = shell;
        this.name = name;
    }

    /** Launches the application in the background. */
    public void start() {
        new NewSwingWorker(name == null ? "VpmPlugStarter" : name) {
            public Object construct() {
                return new StartAppli();
            }
        }.startWorker();
    }

    public Process getProcess() {
        return appliProcess;
    }

    /**
     * The launch itself: runs the shell, then connects to the bus. A failure is told to the
     * user.
     */
    public class StartAppli {

        public StartAppli() {
            VpmPlugBBTrace.println("VpmPlugStarter launching " + shell);
            try {
                if (shell == null || shell.length() == 0)
                    throw new IOException("no command to start " + name);
                appliProcess = Runtime.getRuntime().exec(shell);
                VpmPlugCommunication.connect();
            } catch (IOException e) {
                CommonSupport.sendNonAckMessage(1, MessageFormat.format(
                        EditorLanguage.getWidgetsString("VPMInteropStartApplication1.ErrMessage"),
                        new Object[] { name, shell }));
            }
        }
    }
}
