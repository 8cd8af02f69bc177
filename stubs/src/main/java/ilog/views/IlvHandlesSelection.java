/* Stand-in for the graph library (JViews): the look of the handles drawn around selected objects. */
package ilog.views;

import java.awt.Color;

public class IlvHandlesSelection {
    public static Color defaultHandleColor = Color.black;

    public static Color defaultHandleBackgroundColor = Color.white;

    /** 0: filled squares; any other value: squares in the background colour, outlined. */
    public static int defaultHandleShape = 0;

    private IlvHandlesSelection() {
    }
}
