/* Stand-in for the graph library (JViews): holds drawn objects on layers, the selection and the keyboard accelerators, and repaints its views. */
package ilog.views;

import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IlvManager {
    private final Map<IlvGraphic, Integer> layers = new LinkedHashMap<>();
    private final Set<IlvGraphic> selection = new LinkedHashSet<>();
    private final List<IlvAccelerator> accelerators = new ArrayList<>();
    final List<IlvManagerView> views = new ArrayList<>();

    public void addObject(IlvGraphic obj, int layer, boolean redraw) {
        layers.put(obj, layer);
        if (redraw)
            reDraw();
    }

    public void removeObject(IlvGraphic obj, boolean redraw) {
        layers.remove(obj);
        selection.remove(obj);
        if (redraw)
            reDraw();
    }

    public IlvGraphicEnumeration getSelectedObjects() {
        return enumerate(selection);
    }

    public boolean isSelected(IlvGraphic obj) {
        return selection.contains(obj);
    }

    /**
     * Selection here is only a set of objects, and the handles are painted by each view in
     * paintComponent; in JViews, selecting an object instead makes a selection object, taken from
     * the graphic, which the manager holds and draws.
     */
    public void setSelected(IlvGraphic obj, boolean selected, boolean redraw) {
        if (selected && layers.containsKey(obj))
            selection.add(obj);
        else
            selection.remove(obj);
        if (redraw)
            reDraw();
    }

    public void deSelectAll(boolean redraw) {
        selection.clear();
        if (redraw)
            reDraw();
    }

    /** The topmost object under p, p being in the coordinates of the view. */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
        IlvPoint mp = p;
        if (view != null) {
            try {
                Point2D q = view.getTransformer().inverseTransform(p, null);
                mp = new IlvPoint((float) q.getX(), (float) q.getY());
            } catch (NoninvertibleTransformException e) {
                return null;
            }
        }
        IlvGraphic found = null;
        int foundLayer = Integer.MIN_VALUE;
        for (Map.Entry<IlvGraphic, Integer> e : layers.entrySet())
            if (e.getValue() >= foundLayer && e.getKey().contains(mp)) {
                found = e.getKey();
                foundLayer = e.getValue();
            }
        return found;
    }

    public void addAccelerator(IlvAccelerator accelerator) {
        accelerators.add(accelerator);
    }

    /** The objects sorted by layer, lowest first: the order they are drawn in. */
    List<IlvGraphic> drawingOrder() {
        List<IlvGraphic> list = new ArrayList<>(layers.keySet());
        list.sort((a, b) -> Integer.compare(layers.get(a), layers.get(b)));
        return list;
    }

    IlvRect computeBBox(AffineTransform t) {
        IlvRect box = null;
        for (IlvGraphic g : layers.keySet()) {
            java.awt.geom.Rectangle2D r = t == null ? g.boundingBox() : t.createTransformedShape(g.boundingBox()).getBounds2D();
            if (box == null) {
                box = new IlvRect();
                box.setRect(r);
            } else
                box.add(r);
        }
        return box;
    }

    boolean processAccelerators(KeyEvent e, IlvManagerView view) {
        for (IlvAccelerator a : accelerators)
            if (a.matches(e)) {
                a.handleEvent(view);
                return true;
            }
        return false;
    }

    public void reDraw() {
        for (IlvManagerView v : views)
            v.contentsChanged();
    }

    private static IlvGraphicEnumeration enumerate(Set<IlvGraphic> set) {
        Iterator<IlvGraphic> it = new ArrayList<>(set).iterator();
        return new IlvGraphicEnumeration() {
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public IlvGraphic nextElement() {
                return it.next();
            }
        };
    }
}
