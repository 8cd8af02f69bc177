/* Stand-in for the graph library (JViews): base of the objects that handle the mouse in a view. */
package ilog.views;

import java.awt.event.MouseEvent;

public abstract class IlvManagerViewInteractor {
    private IlvManagerView view;

    public IlvManagerView getManagerView() {
        return view;
    }

    void attach(IlvManagerView v) {
        view = v;
    }

    /** Presses, releases and clicks on the view. */
    protected void processMouseEvent(MouseEvent e) {
    }

    /** Moves and drags on the view. */
    protected void processMouseMotionEvent(MouseEvent e) {
    }
}
