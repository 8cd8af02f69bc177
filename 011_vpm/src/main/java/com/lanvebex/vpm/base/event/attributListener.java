package com.lanvebex.vpm.base.event;

import java.util.EventListener;

/**
 * The listener interface for receiving
 * objects events.<P> The class that is interested in receiving
 * objects events implements this interface, and the object created
 * with that class is registered with a component using the
 * component's <code>AddattributListener<code> method. When
 * the attribut event occurs, that object's appropriate
 * method is invoked.
 *
 * @see attributEvent
 */

public interface attributListener extends EventListener {

  /**
   * Called for each attribute event; evt.getType() tells which kind of change occurred.
   */
  public void attributPerformed(attributEvent evt);
}
