/* Stand-in for the graph library (JViews): the graph a layout works on, seen through a grapher. */
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;

public class IlvGrapherAdapter {
    private final IlvGrapher grapher;

    public IlvGrapherAdapter(IlvGrapher grapher) {
        this.grapher = grapher;
    }

    public IlvGrapher getGrapher() {
        return grapher;
    }

    /** Links are always drawn straight between node borders here, so there is nothing to check. */
    public void setLinkCheckEnabled(boolean enable) {
    }

    /** Links are always drawn straight between node borders here, so there is nothing to check. */
    public void setConnectionPointCheckEnabled(boolean enable) {
    }
}
