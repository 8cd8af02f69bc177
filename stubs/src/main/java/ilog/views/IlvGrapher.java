/* Stand-in for the graph library (JViews): a manager whose objects are nodes joined by links. */
package ilog.views;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IlvGrapher extends IlvManager {
    private final Set<IlvGraphic> nodes = new LinkedHashSet<>();
    private final List<IlvLinkImage> links = new ArrayList<>();

    public void addNode(IlvGraphic node, int layer, boolean redraw) {
        nodes.add(node);
        addObject(node, layer, redraw);
    }

    public void addLink(IlvLinkImage link, int layer, boolean redraw) {
        links.add(link);
        addObject(link, layer, redraw);
    }

    /** Removes the node and every link to or from it. */
    public void removeNode(IlvGraphic node, boolean redraw) {
        for (IlvLinkImage l : new ArrayList<>(links))
            if (l.getFrom() == node || l.getTo() == node) {
                links.remove(l);
                removeObject(l, false);
            }
        nodes.remove(node);
        removeObject(node, redraw);
    }

    public boolean isNode(IlvGraphic obj) {
        return nodes.contains(obj);
    }

    public IlvGraphicEnumeration getLinksFrom(IlvGraphic node) {
        return linksWhere(node, true);
    }

    public IlvGraphicEnumeration getLinksTo(IlvGraphic node) {
        return linksWhere(node, false);
    }

    private IlvGraphicEnumeration linksWhere(IlvGraphic node, boolean from) {
        List<IlvGraphic> found = new ArrayList<>();
        for (IlvLinkImage l : links)
            if ((from ? l.getFrom() : l.getTo()) == node)
                found.add(l);
        java.util.Iterator<IlvGraphic> it = found.iterator();
        return new IlvGraphicEnumeration() {
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public IlvGraphic nextElement() {
                return it.next();
            }
        };
    }

    /** The nodes, in the order they were added. */
    public List<IlvGraphic> getNodes() {
        return new ArrayList<>(nodes);
    }
}
