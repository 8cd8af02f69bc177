/*
 * Event object holding an int type code (RELOAD is 1) and an optional object name. The name stays
 * null when the two-argument constructor is used. getSource returns the source field kept by
 * EventObject.
 */
package com.lanvebex.vpm.event;

import java.util.EventObject;

public class custoEvent extends EventObject {
        int typeEvent;
        public static final int RELOAD = 1;
        String objName;
        public custoEvent (Object source, int typeEvent) {
                super (source);
                this.typeEvent = typeEvent;
        }
        public custoEvent (Object source, String objName, int typeEvent) {
                super (source);
                this.typeEvent = typeEvent;
                this.objName = objName;
        }
        public String getObjectName() {
                return this.objName;
        }
        public int getType() {
                return typeEvent;
        }
        public Object getSource() {
                return source;
        }
}
