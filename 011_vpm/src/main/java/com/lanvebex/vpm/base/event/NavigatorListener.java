package com.lanvebex.vpm.base.event;

import java.util.EventListener;

/**
 * Listener of the navigator node selections.
 *
 * @see NavigatorEvent
 */
public interface NavigatorListener extends EventListener {

  public void handleNavigatorNodeSelected(NavigatorEvent evt);
}
