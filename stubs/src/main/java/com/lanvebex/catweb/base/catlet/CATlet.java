/* Stand-in for the portal framework: the window the portal shows a CATlet in. */
package com.lanvebex.catweb.base.catlet;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/** A frame with the CATlet's menu bar, toolbar, panel and status bar. */
public class CATlet extends JFrame {
    private final JCATlet catlet;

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
    }

    public JCATlet getCATlet() { return catlet; }

    /** The CATlet becomes the one the user works in. */
    public void activateCATlet() { catlet.activate(); }

    public void deactivateCATlet() { catlet.deactivate(); }
}
