package com.lanvebex.vpm.event;

import java.util.EventObject;

/**
 * Carries the text a command wants shown in the status bar of the listening CATlet.
 */
public class StatusBarEvent extends EventObject {
        String message;
        public StatusBarEvent (Object source, String message) {
                super (source);
                this.message = message;
        }
        public String getMessage() {
                return message;
        }
}
