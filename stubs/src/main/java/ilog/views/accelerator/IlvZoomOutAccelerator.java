/* Stand-in for the graph library (JViews): a key that zooms the view out. */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvZoomOutAccelerator extends IlvAccelerator {
    public IlvZoomOutAccelerator(int type, int key, int modifiers) {
        super(type, key, modifiers);
    }

    protected boolean handleEvent(IlvManagerView view) {
        view.zoom(0.5);
        return true;
    }
}
