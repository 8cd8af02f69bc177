/* Stand-in for the portal framework: panel painted with a background image. */
package com.lanvebex.catweb.base.awt;

import java.awt.Graphics;
import java.awt.Image;
import javax.swing.JPanel;

public class BitmapPanel extends JPanel {
    private final Image image;
    private boolean scale;

    public BitmapPanel(Image image) {
        this.image = image;
    }

    /** true: the image is stretched over the panel; false: it is tiled. */
    public void setScale(boolean scale) {
        this.scale = scale;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) return;
        int iw = image.getWidth(this), ih = image.getHeight(this);
        if (iw <= 0 || ih <= 0) return;
        if (scale) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        } else {
            for (int x = 0; x < getWidth(); x += iw)
                for (int y = 0; y < getHeight(); y += ih) g.drawImage(image, x, y, this);
        }
    }
}
