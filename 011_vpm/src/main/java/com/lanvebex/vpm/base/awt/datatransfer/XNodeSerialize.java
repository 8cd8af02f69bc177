/*
 * Serializable group of a name, a type and an array of NodeSerialize records; the array is kept by
 * reference and is null until set.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.io.Serializable;

public class XNodeSerialize implements Serializable {
	public String Name = "";
	public String Type = "";
	public NodeSerialize[] Nodes = null;
	

	public XNodeSerialize() {
	}
	
	public XNodeSerialize(String irName, String irType, NodeSerialize[] irNodes) {
		Name = irName;
		Type = irType;
		Nodes = irNodes;
	}
	
	
}
