/*
 * Declares the callback through which listeners receive updateAttributEvent notifications.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface updateAttributListener extends EventListener {

  public void updateAttributPerformed(updateAttributEvent evt);

}
