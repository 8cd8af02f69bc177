package com.lanvebex.vpm.backbone;

import java.util.EventListener;

/**
 * Told of the plug-in messages the receiver passes on (e.g. "IsConnected").
 */
public interface PlugInEventListener extends EventListener {

    public void plugInPerformed(PlugInEvent event);
}
