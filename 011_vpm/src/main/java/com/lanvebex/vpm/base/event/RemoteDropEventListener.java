/*
 * Interface through which listeners receive RemoteDropEvent instances via remoteDropOccurred.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface RemoteDropEventListener extends EventListener {

  public void remoteDropOccurred(RemoteDropEvent evt);
}
