/* Stand-in for the portal framework: a color chosen. */
package com.lanvebex.catweb.base.event;

import java.awt.Color;
import java.util.EventObject;

public class ColorEvent extends EventObject {
    private final Color color;

    public ColorEvent(Object source, Color color) {
        super(source);
        this.color = color;
    }

    public Color getColor() { return color; }
}
