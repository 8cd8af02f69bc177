/* Stand-in for the graph library (JViews): a scroll pane around a manager view. */
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;

public class IlvJScrollManagerView extends JScrollPane {
    public IlvJScrollManagerView(IlvManagerView view) {
        super(view);
    }
}
