package com.lanvebex.vpm.base.event;

import java.util.EventObject;

/**
 *  this class defines an attribute event
 */
public class attributEvent extends EventObject {

   public static final int CHANGE=10;
   public static final int INSERT=20;
   public static final int DELETE=30;
   public static final int FOCUS_LOST=40;
	public static final int FOCUS_GAINED=45;
   public static final int HYPERLINK=50;
   public static final int MOUSED=60;

	/**
	 * This field shadows the source kept by EventObject; the constructor sets both to the same
	 * object.
	 */
	Object source;
	int typeEvent;

	/**
	 * Create a new attributEvent
	 */
	public attributEvent(Object source,int type)
	{
		super(source);
		this.source=source;
		typeEvent=type;
	}
	/**
	 * set the type of this event
	 */
	public void setType(int type)
	{
		this.typeEvent=type;
	}
	/**
	 * get the type of this event
	 */
	public int getType()
	{
		return typeEvent;
	}
	/**
	 * Reset the type of this event
	 */
	public void resetEvent()
	{
		// -1 matches none of the type constants above, so a reset event carries no recognised
		// type.
		this.typeEvent=-1;
	}
	/**
	 * get a String representation of this event
	 */
	public String toString()
	{
		return new StringBuffer().append("Type=").append(getType()).toString();
	}
}
