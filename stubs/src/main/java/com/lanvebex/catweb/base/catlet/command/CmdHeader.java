/* Stand-in for the portal framework: a menu entry of a CATlet, starting its Command. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdToolbarRep;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * A header is shown by one or more representations (menu item, popup item, toolbar button),
 * which follow its enabled, valid, visible and selected states. Choosing one starts the command:
 * the command class is the one given to {@link #setCommandClassName} (a command with an
 * {@code isEnable()} method also starts on its own, see {@link #setMasterCATlet}). A command created by
 * {@link #startCommand} is stopped once it fires its end event (state 1), and cleaned up and dropped
 * when it is deletable (else the next choice starts it again); a command
 * that is a view has its form shown in a dialog while it runs.
 */
public class CmdHeader implements ActionListener, PropertyChangeListener {
    private static final Trace trace = Trace.getInstance("CmdHeader");

    protected Command command;
    protected Class commandClass;
    protected Vector repList = new Vector();
    private final List<CmdRep> ctxReps = new ArrayList<>();

    private ICATlet masterCATlet;
    private com.lanvebex.catweb.base.catlet.view.ViewInterface masterViewer;
    private CommandSelector commandSelector;
    private String commandClassName;
    private String headerName;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean selected;

    /**
     * A header dropped on a CATlet keeps the state it set itself. A command that tells itself
     * whether it is enabled ({@code isEnable()}) runs on the events it listens to: it is created
     * once its header is placed, and started each time it fires its own selected event (state 0).
     */
    public void setMasterCATlet(ICATlet catlet) {
        masterCATlet = catlet;
        try {
            if (catlet != null && command == null && commandClass != null) {
                commandClass.getMethod("isEnable");
                createCommand();
            }
        } catch (NoSuchMethodException e) {
            // a command run from its entry only
        }
    }

    /** The view the header acts on, when the CATlet gave one (else null). */
    public com.lanvebex.catweb.base.catlet.view.ViewInterface getMasterViewer() { return masterViewer; }

    public void setMasterViewer(com.lanvebex.catweb.base.catlet.view.ViewInterface v) { masterViewer = v; }

    public ICATlet getMasterCATlet() { return masterCATlet; }

    public void setCommandClassName(String name) {
        commandClassName = name;
        try {
            commandClass = name == null ? null : Class.forName(name, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            trace.println("no command class " + name);
            commandClass = null;
        }
    }

    public String getCommandClassName() { return commandClassName; }

    /** The command class set by setCommandClassName, or null. */
    public Class getCommandClass() { return commandClass; }

    /** The text shown for the header (else the command's bean display name). */
    public void setHeaderName(String name) {
        headerName = name;
        for (Object o : repList) {
            CmdRep r = (CmdRep) o;
            if (r instanceof CmdToolbarRep) r.getUI().setToolTipText(getLabel()); else r.setText(getLabel());
        }
    }

    public void setCommandSelector(CommandSelector selector) { commandSelector = selector; }

    public CommandSelector getCommandSelector() { return commandSelector; }

    /**
     * Valid and enabled are one state to the headers: either call turns the entry on or off
     * (a header made not valid comes back with setEnabled(true), one disabled with setValid(true)),
     * and both read it back.
     */
    public void setEnabled(boolean b) { enabled = b; updateReps(); }
    public boolean isEnabled() { return enabled; }
    public void setValid(boolean b) { enabled = b; updateReps(); }
    public boolean isValid() { return enabled; }
    public void setVisible(boolean b) { visible = b; updateReps(); }
    public boolean isVisible() { return visible; }
    public void setSelected(boolean b) { selected = b; updateReps(); }
    public boolean isSelected() { return selected; }

    private void updateReps() {
        for (Object o : repList) {
            CmdRep r = (CmdRep) o;
            r.setEnabled(enabled);
            r.setVisible(visible);
            r.setSelected(selected);
        }
    }

    /** Creates (when needed), initializes and starts the command. */
    public void startCommand() {
        if (command == null) {
            if (commandClass == null) return;
            createCommand();
            if (selector() != null && command.getActivationMode() != 0) selector().propertyChange(new CommandEvent(command, command, CommandEvent.SELECTED));
        }
        Command c = command;
        c.start();
        if (c == command && c instanceof com.lanvebex.catweb.base.catlet.view.ViewInterface) showForm(c);
    }

    private CommandSelector selector() {
        return getCommandSelector() != null ? getCommandSelector()
                : getMasterCATlet() != null ? getMasterCATlet().getCommandSelector() : null;
    }

    private void createCommand() {
        final Command c;
        try {
            c = (Command) commandClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + commandClass.getName(), e);
        }
        command = c;
        c.setMasterCATlet(getMasterCATlet());
        if (selector() != null) c.addCommandListener(selector());
        c.addCommandListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt instanceof CommandEvent && ((CommandEvent) evt).getState() == CommandEvent.SELECTED
                        && evt.getSource() == c) c.start();
                if (evt instanceof CommandEvent && ((CommandEvent) evt).getState() == CommandEvent.UNSELECTED
                        && evt.getSource() == c) {
                    c.stop();
                    if (!c.isDeletable()) return;
                    c.removeCommandListener(this);
                    c.cleanup();
                    if (command == c) command = null;
                }
            }
        });
        c.initialize();
    }

    /**
     * A command that is a view has its form shown by the host, in a dialog over the CATlet that
     * closes when the command ends; closing the dialog ends the command.
     */
    private void showForm(final Command c) {
        Component gui = ((com.lanvebex.catweb.base.catlet.view.ViewInterface) c).getGUI();
        if (gui == null || gui.isShowing()) return;
        if (gui instanceof Window) { gui.setVisible(true); return; }
        Window owner = getMasterCATlet() instanceof Component ? SwingUtilities.getWindowAncestor((Component) getMasterCATlet()) : null;
        final JDialog d = new JDialog(owner, getLabel());
        d.getContentPane().add(gui);
        d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { c.fireCommandEvent(new CommandEvent(c, c, CommandEvent.UNSELECTED)); }
        });
        c.addCommandListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt instanceof CommandEvent && ((CommandEvent) evt).getState() == CommandEvent.UNSELECTED) {
                    c.removeCommandListener(this);
                    d.dispose();
                }
            }
        });
        d.pack();
        d.setLocationRelativeTo(owner);
        d.setVisible(true);
    }

    /**
     * A choice starts the command: an item or button (its representations), or a call without
     * event. Headers also listen to their views and hand on the view actions they do not handle,
     * which start nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if (enabled && (e == null || e.getSource() == this || e.getSource() instanceof AbstractButton)) startCommand();
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    /** The text of the header: the name set by setHeaderName, else the display name of the command's (else the header's) bean. */
    public String getLabel() {
        if (headerName != null) return headerName;
        for (Class c : new Class[] {commandClass, getClass()}) {
            if (c == null) continue;
            try {
                BeanInfo bi = Introspector.getBeanInfo(c);
                String n = bi.getBeanDescriptor().getDisplayName();
                if (n != null && !n.equals(c.getSimpleName())) return n;
            } catch (Exception | LinkageError e) {
                trace.println("no bean info for " + c.getName() + ": " + e);
            }
        }
        String n = (commandClass != null ? commandClass : getClass()).getSimpleName();
        return n.endsWith("Header") ? n.substring(0, n.length() - 6) : n;
    }

    private ImageIcon getIcon() {
        for (Class c : new Class[] {commandClass, getClass()}) {
            if (c == null) continue;
            try {
                Image i = Introspector.getBeanInfo(c).getIcon(BeanInfo.ICON_COLOR_16x16);
                if (i != null) return new ImageIcon(i);
            } catch (Exception | LinkageError e) {
                trace.println("no icon for " + c.getName() + ": " + e);
            }
        }
        return null;
    }

    private CmdRep addRep(CmdRep rep, AbstractButton b, Container c) {
        b.addActionListener(this);
        rep.setUI(b);
        repList.addElement(rep);
        updateReps();
        if (c != null) c.add(b);
        return rep;
    }

    public CmdRep createMenuRep(Container c) {
        return addRep(new CmdRep(), new JMenuItem(getLabel(), getIcon()), c);
    }

    /** A popup item; the items of earlier popups no longer shown are dropped from the representations. */
    public CmdRep createCtxMenuRep(Container c) {
        for (CmdRep r : new ArrayList<>(ctxReps)) {
            if (r.getUI().getParent() == null || !r.getUI().getParent().isVisible()) {
                ctxReps.remove(r);
                repList.removeElement(r);
                ((AbstractButton) r.getUI()).removeActionListener(this);
            }
        }
        CmdRep r = addRep(new CmdRep(), new JMenuItem(getLabel(), getIcon()), c);
        ctxReps.add(r);
        return r;
    }

    public CmdRep createToolbarRep(Container c) {
        ImageIcon icon = getIcon();
        JButton b = icon != null ? new JButton(icon) : new JButton(getLabel());
        b.setToolTipText(getLabel());
        return addRep(new CmdToolbarRep(), b, c);
    }

    /** Ends the command if one is running and drops the representations. */
    public void cleanup() {
        if (command != null) {
            command.stop();
            command.cleanup();
            command = null;
        }
        for (Object o : repList) {
            CmdRep r = (CmdRep) o;
            if (r.getUI() instanceof AbstractButton) ((AbstractButton) r.getUI()).removeActionListener(this);
        }
        repList.removeAllElements();
        ctxReps.clear();
    }
}
