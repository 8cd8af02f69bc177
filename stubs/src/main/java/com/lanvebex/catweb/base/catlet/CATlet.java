/* Stand-in for the portal framework: the window the portal shows a CATlet in. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A frame with the CATlet's menu bar, toolbar, panel and status bar. A CATlet aggregating beans
 * ({@link BeanAggregateInterface}) also shows the menus of its CATlet beans, after its own, as its
 * beans change.
 */
public class CATlet extends JFrame {
    private final JCATlet catlet;
    private Object[] beans = new Object[0];
    private final List<JMenu> beanMenus = new ArrayList<>();
    private AWTEventListener beanWatch;

    public CATlet(JCATlet catlet, String title) {
        super(title);
        this.catlet = catlet;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setJMenuBar(catlet.getMenuBar());
        JPanel p = new JPanel(new BorderLayout());
        if (catlet.getToolBar().getComponentCount() > 0) p.add(catlet.getToolBar(), BorderLayout.NORTH);
        p.add(catlet, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(catlet.getStatusBar(), BorderLayout.CENTER);
        south.add(catlet.getProgressBar(), BorderLayout.EAST);
        p.add(south, BorderLayout.SOUTH);
        setContentPane(p);
        setSize(900, 650);
        if (catlet instanceof BeanAggregateInterface) {
            beanWatch = e -> {
                if (e.getSource() instanceof Component && javax.swing.SwingUtilities.isDescendingFrom((Component) e.getSource(), catlet))
                    javax.swing.SwingUtilities.invokeLater(this::showBeanMenus);
            };
            Toolkit.getDefaultToolkit().addAWTEventListener(beanWatch, AWTEvent.CONTAINER_EVENT_MASK);
        }
    }

    private void showBeanMenus() {
        Object[] now = ((BeanAggregateInterface) catlet).getBeans();
        if (now == null || Arrays.equals(now, beans)) return;
        beans = now;
        JMenuBar bar = getJMenuBar();
        for (JMenu m : beanMenus) bar.remove(m);
        beanMenus.clear();
        for (Object b : now) {
            if (!(b instanceof JCATlet) || b == catlet) continue;
            JMenuBar own = ((JCATlet) b).getMenuBar();
            while (own.getMenuCount() > 0) {
                JMenu m = own.getMenu(0);
                own.remove(m);
                beanMenus.add(m);
                bar.add(m);
            }
        }
        bar.revalidate();
        bar.repaint();
    }

    public void dispose() {
        if (beanWatch != null) Toolkit.getDefaultToolkit().removeAWTEventListener(beanWatch);
        super.dispose();
    }

    public JCATlet getCATlet() { return catlet; }

    /** The CATlet becomes the one the user works in. */
    public void activateCATlet() { catlet.activate(); }

    public void deactivateCATlet() { catlet.deactivate(); }
}
