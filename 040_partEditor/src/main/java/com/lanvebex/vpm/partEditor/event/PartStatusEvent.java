package com.lanvebex.vpm.partEditor.event;

import java.util.EventObject;

/**
 * A status message of the part editor for its status bar; it replaces the message shown, or is
 * appended to it when replace is false.
 */
public class PartStatusEvent extends EventObject {
	private String message;
	private boolean replace;

	public PartStatusEvent(Object source, String message) {
		this(source, message, true);
	}

	public PartStatusEvent(Object source, String message, boolean replace) {
		super(source);
		this.message = message;
		this.replace = replace;
	}

	public String getMessage() {
		return message;
	}

	public boolean isReplace() {
		return replace;
	}
}
