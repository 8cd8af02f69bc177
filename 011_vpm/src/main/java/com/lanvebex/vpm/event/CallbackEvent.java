package com.lanvebex.vpm.event;

import java.util.EventObject;

/**
 * A callback asked by the server in a command reply: a callback name and its argument string
 * (from a "name$argument" message).
 */
public class CallbackEvent extends EventObject {
        String callbackName;
        String argument;
        public CallbackEvent (Object source, String callbackName, String argument) {
                super (source);
                this.callbackName = callbackName;
                this.argument = argument;
        }
        public String getCallbackName() {
                return callbackName;
        }
        public String getArgument() {
                return argument;
        }
}
