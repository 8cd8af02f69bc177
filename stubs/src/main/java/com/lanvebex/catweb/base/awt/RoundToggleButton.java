/* Stand-in for the portal framework: image toggle button with a tooltip. */
package com.lanvebex.catweb.base.awt;

import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class RoundToggleButton extends JToggleButton {
    public RoundToggleButton(Image image, String tooltip) {
        super(image == null ? null : new ImageIcon(image));
        setToolTipText(tooltip);
        setActionCommand(tooltip);
    }
}
