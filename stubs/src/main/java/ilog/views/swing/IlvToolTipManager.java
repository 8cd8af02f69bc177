/* Stand-in for the graph library (JViews): shows the tool tips of the objects of a view. */
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.ToolTipManager;

public class IlvToolTipManager {
    private IlvToolTipManager() {
    }

    public static void registerView(IlvManagerView view) {
        ToolTipManager.sharedInstance().registerComponent(view);
    }
}
