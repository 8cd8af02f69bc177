/* Stand-in for the graph library (JViews): a straight link between two nodes, with an arrow head when oriented. */
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class IlvLinkImage extends IlvGraphic {
    private final IlvGraphic from;
    private final IlvGraphic to;
    private final boolean oriented;
    private Color foreground = Color.black;
    private float lineWidth = 1.0f;

    public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented) {
        this.from = from;
        this.to = to;
        this.oriented = oriented;
    }

    public IlvGraphic getFrom() {
        return from;
    }

    public IlvGraphic getTo() {
        return to;
    }

    public void setForeground(Color color) {
        foreground = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * Takes no transformer, unlike the JViews method, which takes an IlvTransformer; here the box
     * is always in manager coordinates.
     */
    public IlvRect boundingBox() {
        IlvRect r = new IlvRect();
        r.setFrameFromDiagonal(center(from.boundingBox()), center(to.boundingBox()));
        return r;
    }

    public boolean contains(IlvPoint p) {
        Point2D a = center(from.boundingBox());
        Point2D b = center(to.boundingBox());
        return Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), p.x, p.y) <= lineWidth + 2;
    }

    /**
     * JViews draws with a Graphics and an IlvTransformer; this stub takes only a Graphics2D and
     * applies no transform of its own.
     */
    public void draw(Graphics2D g) {
        IlvRect fb = from.boundingBox();
        IlvRect tb = to.boundingBox();
        Point2D a = border(fb, center(fb), center(tb));
        Point2D b = border(tb, center(tb), center(fb));
        g.setColor(foreground);
        g.setStroke(new BasicStroke(lineWidth));
        g.draw(new Line2D.Double(a, b));
        if (oriented) {
            double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
            Path2D head = new Path2D.Double();
            head.moveTo(b.getX(), b.getY());
            head.lineTo(b.getX() - 8 * Math.cos(angle - 0.4), b.getY() - 8 * Math.sin(angle - 0.4));
            head.lineTo(b.getX() - 8 * Math.cos(angle + 0.4), b.getY() - 8 * Math.sin(angle + 0.4));
            head.closePath();
            g.fill(head);
        }
    }

    private static Point2D center(IlvRect r) {
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    /** Where the line from c towards other leaves the box r. */
    private static Point2D border(IlvRect r, Point2D c, Point2D other) {
        double dx = other.getX() - c.getX();
        double dy = other.getY() - c.getY();
        if (dx == 0 && dy == 0)
            return c;
        double t = Math.min(dx == 0 ? Double.MAX_VALUE : r.width / 2 / Math.abs(dx),
                dy == 0 ? Double.MAX_VALUE : r.height / 2 / Math.abs(dy));
        t = Math.min(t, 1);
        return new Point2D.Double(c.getX() + t * dx, c.getY() + t * dy);
    }
}
