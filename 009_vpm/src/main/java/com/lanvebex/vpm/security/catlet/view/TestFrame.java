package com.lanvebex.vpm.security.catlet.view;

import javax.swing.JFrame;

/**
 * Frame showing the role selection view on its own, out of the portal; closing it ends the
 * program.
 */
class TestFrame extends JFrame {

    TestFrame() {
        super("CATSecurityView");
        getContentPane().add(new CATSecurityView().getGUI());
        addWindowListener(new WindowCloseListener(this));
        pack();
        setVisible(true);
    }
}
