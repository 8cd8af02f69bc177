package com.lanvebex.vpm.base.jnavigator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands the clicks on the navigator's tree to its JNavigatorView.
 */
class JNavigatorView_myTree_mouseAdapter extends MouseAdapter {
    private JNavigatorView adaptee;

    JNavigatorView_myTree_mouseAdapter(JNavigatorView adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.jnavigatorView_myTree_mouseClicked(e);
    }
}
