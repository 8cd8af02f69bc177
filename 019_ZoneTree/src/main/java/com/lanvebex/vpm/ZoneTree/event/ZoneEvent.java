package com.lanvebex.vpm.ZoneTree.event;

import com.lanvebex.vpm.ZoneTree.util.Zone;

import java.util.EventObject;

/**
 * A change of the zone tree: type 2 a zone added under the selected zone, 4 the selected zone
 * removed.
 */
public class ZoneEvent extends EventObject {

	private int type;
	private Zone zone;

	public ZoneEvent(Object source, int type, Zone zone) {
		super(source);
		this.type = type;
		this.zone = zone;
	}

	public int getType() {
		return type;
	}

	public Zone getZone() {
		return zone;
	}
}
