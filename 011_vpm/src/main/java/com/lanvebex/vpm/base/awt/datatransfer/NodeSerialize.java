/*
 * Serializable record of one tree node: an identifier byte array, a name, a type, a level, a child
 * count, an expanded status and an attribute table, set field by field after the empty constructor
 * or all at once by the second one.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.io.Serializable;
import java.util.Hashtable;

public class NodeSerialize implements Serializable {
	public byte[] UUID = null;
	
	public String Name = "";
	
	public String Type = "";
	
	/**
	 * Level, ChildrenCount and ExpandedStatus start at -1 until a value is given.
	 */
	public short Level = -1;
	
	public int ChildrenCount = -1;
	
	public int ExpandedStatus = -1;
	
	public Hashtable AttributeList = null;
	
	public NodeSerialize() {
	}


	public NodeSerialize(byte[] irUUID,
						 String irName,
						 String irType,
						 short irLevel,
						 int irChildrenCount,
						 int irExpandedStatus,
						 Hashtable irAttributeList) {
		// The array and the table are stored by reference, so later changes made through the
		// caller's references show here.
		UUID = irUUID;
		Name = irName;
		Type = irType;
		Level = irLevel;
		ChildrenCount = irChildrenCount;
		ExpandedStatus = irExpandedStatus;
		AttributeList =irAttributeList;
	}
}
