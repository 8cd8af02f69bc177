package com.lanvebex.vpm.base.event;

/**
 * Controller given to an attribute view: it receives the events of the view's attribute
 * components. Subclasses override attributEventPerformed.
 *
 * @see attributEvent
 */
public class attributEventManager implements attributListener {

  public void attributPerformed(attributEvent evt) {
    attributEventPerformed(evt);
  }

  /**
   * Does nothing here.
   */
  public void attributEventPerformed(attributEvent evt) {
  }
}
