/* Stand-in for the graph library (JViews): a key that scrolls the view left. */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvScrollLeftAccelerator extends IlvAccelerator {
    public IlvScrollLeftAccelerator(int type, int key, int modifiers) {
        super(type, key, modifiers);
    }

    protected boolean handleEvent(IlvManagerView view) {
        view.translate(20, 0);
        return true;
    }
}
