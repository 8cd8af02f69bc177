/* Stand-in for the graph library (JViews): a point in float coordinates. */
package ilog.views;

import java.awt.geom.Point2D;

public class IlvPoint extends Point2D.Float {
    public IlvPoint(float x, float y) {
        super(x, y);
    }
}
