/* Stand-in for the graph library (JViews): places the nodes of a grapher as a tree growing left to right from a root. */
package ilog.views.graphlayout.tree;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.IlvGraphLayoutException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IlvTreeLayout {
    private static final float LEVEL_OFFSET = 40;

    private IlvGrapherAdapter model;
    private Object root;
    private float siblingOffset = 10;

    public void attach(IlvGrapher grapher) {
        model = new IlvGrapherAdapter(grapher);
    }

    public IlvGrapherAdapter getGraphModel() {
        return model;
    }

    public void setRoot(Object node) {
        root = node;
    }

    public void setSiblingOffset(float offset) {
        siblingOffset = offset;
    }

    /** Links are always drawn straight here, whatever the style. */
    public void setGlobalLinkStyle(int style) {
    }

    /** Places every node reachable from the root; the root keeps its top-left corner. */
    public void performLayout() throws IlvGraphLayoutException {
        if (model == null)
            throw new IlvGraphLayoutException("no grapher attached");
        IlvGrapher grapher = model.getGrapher();
        IlvGraphic start = root instanceof IlvGraphic && grapher.isNode((IlvGraphic) root) ? (IlvGraphic) root : firstRoot(grapher);
        if (start == null)
            return;
        IlvRect r = start.boundingBox();
        place(grapher, start, r.x, r.y, new HashSet<>());
        grapher.reDraw();
    }

    private static IlvGraphic firstRoot(IlvGrapher grapher) {
        for (IlvGraphic n : grapher.getNodes())
            if (!grapher.getLinksTo(n).hasMoreElements())
                return n;
        List<IlvGraphic> nodes = grapher.getNodes();
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /** Places the subtree of node with its top at y, and returns the height it takes. */
    private float place(IlvGrapher grapher, IlvGraphic node, float x, float y, Set<IlvGraphic> done) {
        done.add(node);
        IlvRect box = node.boundingBox();
        List<IlvGraphic> children = new ArrayList<>();
        IlvGraphicEnumeration links = grapher.getLinksFrom(node);
        while (links.hasMoreElements()) {
            IlvGraphic to = ((IlvLinkImage) links.nextElement()).getTo();
            if (!done.contains(to) && !children.contains(to))
                children.add(to);
        }
        float childX = x + box.width + LEVEL_OFFSET;
        float span = 0;
        for (IlvGraphic c : children) {
            if (span > 0)
                span += siblingOffset;
            span += place(grapher, c, childX, y + span, done);
        }
        float height = Math.max(box.height, span);
        node.translate(x - box.x, y + (height - box.height) / 2 - box.y);
        return height;
    }
}
