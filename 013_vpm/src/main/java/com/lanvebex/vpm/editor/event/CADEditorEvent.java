package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

/**
 * Sent by the CAD editor side about objects given by their UUIDs: action 1 selects them (the
 * first list holds the objects, the optional second one their instances), action 2 makes them
 * current (no list: no current object).
 */
public class CADEditorEvent extends EventObject {

	public static final int SELECT = 1;
	public static final int SET_CURRENT = 2;

	private int action;
	private byte[][] objectList;
	private byte[][] objectList2;

	public CADEditorEvent(Object source, int action, byte[][] objectList) {
		this(source, action, objectList, null);
	}

	public CADEditorEvent(Object source, int action, byte[][] objectList, byte[][] objectList2) {
		super(source);
		this.action = action;
		this.objectList = objectList;
		this.objectList2 = objectList2;
	}

	public int getAction() {
		return action;
	}

	public byte[][] getObjectList() {
		return objectList;
	}

	public byte[][] getObjectList2() {
		return objectList2;
	}
}
