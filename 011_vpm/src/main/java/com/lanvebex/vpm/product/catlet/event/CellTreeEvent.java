package com.lanvebex.vpm.product.catlet.event;

import java.util.EventObject;

/**
 * An action done on a line of the instance tree; the source is the line.
 */
public class CellTreeEvent extends EventObject {
	public CellTreeEvent(Object source) {
		super(source);
	}
}
