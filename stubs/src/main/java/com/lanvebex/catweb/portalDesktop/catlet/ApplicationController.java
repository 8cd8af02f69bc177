/* Stand-in for the portal framework: the portal desktop, which opens, shows, activates and closes the CATlets. */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.view.CATletPropertyDialog;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The desktop: a list of the CATlets the portal offers (resource
 * {@code standin/portal/catlets.txt}: lines {@code TYPE class title}) in the main frame, and a
 * {@link CATlet} window per open CATlet. Instance names are the title followed by a number; they
 * are the CATlets' names.
 */
public class ApplicationController {
    public static final String LISTING = "standin/portal/catlets.txt";

    private static ApplicationController instance;
    private static final Trace trace = Trace.getInstance("Portal");

    /** One line of the listing. */
    public static final class Entry {
        public final String type, className, title;
        Entry(String type, String className, String title) { this.type = type; this.className = className; this.title = title; }
        public String toString() { return title; }
    }

    private final List<Entry> listing = new ArrayList<>();
    private final Map<JCATlet, String> open = new LinkedHashMap<>();
    private final Map<JCATlet, CATlet> windows = new LinkedHashMap<>();
    private final Map<String, String> bookmarks = new LinkedHashMap<>();
    private final List<JCATlet> created = new ArrayList<>();
    private final List<JCATlet> closed = new ArrayList<>();
    private boolean collecting;
    private final Map<String, Integer> counters = new LinkedHashMap<>();
    private DefaultListModel<Entry> listModel;
    private JMenu bookmarkMenu;
    private JCATlet active;
    private Runnable onLogon;

    public static synchronized ApplicationController getInstance() {
        if (instance == null) instance = new ApplicationController();
        return instance;
    }

    private ApplicationController() {
        ClassLoader cl = ApplicationController.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(LISTING)) {
            if (in == null) return;
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\s+", 3);
                if (f.length >= 2) listing.add(new Entry(f[0], f[1], f.length > 2 ? f[2] : f[1].substring(f[1].lastIndexOf('.') + 1)));
            }
        } catch (IOException e) {
            trace.println("cannot read " + LISTING + ": " + e);
        }
    }

    public List<Entry> getListing() { return listing; }

    // ---- CATlets created outside the desktop (during the logon)

    public synchronized void catletCreated(JCATlet c) { if (collecting) created.add(c); }

    /** From now on, CATlets created are kept, to be shown by {@link #showCreated}. */
    public synchronized void startCollecting() { collecting = true; created.clear(); closed.clear(); }

    /** Shows the CATlets created since {@link #startCollecting} and not closed; returns them. */
    public List<JCATlet> showCreated(LogonEvent logon) {
        List<JCATlet> l;
        synchronized (this) {
            collecting = false;
            l = new ArrayList<>(created);
            l.removeAll(closed);
            created.clear();
        }
        for (JCATlet c : l) open(c, "LOGON", c.getName() != null ? c.getName() : "Logon", logon);
        return l;
    }

    /** What to do once a logon CATlet passes the logon on. */
    public void setLogonAction(Runnable r) { onLogon = r; }

    /** Called when the logon CATlet passes the logon on: the role is chosen. */
    public void logonCompleted(LogonEvent event) {
        CommonSupport.setLogonEvent(event);
        Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event, "logonPerformed");
        Runnable r = onLogon;
        onLogon = null;
        if (r != null) r.run();
    }

    // ---- desktop

    /** Builds the desktop in the main frame and shows it. */
    public void showDesktop() {
        JFrame f = CommonSupport.getMainFrame();
        f.setTitle("Portal");
        listModel = new DefaultListModel<>();
        JList<Entry> list = new JList<>(listModel);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) createCATlet(list.getSelectedValue());
            }
        });
        JMenuBar mb = new JMenuBar();
        JMenu portal = new JMenu("Portal");
        JMenuItem openItem = new JMenuItem("Open");
        openItem.addActionListener(e -> { if (list.getSelectedValue() != null) createCATlet(list.getSelectedValue()); });
        JMenuItem closeItem = new JMenuItem("Close CATlet");
        closeItem.addActionListener(e -> { if (active != null) closeCATlet(active, true); });
        JMenuItem urlItem = new JMenuItem("Open portal URL...");
        urlItem.addActionListener(e -> {
            String u = JOptionPane.showInputDialog(f, "Portal URL");
            if (u != null && !u.trim().isEmpty()) openURL(u.trim());
        });
        JMenuItem props = new JMenuItem("CATlet properties...");
        props.addActionListener(e -> { if (active != null) new CATletPropertyDialog(f, active).setVisible(true); });
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> { stop(); cleanup(); });
        portal.add(openItem);
        portal.add(closeItem);
        portal.add(urlItem);
        portal.add(props);
        portal.addSeparator();
        portal.add(exit);
        bookmarkMenu = new JMenu("Bookmarks");
        mb.add(portal);
        mb.add(bookmarkMenu);
        f.setJMenuBar(mb);
        f.getContentPane().removeAll();
        f.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        f.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) { stop(); cleanup(); }
        });
        f.setSize(320, 500);
        f.setVisible(true);
    }

    /** Shows the listing in the desktop (after the logon). */
    public void showListing() {
        for (Entry e : listing) listModel.addElement(e);
    }

    private Entry entry(String type) {
        for (Entry e : listing) if (e.type.equals(type)) return e;
        return null;
    }

    private String createCATlet(Entry e) {
        CommonSupport.showWaitingCursor();
        try {
            JCATlet c = (JCATlet) Class.forName(e.className).getDeclaredConstructor().newInstance();
            return open(c, e.type, e.title, CommonSupport.getLogonEvent());
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ex) {
            Throwable t = ex.getCause() != null ? ex.getCause() : ex;
            t.printStackTrace();
            CommonSupport.sendNonAckMessage(1, "Cannot open " + e.title + ": " + t);
            return null;
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /** Opens a new CATlet of the type; its instance name, or null when the type is unknown. */
    public String createCATlet(String type) {
        Entry e = entry(type);
        if (e == null) {
            CommonSupport.sendNonAckMessage(1, "No CATlet of type " + type + " in the portal");
            return null;
        }
        return createCATlet(e);
    }

    /** Shows the CATlet in its window, names it, gives it the logon and activates it. */
    public String open(JCATlet c, String type, String title, LogonEvent logon) {
        int n = counters.merge(type, 1, Integer::sum);
        String name = title + " " + n;
        try {
            c.setCATletName(name);
        } catch (java.beans.PropertyVetoException e) {
            name = c.getCATletName();
        }
        open.put(c, type);
        CATlet w = new CATlet(c, name);
        windows.put(c, w);
        w.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent e) { activate(c); }
            public void windowClosing(java.awt.event.WindowEvent e) { closeCATlet(c, true); }
        });
        if (logon != null) c.logonPerformed(logon);
        w.setLocationByPlatform(true);
        w.setVisible(true);
        activateCATlet(c);
        return name;
    }

    public String[] getInstanceNames(String type) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<JCATlet, String> e : open.entrySet()) if (e.getValue().equals(type)) l.add(e.getKey().getCATletName());
        return l.toArray(new String[0]);
    }

    public JCATlet getActiveCATlet() { return active; }

    private void activate(JCATlet c) {
        if (c == active) return;
        if (active != null && windows.containsKey(active)) windows.get(active).deactivateCATlet();
        active = c;
        if (c != null && windows.containsKey(c)) windows.get(c).activateCATlet();
    }

    public void activateCATlet(JCATlet c) {
        CATlet w = windows.get(c);
        if (w != null) w.toFront();
        activate(c);
    }

    /** Closes the CATlet; with {@code ask}, a dirty CATlet asks first whether to save. */
    public void closeCATlet(JCATlet c, boolean ask) {
        if (!open.containsKey(c)) {
            synchronized (this) { if (collecting) closed.add(c); }
            return;
        }
        if (ask && c.isDirty()) {
            int a = JOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), "Save " + c.getCATletName() + "?");
            if (a == JOptionPane.CANCEL_OPTION || a == JOptionPane.CLOSED_OPTION) return;
            if (a == JOptionPane.YES_OPTION) c.save();
            if (!open.containsKey(c)) return; // the CATlet's save closed it
        }
        open.remove(c);
        if (c == active) {
            if (windows.containsKey(c)) windows.get(c).deactivateCATlet();
            active = null;
        }
        CATlet w = windows.remove(c);
        if (w != null) w.dispose();
        c.doCleanup();
    }

    // ---- bookmarks and portal URLs

    public void addBookmark(String name, String url) {
        bookmarks.put(name, url);
        if (bookmarkMenu != null) {
            JMenuItem i = new JMenuItem(name);
            i.addActionListener(e -> openURL(url));
            bookmarkMenu.add(i);
        }
    }

    /**
     * Gives the portal URL to the active CATlet, else to the first open CATlet handling URLs. An
     * active CATlet that is a view of the identity card (where used, extended attributes, life
     * cycle graph), opened alone, gets the URL's object as the identity card gives it to its tabs.
     */
    public void openURL(String url) {
        PortalURL[] urls;
        try {
            urls = new PortalURL[] {new PortalURL(url)};
        } catch (java.net.MalformedURLException e) {
            CommonSupport.sendNonAckMessage(1, "Bad portal URL " + url + ": " + e.getMessage());
            return;
        }
        List<JCATlet> order = new ArrayList<>();
        if (active != null) order.add(active);
        order.addAll(open.keySet());
        for (JCATlet c : order) {
            if (c instanceof PortalURLHandler) {
                activateCATlet(c);
                ((PortalURLHandler) c).handlePortalURL(urls);
                c.revalidate();
                return;
            }
            if (c == active && c instanceof VPMIdentityCardInterface) {
                XNode object = xnode(urls[0]);
                if (object != null) ((VPMIdentityCardInterface) c).setObject(object, null);
                else CommonSupport.sendNonAckMessage(1, "No object " + url);
                return;
            }
        }
        CommonSupport.sendNonAckMessage(1, "No open CATlet handles " + url);
    }

    /** The object of the URL's UUID, as the server gives it to the user (null when none). */
    private static XNode xnode(PortalURL url) {
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand) cmd).setParameter("Param0", new CATOctetList(EnoviaURL.getUUID(url)));
            ((ENOVIBaseCommand) cmd).setParameter("Param1", "");
            return cmd.execute() ? cmd.getXNodeResult("Result") : null;
        } catch (Exception e) {
            trace.println("no object for " + url + ": " + e);
            return null;
        }
    }

    // ---- end

    /** Closes every CATlet. */
    public void stop() {
        for (JCATlet c : new ArrayList<>(open.keySet())) closeCATlet(c, false);
    }

    /** Closes the desktop; the standalone portal then ends. */
    public void cleanup() {
        CommonSupport.getMainFrame().dispose();
        if (CommonSupport.APPLICATION_MODE) System.exit(0);
    }
}
