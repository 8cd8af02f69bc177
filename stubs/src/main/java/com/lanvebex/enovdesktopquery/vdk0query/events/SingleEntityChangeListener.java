/* Stand-in for the ENOVIA desktop query's listener of a single-entity field change. */
package com.lanvebex.enovdesktopquery.vdk0query.events;

import java.util.EventListener;

public interface SingleEntityChangeListener extends EventListener {
    void entityChanged(SingleEntityChangeEvent event);
}
