package com.lanvebex.vpm.xco;

import java.util.EventListener;

/**
 * Receives the replies of the CATIA application.
 * @see Xco#addXcoListener
 */
public interface XcoListener extends EventListener {

   public void answer(XcoEvent event);
}
