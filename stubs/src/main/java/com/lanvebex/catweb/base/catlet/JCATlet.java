/* Stand-in for the portal framework: the panel a CATlet is, with its models, views, workshop menus and status bar. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A CATlet: a panel holding its views, with models reached by its commands. Its menus come from
 * its workshop file ({@link #setWorkshopFilename}); the headers listed there are created once,
 * given this CATlet and its command selector, and shown in the menu bar, toolbar and contextual
 * menus. The host shows {@link #getMenuBar}, {@link #getToolBar} and {@link #getStatusBar}
 * around the panel.
 */
public abstract class JCATlet extends JCATletAbstract
        implements LogonListener, ContextualMenuListener, PropertyChangeListener, ServerConnectionListener,
        ToolbarContainer {
    private static final Trace trace = Trace.getInstance("JCATlet");

    protected Model[] models;
    protected ViewInterface[] views;

    private String catletName;
    private String workshopFilename;
    /** The workshop read (null until read, or when the CATlet has none). */
    protected Workbench viewersWorkshop;
    /** The area the CATlet shows its views in, when the CATlet keeps one. */
    protected Container workarea;
    private boolean modifiedDocument;
    private boolean workbenchRead;
    private LogonEvent logonEvent = CommonSupport.getLogonEvent();
    private final CommandSelector commandSelector = new CommandSelector();
    private final Map<String, CmdHeader> headers = new LinkedHashMap<>();
    private final JLabel statusBar = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();
    private final JMenuBar menuBar = new JMenuBar();
    private final JToolBar toolBar = new JToolBar();

    public JCATlet() {
        this(true);
    }

    public JCATlet(boolean computeGUI) {
        setLayout(new BorderLayout());
        progressBar.setVisible(false);
        ApplicationController.getInstance().catletCreated(this);
    }

    public String getClientID() { return CommonSupport.getClientId(); }

    public String getServerHost() { return CommonSupport.getServerHost(); }

    public ViewInterface getView() { return views != null && views.length > 0 ? views[0] : null; }

    public Model getModel() { return models != null && models.length > 0 ? models[0] : null; }

    /** The first view that is an instance of the class, or null. */
    public ViewInterface getSubView(Class c) {
        for (int i = 0; views != null && i < views.length; i++) if (c.isInstance(views[i])) return views[i];
        return null;
    }

    public String getCATletName() { return catletName != null ? catletName : getName(); }

    /** A constrained property: vetoable change listeners may refuse the new name. */
    public void setCATletName(String name) throws PropertyVetoException {
        fireVetoableChange("CATletName", getCATletName(), name);
        catletName = name;
    }

    public CommandSelector getCommandSelector() { return commandSelector; }

    public LogonEvent getLogonEvent() { return logonEvent; }

    /** Keeps the logon. */
    public void logonPerformed(LogonEvent event) { logonEvent = event; }

    protected void activate() { }
    /** The portal activates the CATlet. */
    public void doActivate() { activate(); }
    protected void deactivate() { }
    public void save() { }
    /** True once the document was marked modified. */
    public boolean isDirty() { return modifiedDocument; }

    /** Marks the document as modified (or saved): the host asks to save a modified one on closing. */
    public void setModifiedDocumentMode(boolean modified) { modifiedDocument = modified; }

    /** An object was added to the document: it is modified. */
    public void setFlagforNewAdd() { setModifiedDocumentMode(true); }

    /** The CATlet is ready for the next action: the waiting cursor goes. */
    public void setReady() { CommonSupport.hideWaitingCursor(); }
    public void cleanup() { }
    /** Called when the server application was started again; nothing to do by default. */
    public void serverRestarted() { }
    public void serverCrashed(ServerConnectionEvent event) { }
    public void serverTimeout(ServerConnectionEvent event) { }
    public void propertyChange(PropertyChangeEvent evt) { }

    /** Ends the headers (and their commands), then the CATlet itself. */
    public void doCleanup() {
        for (CmdHeader h : headers.values()) if (h != null) h.cleanup();
        headers.clear();
        cleanup();
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        super.firePropertyChange(name, oldValue, newValue);
    }

    // ---- status bar, menu bar

    public JLabel getStatusBar() { return statusBar; }

    public void displayStatusBarMessage(String message) { statusBar.setText(message == null || message.isEmpty() ? " " : message); }

    public void hideStatusBarMessage() { statusBar.setText(" "); }

    /** Hides the message if it is the one shown. */
    public void hideStatusBarMessage(String message) { if (statusBar.getText().equals(message)) hideStatusBarMessage(); }

    public void setStatusBarVisible(boolean b) { statusBar.setVisible(b); }

    /** The progress bar shown beside the status bar while a long operation runs (hidden otherwise). */
    public JProgressBar getProgressBar() { return progressBar; }

    public void initializeProgressBar(JLabel label, int min, int max) {
        String text = label == null ? null : label.getText();
        progressBar.setMinimum(min);
        progressBar.setMaximum(max);
        progressBar.setValue(min);
        progressBar.setString(text);
        progressBar.setStringPainted(text != null && !text.isEmpty());
        progressBar.setVisible(true);
    }

    public void setProgressBarValue(int value) { progressBar.setValue(value); }

    public void hideProgressBar() { progressBar.setVisible(false); }

    public void setMenubarVisible(boolean b) { menuBar.setVisible(b); }

    /** Shown, the CATlet's headers are bound (its workshop read), also when it is shown inside another CATlet. */
    public void addNotify() {
        super.addNotify();
        getDisplayedWorkshop();
    }

    // ---- workshop, headers, menus

    /**
     * The menus come from that file; without a call, from {@code <class simple name>.workshop}. A CATlet
     * already shown has the file's headers bound and its menus built again at once.
     */
    public void setWorkshopFilename(String name) {
        workshopFilename = name;
        viewersWorkshop = null;
        workbenchRead = false;
        if (isDisplayable()) {
            getDisplayedWorkshop();
            displayWorkshops();
        }
    }

    public String getWorkshopFilename() { return workshopFilename; }

    /** The workshop read, or null when the CATlet has none. */
    public Object getDisplayedWorkshop() {
        if (!workbenchRead) {
            workbenchRead = true;
            String name = getWorkshopFilename() != null ? getWorkshopFilename() : getClass().getSimpleName() + ".workshop";
            try {
                viewersWorkshop = Workbench.load(getClass(), name, getName() != null ? getName() : "Commands");
            } catch (IOException e) {
                trace.println("cannot read " + name + ": " + e);
            }
            if (viewersWorkshop == null) trace.println("no workshop " + name);
            if (viewersWorkshop != null) {
                for (String k : new String[] {"menu", "toolbar", "contextual", "hidden"}) {
                    for (CmdContainer c : viewersWorkshop.getContainers(k)) {
                        for (CmdAccess a = c.getChild(); a != null; a = a.getNext()) bind((CmdStarter) a);
                    }
                }
            }
        }
        return viewersWorkshop;
    }

    private List<CmdContainer> sections(String kind) {
        return getDisplayedWorkshop() != null ? viewersWorkshop.getContainers(kind) : new ArrayList<>();
    }

    /** Gives the entry its header: one instance per header class, bound to this CATlet. */
    private void bind(CmdStarter s) {
        if (s.isSeparator()) return;
        String name = s.getHeaderClassName();
        // An entry whose name is a Command class gets a header of its own, driving that command.
        Class<?> named = commandNamed(s.getName());
        String key = named != null ? name + " " + named.getName() : name;
        if (headers.containsKey(key)) {
            s.header = headers.get(key);
            return;
        }
        Class<?> c = findClass(name);
        CmdHeader h = null;
        try {
            h = c != null ? (CmdHeader) c.getDeclaredConstructor().newInstance() : null;
        } catch (ReflectiveOperationException e) {
            trace.println("cannot create header " + name + ": " + e);
        }
        headers.put(key, h);
        s.header = h;
        if (h == null) return;
        if (named != null) h.setCommandClassName(named.getName());
        else if (h.getCommandClassName() == null) {
            Class<?> cmd = commandClassOf(c);
            if (cmd != null) h.setCommandClassName(cmd.getName());
        }
        h.setMasterCATlet(this);
        h.setCommandSelector(commandSelector);
    }

    /** The Command class the entry name names (fully qualified, or in this package or its .command subpackage), else null. */
    private Class<?> commandNamed(String name) {
        if (name == null) return null;
        String p = getClass().getPackage().getName();
        for (String n : name.indexOf('.') < 0 ? new String[] {p + "." + name, p + ".command." + name} : new String[] {name}) {
            try {
                Class<?> c = Class.forName(n, false, getClass().getClassLoader());
                if (Command.class.isAssignableFrom(c)) return c;
            } catch (ClassNotFoundException e) {
                // next
            }
        }
        return null;
    }

    private Class<?> findClass(String name) {
        List<String> tries = new ArrayList<>();
        tries.add(name);
        if (name.indexOf('.') < 0) {
            String p = getClass().getPackage().getName();
            tries.add(p + "." + name);
            tries.add(p + ".command." + name);
        }
        for (String n : tries) {
            try {
                return Class.forName(n, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                // next
            }
        }
        trace.println("no header class " + name);
        return null;
    }

    /** The naming rule: {@code XCommandHeader -> XCommand}, {@code XHeader -> X or XCommand}. */
    static Class<?> commandClassOf(Class<?> header) {
        String n = header.getName();
        if (!n.endsWith("Header")) return null;
        String base = n.substring(0, n.length() - "Header".length());
        for (String cand : new String[] {base, base + "Command"}) {
            try {
                Class<?> c = Class.forName(cand, false, header.getClassLoader());
                if (Command.class.isAssignableFrom(c)) return c;
            } catch (ClassNotFoundException e) {
                // next
            }
        }
        return null;
    }

    /** The headers of this CATlet's workshop, in the order listed. */
    public List<CmdHeader> getHeaders() {
        getDisplayedWorkshop();
        List<CmdHeader> l = new ArrayList<>();
        for (CmdHeader h : headers.values()) if (h != null) l.add(h);
        return l;
    }

    private void fill(Container c, CmdContainer section) {
        for (CmdAccess a = section.getChild(); a != null; a = a.getNext()) {
            CmdStarter s = (CmdStarter) a;
            if (s.isSeparator()) {
                if (c instanceof JMenu) ((JMenu) c).addSeparator();
                else if (c instanceof JPopupMenu) ((JPopupMenu) c).addSeparator();
                else if (c instanceof JToolBar) ((JToolBar) c).addSeparator();
                continue;
            }
            CmdHeader h = s.getCmdHeader();
            if (h == null) continue;
            if (c instanceof JPopupMenu) h.createCtxMenuRep(c);
            else if (c instanceof JToolBar) h.createToolbarRep(c);
            else if (c instanceof JMenu && isSubmenuHeader(h)) addSubmenu((JMenu) c, h);
            else h.createMenuRep(c);
        }
    }

    /**
     * A header that builds itself as a submenu in its contextual rep (it keeps a CmdSubmenuRep, as
     * Send To does) and has no menu rep of its own.
     */
    private static boolean isSubmenuHeader(CmdHeader h) {
        try {
            if (h.getClass().getMethod("createMenuRep", Container.class).getDeclaringClass() != CmdHeader.class
                    || h.getClass().getMethod("createCtxMenuRep", Container.class).getDeclaringClass() == CmdHeader.class) return false;
        } catch (NoSuchMethodException e) {
            return false;
        }
        for (Class<?> k = h.getClass(); k != CmdHeader.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) if (f.getType() == CmdSubmenuRep.class) return true;
        return false;
    }

    /**
     * The menu shows the header's contextual submenu at this place, built when the menu opens (as a
     * popup builds it, on the selection of then). A submenu lives in one container at a time (a
     * popup may have taken it) and some headers build a new one for each request, so the header's
     * current one is put in its place each time the menu opens.
     */
    private static void addSubmenu(final JMenu menu, final CmdHeader h) {
        final int at = menu.getMenuComponentCount();
        final Component[] shown = { null };
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                CmdRep r = h.createCtxMenuRep(null);
                if (!(r instanceof CmdSubmenuRep) || r.getUI().getParent() == menu.getPopupMenu()) return;
                int i = shown[0] == null ? -1 : menu.getPopupMenu().getComponentIndex(shown[0]);
                if (i >= 0) menu.remove(shown[0]);
                menu.insert((JMenu) r.getUI(), i >= 0 ? i : Math.min(at, menu.getMenuComponentCount()));
                shown[0] = r.getUI();
            }
            public void menuDeselected(MenuEvent e) { }
            public void menuCanceled(MenuEvent e) { }
        });
    }

    /** The menu bar built from the workshop's menus (built once). */
    public JMenuBar getMenuBar() {
        if (menuBar.getMenuCount() == 0) {
            for (CmdContainer s : sections("menu")) {
                JMenu m = new JMenu(s.getName() != null ? s.getName() : "Commands");
                fill(m, s);
                menuBar.add(m);
            }
        }
        return menuBar;
    }

    /** Builds the menu bar and the toolbar again from the workshop; nothing before the host first shows them. */
    public void displayWorkshops() {
        if (!workbenchRead) return;
        menuBar.removeAll();
        toolBar.removeAll();
        getMenuBar();
        getToolBar();
        menuBar.revalidate();
        toolBar.revalidate();
        menuBar.repaint();
        toolBar.repaint();
    }

    public JToolBar getToolBar() {
        if (toolBar.getComponentCount() == 0) {
            for (CmdContainer s : sections("toolbar")) fill(toolBar, s);
        }
        return toolBar;
    }

    public void fillContextualMenu(JPopupMenu popup) {
        fillContextualMenu(popup, null);
    }

    /**
     * Adds the entries of the contextual menu of that name (else of the unnamed one; else, when
     * the workshop has no contextual menu, of all its menus) to the popup.
     */
    public void fillContextualMenu(JPopupMenu popup, String ctxMenuName) {
        List<CmdContainer> ctx = sections("contextual");
        CmdContainer chosen = null;
        for (CmdContainer s : ctx) if (ctxMenuName != null && ctxMenuName.equals(s.getName())) chosen = s;
        if (chosen == null) for (CmdContainer s : ctx) if (s.getName() == null) chosen = s;
        if (chosen != null) {
            fill(popup, chosen);
        } else if (ctx.isEmpty()) {
            for (CmdContainer s : sections("menu")) fill(popup, s);
        }
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        fillContextualMenu(event.getPopupMenu(), event.getCtxMenuName());
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event) { }

    public void contextualMenuSelected(ContextualMenuEvent event) { }
}
