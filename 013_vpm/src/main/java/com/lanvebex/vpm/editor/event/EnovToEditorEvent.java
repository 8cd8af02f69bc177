package com.lanvebex.vpm.editor.event;

import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.EventObject;
import java.util.Vector;

/**
 * Asks the editors to run an action ("Opaque", "Transparent", "Show", "SetActiv",
 * "Highlight"...) on the objects given as data sources, with optional parameters.
 */
public class EnovToEditorEvent extends EventObject {

	private String action;
	private Vector parameters;
	private EnovDataSource[] dataSources;

	public EnovToEditorEvent(Object source, String action, Vector parameters, EnovDataSource[] dataSources) {
		super(source);
		this.action = action;
		this.parameters = parameters;
		this.dataSources = dataSources;
	}

	public String getAction() {
		return action;
	}

	public Vector getParameters() {
		return parameters;
	}

	public EnovDataSource[] getDataSources() {
		return dataSources;
	}
}
