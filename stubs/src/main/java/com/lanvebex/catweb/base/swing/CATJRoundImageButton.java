/* Stand-in for the portal framework: portal image button with a tooltip. */
package com.lanvebex.catweb.base.swing;

import java.awt.Image;
import com.lanvebex.catweb.base.awt.RoundImageButton;

public class CATJRoundImageButton extends RoundImageButton {
    public CATJRoundImageButton(Image image, String tooltip) { super(image, tooltip); }

    public void setRolloverIcon(Image image) { setRolloverIcon(image == null ? null : new javax.swing.ImageIcon(image)); }
}
