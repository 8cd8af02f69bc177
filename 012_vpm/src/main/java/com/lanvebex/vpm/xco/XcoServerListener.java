package com.lanvebex.vpm.xco;

import java.util.EventListener;

/**
 * Receives the messages the CATIA application sends to the XCO server.
 */
public interface XcoServerListener extends EventListener {

   public void methodCalled(XcoServerEvent event);
}
