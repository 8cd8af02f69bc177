package com.lanvebex.vpm.alternatePart.catlet.event;

import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.util.EventObject;

/**
 * An event of the alternate part view: type 1 a part was expanded, type 2 the selection changed.
 * The origin is the parts concerned.
 */
public class AlternatePartEvent extends EventObject {

	private partTreeNode[] origin;
	private int type;

	public AlternatePartEvent(Object source, partTreeNode[] origin, int type) {
		super(source);
		this.origin = origin;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * The parts concerned; null when none was selected yet.
	 */
	public partTreeNode[] getOrigin() {
		return origin;
	}
}
