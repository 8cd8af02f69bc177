/* Stand-in for the portal framework: separator between zones, a line that also holds the buttons of its zone in a row. */
package com.lanvebex.catweb.base.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CATJZoneSeparator extends JPanel {
    private final boolean horizontal;

    public CATJZoneSeparator() { this(SwingConstants.HORIZONTAL); }

    public CATJZoneSeparator(int orientation) {
        super(new FlowLayout(FlowLayout.CENTER));
        horizontal = orientation != SwingConstants.VERTICAL;
        setBorder(BorderFactory.createMatteBorder(horizontal ? 1 : 0, horizontal ? 0 : 1, 0, 0, Color.GRAY));
    }

    /** A line when it holds nothing, else the row of what it holds. */
    public Dimension getPreferredSize() {
        if (getComponentCount() > 0) return super.getPreferredSize();
        return horizontal ? new Dimension(0, 2) : new Dimension(2, 0);
    }

    /** As wide (or, upright, as high) as its place, never more than its own height (width). */
    public Dimension getMaximumSize() {
        Dimension d = getPreferredSize();
        return horizontal ? new Dimension(Integer.MAX_VALUE, d.height) : new Dimension(d.width, Integer.MAX_VALUE);
    }
}
