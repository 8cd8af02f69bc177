/* Stand-in for the graph library (JViews): a key that scrolls the view up. */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvScrollUpAccelerator extends IlvAccelerator {
    public IlvScrollUpAccelerator(int type, int key, int modifiers) {
        super(type, key, modifiers);
    }

    protected boolean handleEvent(IlvManagerView view) {
        view.translate(0, 20);
        return true;
    }
}
