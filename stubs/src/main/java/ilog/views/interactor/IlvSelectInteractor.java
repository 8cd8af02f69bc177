/* Stand-in for the graph library (JViews): selects objects with the mouse (shift toggles) and drags the selection. */
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public class IlvSelectInteractor extends IlvManagerViewInteractor {
    private boolean opaqueMove;
    private Point2D dragStart;
    private Point2D dragLast;

    /** When set, dragged objects follow the mouse; when not, they move once the button is released. */
    public void setOpaqueMove(boolean opaque) {
        opaqueMove = opaque;
    }

    /**
     * This stub only selects and moves on a left press, with no handles for reshaping objects; the
     * JViews select interactor also lets the user reshape selected objects.
     */
    protected void processMouseEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        IlvManager manager = view.getManager();
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)) {
            IlvGraphic obj = manager.getObject(new IlvPoint(e.getX(), e.getY()), view);
            if (obj == null) {
                // Pressing on empty space only clears the selection here; the JViews interactor
                // also lets a drag from there draw a rectangle that selects the objects inside it.
                if (!e.isShiftDown())
                    manager.deSelectAll(true);
            } else if (e.isShiftDown()) {
                manager.setSelected(obj, !manager.isSelected(obj), true);
            } else if (!manager.isSelected(obj)) {
                manager.deSelectAll(false);
                manager.setSelected(obj, true, true);
            }
            dragStart = obj != null && manager.isSelected(obj) ? toManager(view, e) : null;
            dragLast = dragStart;
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragStart != null) {
            if (!opaqueMove)
                moveSelection(manager, toManager(view, e), dragStart);
            dragStart = dragLast = null;
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragStart != null && opaqueMove) {
            IlvManagerView view = getManagerView();
            Point2D p = toManager(view, e);
            moveSelection(view.getManager(), p, dragLast);
            dragLast = p;
        }
    }

    private static void moveSelection(IlvManager manager, Point2D to, Point2D from) {
        if (to == null || from == null)
            return;
        float dx = (float) (to.getX() - from.getX()), dy = (float) (to.getY() - from.getY());
        IlvGraphicEnumeration sel = manager.getSelectedObjects();
        while (sel.hasMoreElements())
            sel.nextElement().translate(dx, dy);
        manager.reDraw();
    }

    private static Point2D toManager(IlvManagerView view, MouseEvent e) {
        try {
            return view.getTransformer().inverseTransform(new Point2D.Double(e.getX(), e.getY()), null);
        } catch (NoninvertibleTransformException ex) {
            return null;
        }
    }
}
