/* Stand-in for the portal framework: separator between zones. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class CATJZoneSeparator extends JSeparator {
    public CATJZoneSeparator() { super(SwingConstants.HORIZONTAL); }
    public CATJZoneSeparator(int orientation) { super(orientation); }
}
