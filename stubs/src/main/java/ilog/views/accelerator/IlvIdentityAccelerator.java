/* Stand-in for the graph library (JViews): a key that resets the view transform. */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvIdentityAccelerator extends IlvAccelerator {
    public IlvIdentityAccelerator(int type, int key, int modifiers) {
        super(type, key, modifiers);
    }

    protected boolean handleEvent(IlvManagerView view) {
        view.setTransformer(new java.awt.geom.AffineTransform());
        return true;
    }
}
