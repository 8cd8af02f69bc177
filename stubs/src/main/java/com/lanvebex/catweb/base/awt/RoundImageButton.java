/* Stand-in for the portal framework: image button with a tooltip. */
package com.lanvebex.catweb.base.awt;

import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class RoundImageButton extends JButton {
    public RoundImageButton(Image image, String tooltip) {
        super(image == null ? null : new ImageIcon(image));
        setToolTipText(tooltip);
        setActionCommand(tooltip);
    }
}
