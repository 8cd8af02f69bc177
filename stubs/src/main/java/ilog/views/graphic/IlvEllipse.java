/* Stand-in for the graph library (JViews): an ellipse filling a rectangle. */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class IlvEllipse extends IlvGraphic {
    private final IlvRect rect;

    public IlvEllipse(IlvRect rect) {
        this.rect = new IlvRect(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Takes no transformer, unlike the JViews method, which takes an IlvTransformer.
     */
    public IlvRect boundingBox() {
        return new IlvRect(rect.x, rect.y, rect.width, rect.height);
    }

    public boolean contains(ilog.views.IlvPoint p) {
        return new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height).contains(p);
    }

    public void translate(float dx, float dy) {
        rect.x += dx;
        rect.y += dy;
    }

    public void draw(Graphics2D g) {
        g.setColor(Color.black);
        g.draw(new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height));
    }
}
