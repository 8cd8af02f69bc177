/* Stand-in for the portal framework's host program: logon, then a desktop hosting the project's CATlets. */
package standin.portal;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

import java.awt.GridLayout;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Asks user, password and server host (default: setting {@code pdm.server.host}), starts the
 * project's logon panel {@code com.lanvebex.vpm.catlet.VPMLogonApplet} with the logon, shows the
 * windows it opens (the role choice), and once the logon is passed on shows the desktop listing
 * the CATlets, adds the Role and Project menus of the role model named in setting
 * {@code portal.roleModel} and runs the user exits named in setting {@code portal.userExits}.
 */
public class Portal {
    static final String LOGON_CATLET = "com.lanvebex.vpm.catlet.VPMLogonApplet";

    private final List<JCATlet> logonCATlets = new ArrayList<>();
    private boolean logonDone;

    public static void main(String[] args) throws Exception {
        CommonSupport.APPLICATION_MODE = true;
        SwingUtilities.invokeLater(() -> new Portal().start());
    }

    private void start() {
        JTextField user = new JTextField(System.getProperty("user.name"), 16);
        JPasswordField password = new JPasswordField(16);
        JTextField host = new JTextField(CommonSupport.getServerHost(), 16);
        JPanel p = new JPanel(new GridLayout(3, 2, 6, 6));
        p.add(new JLabel("User"));
        p.add(user);
        p.add(new JLabel("Password"));
        p.add(password);
        p.add(new JLabel("Server host"));
        p.add(host);
        if (JOptionPane.showConfirmDialog(null, p, "Portal logon", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || user.getText().trim().isEmpty()) {
            System.exit(0);
        }
        LogonEvent logon = new LogonEvent(this, user.getText().trim(), new String(password.getPassword()),
                host.getText().trim(), clientId(user.getText().trim()));
        CommonSupport.setLogonEvent(logon);

        ApplicationController desktop = ApplicationController.getInstance();
        desktop.showDesktop();
        desktop.setLogonAction(() -> logonDone(logon));
        try {
            Object applet = Class.forName(LOGON_CATLET).getDeclaredConstructor().newInstance();
            desktop.startCollecting();
            ((LogonListener) applet).logonPerformed(logon);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            t.printStackTrace();
            JOptionPane.showMessageDialog(null, "Logon failed: " + t, "Portal", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        logonCATlets.addAll(desktop.showCreated(logon));
        if (logonDone) {
            closeLogonCATlets();
        } else if (logonCATlets.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Logon failed: no role for " + logon.getUserName(), "Portal",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /** user@host#time: the user name first, as ServerAuthenticationServices reads it back. */
    private static String clientId(String user) {
        String h;
        try {
            h = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            h = "localhost";
        }
        return user + "@" + h + "#" + Long.toString(System.currentTimeMillis(), 36);
    }

    private void closeLogonCATlets() {
        for (JCATlet c : logonCATlets) ApplicationController.getInstance().closeCATlet(c, false);
        logonCATlets.clear();
    }

    private interface Apply {
        void apply(String name) throws RoleException;
    }

    /** Role and Project menus filled from the role model's "roleList" / "projectList"; a choice is applied. */
    private void roleMenus(LogonEvent logon) {
        String name = CommonSupport.getParameter("portal.roleModel");
        if (name == null || name.trim().isEmpty()) return;
        RoleModel model;
        try {
            model = (RoleModel) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            System.err.println("role model " + name + " failed: " + e);
            return;
        }
        JMenu roles = new JMenu("Role");
        JMenu projects = new JMenu("Project");
        CommonSupport.getMainFrame().getJMenuBar().add(roles);
        CommonSupport.getMainFrame().getJMenuBar().add(projects);
        model.addPropertyChangeListener(e -> {
            if ("roleList".equals(e.getPropertyName())) fill(roles, (Vector<?>) e.getNewValue(), model::applyRole);
            else if ("projectList".equals(e.getPropertyName())) fill(projects, (Vector<?>) e.getNewValue(), model::applyProject);
        });
        model.setClientID(logon.getClientID());
        model.setServerHost(logon.getServerHost());
        model.setUsername(logon.getUserName());
        CommonSupport.getMainFrame().getJMenuBar().revalidate();
    }

    private static void fill(JMenu menu, Vector<?> names, Apply apply) {
        menu.removeAll();
        ButtonGroup group = new ButtonGroup();
        for (Object n : names == null ? new Vector<Object>() : names) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(n));
            group.add(item);
            item.addActionListener(e -> {
                try {
                    apply.apply(item.getText());
                } catch (RoleException ex) {
                    group.clearSelection();
                    CommonSupport.sendNonAckMessage(1, ex.getMessage());
                }
            });
            menu.add(item);
        }
    }

    private void logonDone(LogonEvent logon) {
        logonDone = true;
        closeLogonCATlets();
        ApplicationController.getInstance().showListing();
        roleMenus(logon);
        String exits = CommonSupport.getParameter("portal.userExits");
        if (exits == null) return;
        for (String name : exits.split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            try {
                ((UserExitInterface) Class.forName(name).getDeclaredConstructor().newInstance())
                        .executeExit("logon", new Object[] {logon});
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                System.err.println("user exit " + name + " failed: " + e);
            }
        }
    }
}
