/* Stand-in for the graph library (JViews): a key that rotates the view by 90 degrees. */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvRotateAccelerator extends IlvAccelerator {
    public IlvRotateAccelerator(int type, int key, int modifiers) {
        super(type, key, modifiers);
    }

    protected boolean handleEvent(IlvManagerView view) {
        view.rotate(90);
        return true;
    }
}
