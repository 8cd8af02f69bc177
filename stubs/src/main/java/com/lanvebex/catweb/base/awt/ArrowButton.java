/* Stand-in for the portal framework: small arrow button (1: up, 0: down). */
package com.lanvebex.catweb.base.awt;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowButton extends BasicArrowButton {
    public ArrowButton(int direction) {
        super(direction == 1 ? SwingConstants.NORTH : SwingConstants.SOUTH);
    }
}
