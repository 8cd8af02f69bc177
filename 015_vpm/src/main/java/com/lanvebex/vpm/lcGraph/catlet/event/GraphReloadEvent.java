package com.lanvebex.vpm.lcGraph.catlet.event;

import java.util.EventObject;

/**
 * Sent by the lifecycle graph view when the graph must be read again (type 1).
 */
public class GraphReloadEvent extends EventObject {

	private int type;

	public GraphReloadEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
