/* Stand-in for the graph library (JViews): a text label drawn on a raised box. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class IlvReliefLabel extends IlvGraphic {
    private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    private static final float PAD = 4;

    private final IlvRect rect;
    private final String label;
    private Color background = Color.lightGray;

    public IlvReliefLabel(IlvRect rect, String label) {
        this.rect = new IlvRect(rect.x, rect.y, rect.width, rect.height);
        this.label = label == null ? "" : label;
    }

    public String getLabel() {
        return label;
    }

    public void setBackground(Color color) {
        background = color;
    }

    /** Sizes the box to the text, keeping its top-left corner. */
    public void fitToLabel() {
        Rectangle2D b = FONT.getStringBounds(label, new FontRenderContext(null, true, true));
        rect.width = (float) b.getWidth() + 2 * PAD;
        rect.height = (float) b.getHeight() + 2 * PAD;
    }

    /**
     * Takes no transformer, unlike the JViews method, which takes an IlvTransformer.
     */
    public IlvRect boundingBox() {
        return new IlvRect(rect.x, rect.y, rect.width, rect.height);
    }

    public void translate(float dx, float dy) {
        rect.x += dx;
        rect.y += dy;
    }

    public void draw(Graphics2D g) {
        int x = Math.round(rect.x), y = Math.round(rect.y), w = Math.round(rect.width), h = Math.round(rect.height);
        g.setColor(background);
        g.fill3DRect(x, y, w, h, true);
        g.setColor(Color.black);
        g.setFont(FONT);
        Rectangle2D b = FONT.getStringBounds(label, g.getFontRenderContext());
        float tx = (float) (rect.x + (rect.width - b.getWidth()) / 2);
        float ty = (float) (rect.y + (rect.height - b.getHeight()) / 2 - b.getY());
        g.drawString(label, tx, ty);
    }
}
