/* Stand-in for the graph library (JViews): a key that zooms the view in. */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvZoomInAccelerator extends IlvAccelerator {
    public IlvZoomInAccelerator(int type, int key, int modifiers) {
        super(type, key, modifiers);
    }

    protected boolean handleEvent(IlvManagerView view) {
        view.zoom(2.0);
        return true;
    }
}
