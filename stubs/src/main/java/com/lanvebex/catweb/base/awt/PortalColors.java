/* Stand-in for the portal framework: named colors of the portal look. */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import javax.swing.UIManager;

public class PortalColors {
    /** "Swing.Background" and "Swing.Foreground" are the panel colors; other names are UIManager keys. */
    public static Color getColor(String name) {
        if ("Swing.Background".equals(name)) return UIManager.getColor("Panel.background");
        if ("Swing.Foreground".equals(name)) return UIManager.getColor("Panel.foreground");
        Color c = UIManager.getColor(name);
        return c != null ? c : UIManager.getColor("Panel.background");
    }
}
