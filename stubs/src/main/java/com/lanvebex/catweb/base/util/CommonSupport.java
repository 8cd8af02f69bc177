/* Stand-in for the portal framework: static services of the portal (frame, cursor, messages, settings, CATlet management). */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

import java.awt.Cursor;
import java.net.InetAddress;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Portal services reached statically by the CATlets. Parameters come from system properties,
 * then from {@code portal.properties} on the class path. The logon event, once set by the
 * portal, gives the user, server host and client id.
 */
public class CommonSupport {
    /** True when the program runs as a standalone application rather than in a browser. */
    public static boolean APPLICATION_MODE = false;

    private static final Trace trace = Trace.getInstance("CommonSupport");
    private static ExtendedProperties settings;
    private static LogonEvent logonEvent;
    private static JFrame mainFrame;

    public static synchronized ExtendedProperties getApplicationProperties() {
        if (settings == null) {
            try {
                settings = new ExtendedProperties("portal.properties");
            } catch (java.io.IOException e) {
                System.err.println("portal.properties unreadable: " + e);
                settings = new ExtendedProperties();
            }
        }
        return settings;
    }

    public static String getParameter(String name) {
        String v = System.getProperty(name);
        return v != null ? v : getApplicationProperties().getProperty(name);
    }

    public static void setLogonEvent(LogonEvent event) { logonEvent = event; }

    public static LogonEvent getLogonEvent() { return logonEvent; }

    public static String getServerHost() {
        if (logonEvent != null && logonEvent.getServerHost() != null) return logonEvent.getServerHost();
        String host = getParameter("pdm.server.host");
        return host != null ? host : "localhost";
    }

    public static String getClientId() {
        return logonEvent != null ? logonEvent.getClientID() : null;
    }

    public static String getLocalDomainName() {
        try {
            String h = InetAddress.getLocalHost().getCanonicalHostName();
            int dot = h.indexOf('.');
            return dot > 0 && !Character.isDigit(h.charAt(0)) ? h.substring(dot + 1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized JFrame getMainFrame() {
        if (mainFrame == null) {
            mainFrame = new JFrame("Portal");
            mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        return mainFrame;
    }

    public static synchronized void setMainFrame(JFrame frame) { mainFrame = frame; }

    private static void setCursor(int type) {
        JFrame f = mainFrame;
        if (f == null) return;
        Runnable r = () -> f.getRootPane().setCursor(Cursor.getPredefinedCursor(type));
        if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeLater(r);
    }

    public static void showWaitingCursor() { setCursor(Cursor.WAIT_CURSOR); }

    public static void hideWaitingCursor() { setCursor(Cursor.DEFAULT_CURSOR); }

    /** Lets pending paint requests of the main frame happen (the waiting cursor, a label). */
    public static void runTheLoop() {
        JFrame f = mainFrame;
        if (f != null && SwingUtilities.isEventDispatchThread() && f.isShowing()) {
            f.getRootPane().paintImmediately(f.getRootPane().getBounds());
        }
    }

    private static int messageType(int level) {
        switch (level) {
            case 0: return JOptionPane.INFORMATION_MESSAGE;
            case 1: return JOptionPane.ERROR_MESSAGE;
            default: return JOptionPane.WARNING_MESSAGE;
        }
    }

    /**
     * A message needing no answer (level 0 information, 1 error, 2 warning): a non-modal dialog
     * over the main frame when the portal shows one, else a line on the error stream.
     */
    public static void sendNonAckMessage(int level, String message) {
        trace.println("message " + level + ": " + message);
        JFrame f = mainFrame;
        if (f == null || !f.isShowing()) {
            System.err.println("[portal message " + level + "] " + message);
            return;
        }
        SwingUtilities.invokeLater(() -> {
            JDialog d = new JOptionPane(message, messageType(level)).createDialog(f, "Message");
            d.setModal(false);
            d.setVisible(true);
        });
    }

    /**
     * Asks a question; returns at once and later gives the chosen action to
     * {@code source.userAnswered}. Closing the dialog gives the default action of a
     * {@link QuestionSourceWithDefault}, and no answer otherwise.
     */
    public static void sendAckMessage(int level, String message, String[] actions, QuestionSource source) {
        trace.println("question " + level + ": " + message + " " + Arrays.toString(actions));
        SwingUtilities.invokeLater(() -> {
            int i = JOptionPane.showOptionDialog(getMainFrame(), message, "Question", JOptionPane.DEFAULT_OPTION,
                    messageType(level), null, actions, actions.length > 0 ? actions[0] : null);
            String answer = i >= 0 && i < actions.length ? actions[i]
                    : source instanceof QuestionSourceWithDefault ? ((QuestionSourceWithDefault) source).getDefaultAction()
                    : null;
            if (answer != null && source != null) source.userAnswered(answer);
        });
    }

    public static void sendAckMessage(int level, String message, String yes, String no, QuestionSource source) {
        sendAckMessage(level, message, new String[] {yes, no}, source);
    }

    public static void activateCATlet(ICATlet catlet) {
        ApplicationController.getInstance().activateCATlet((JCATlet) catlet);
    }

    public static void closeCATlet(ICATlet catlet) {
        closeCATlet(catlet, true);
    }

    /** Closes the CATlet; with {@code ask} true, a dirty CATlet first asks whether to save. */
    public static void closeCATlet(ICATlet catlet, boolean ask) {
        ApplicationController.getInstance().closeCATlet((JCATlet) catlet, ask);
    }

    public static String getCurrentCATletName() {
        JCATlet c = ApplicationController.getInstance().getActiveCATlet();
        return c != null ? c.getCATletName() : "";
    }

    /** Opens a new CATlet of the type named in the portal's CATlet list; returns its instance name. */
    public static String createActionwithType(String type) {
        return ApplicationController.getInstance().createCATlet(type);
    }

    public static String[] getInstanceNamesforType(String type) {
        return ApplicationController.getInstance().getInstanceNames(type);
    }

    public static void addBookmarkInProject(String name, String url) {
        ApplicationController.getInstance().addBookmark(name, url);
    }

    public static void addBookmarkInProject(String name, com.lanvebex.catweb.base.net.url.PortalURL url) { addBookmarkInProject(name, url.toString()); }

    public static void addBookmarkInProject(String[] names, String[] urls) {
        for (int i = 0; i < names.length && i < urls.length; i++) addBookmarkInProject(names[i], urls[i]);
    }
}
