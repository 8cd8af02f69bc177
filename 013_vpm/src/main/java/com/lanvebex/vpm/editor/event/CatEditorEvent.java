package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

/**
 * A command for a CATIA application reached over XCO: the application (xcoApp), the command name,
 * its data (Integer, String, Double, byte[] or DoubleArray values; null only starts the
 * application) and whether a reply is awaited (message) or not (notice).
 */
public class CatEditorEvent extends EventObject {

	public String xcoApp;
	public String command;
	public Object[] data;
	public boolean message;

	public CatEditorEvent(Object source, String xcoApp, String command, Object[] data, boolean message) {
		super(source);
		this.xcoApp = xcoApp;
		this.command = command;
		this.data = data;
		this.message = message;
	}
}
