/* Stand-in for the portal framework: receiver of contextual menu requests. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ContextualMenuListener extends EventListener {
    void contextualMenuCreationAsked(ContextualMenuEvent event);
    void contextualMenuDisplayAsked(ContextualMenuEvent event);
    void contextualMenuSelected(ContextualMenuEvent event);
}
