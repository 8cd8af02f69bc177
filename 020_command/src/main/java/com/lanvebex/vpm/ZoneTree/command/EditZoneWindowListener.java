/*
 * Relays a window's close request to its owning EditZoneCommand by calling stopWaiting; every
 * other window event is ignored.
 */
package com.lanvebex.vpm.ZoneTree.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditZoneWindowListener extends WindowAdapter {

    private final EditZoneCommand owner;

    EditZoneWindowListener(final EditZoneCommand owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // windowClosing fires when the user asks to close, before any dispose.
        owner.stopWaiting();
    }

}
