/* Stand-in for the graph library (JViews): a rectangle in float coordinates. */
package ilog.views;

import java.awt.geom.Rectangle2D;

public class IlvRect extends Rectangle2D.Float {
    public IlvRect() {
    }

    public IlvRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
