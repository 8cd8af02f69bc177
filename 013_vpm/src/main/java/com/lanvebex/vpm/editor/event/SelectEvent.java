package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

/**
 * Sent when files are selected in the CAD editor: their paths.
 */
public class SelectEvent extends EventObject {

	private String[] data;

	public SelectEvent(Object source, String[] data) {
		super(source);
		this.data = data;
	}

	public String[] getData() {
		return data;
	}
}
