package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.base.awt.editor.tableIntegerEditor;

import java.util.EventObject;

/**
 * Define an updateAttribut event
 *
 */
public class updateAttributEvent extends EventObject {

	String objName;
	String attributName;
	org.omg.CORBA.Any value;
	Object oldValue;
	Object newValue;
	tableIntegerEditor myEditor;

	Object child;

	int typeEvent;
	/**
	 * This field shadows EventObject's source; getSource and setSource use only this one, so the
	 * two can differ after setSource.
	 */
	Object source;

	/**
	 * Create a new update Event
	 */

	public updateAttributEvent(Object source, String objName, String attributName, org.omg.CORBA.Any val) {
		super(source);
		this.source = source;
		this.objName = objName;
		this.attributName = attributName;
		this.value = val;

		// Type 1 carries the object name, attribute name and CORBA value; the old and new values
		// stay null.
		this.typeEvent = 1;
	}
	/**
	 * Create a new update Event
	 */
	public updateAttributEvent(Object source, Object newName) {
		super(source);
		this.source = source;
		this.newValue = newName;

		// Type 2 carries only the new value; the names, value, editor and child stay null.
		this.typeEvent = 2;
	}
	/**
	 * Create a new update Event
	 */
	public updateAttributEvent(
		Object source,
		tableIntegerEditor myEditor,
		Object child,
		Object oldName,
		Object newName) {
		super(source);
		this.source = source;
		this.newValue = newName;
		this.oldValue = oldName;
		this.myEditor = myEditor;
		this.child = child;

		// Type 3 carries the editor, the child to update, and both the old and new values.
		this.typeEvent = 3;
	}

	/**
	 * set the source's object
	 */
	public void setSource(Object source) {
		this.source = source;
	}

	/**
	 * get the source's object
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * get a String representation of this event
	 */
	public String toString() {
		// Throws NullPointerException if setSource was given null.
		return new StringBuffer().append(source.toString()).toString();
	}

	/**
	 * set the child where to apply update
	 */
	public void setApplyOn(Object obj) {
		this.child = obj;
	}

	/**
	 * get the child where to apply update
	 */
	public Object getApplyOn() {
		return child;
	}

	/**
	 * get the editor
	 */
	public tableIntegerEditor getEditor() {
		return this.myEditor;
	}

	/**
	 * get the type of the update event
	 */
	public int getTypeEvent() {
		return this.typeEvent;
	}

	/**
	 * get the value
	 */
	public org.omg.CORBA.Any getValue() {
		return this.value;
	}

	/**
	 * set the old value
	 */
	public void setOldValue(Object obj) {
		this.oldValue = obj;
	}

	/**
	 * get the old value
	 */
	public Object getOldValue() {
		return this.oldValue;
	}

	/**
	 * set the new value
	 */
	public void setNewValue(Object obj) {
		this.newValue = obj;
	}

	/**
	 * get the new value
	 */
	public Object getNewValue() {
		return this.newValue;
	}

	/**
	 * get the name of the attribute being updated
	 */
	public String getAttributName() {
		return this.attributName;
	}

	/**
	 * get the name of the object being updated
	 */
	public String getObjectName() {
		return this.objName;
	}
}
