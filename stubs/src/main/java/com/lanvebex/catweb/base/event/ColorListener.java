/* Stand-in for the portal framework: receiver of color choices. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ColorListener extends EventListener {
    void colorChanged(ColorEvent e);
}
