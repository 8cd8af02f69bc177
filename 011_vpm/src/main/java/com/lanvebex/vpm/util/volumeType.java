/*
 * Holds a serializable snapshot of the last Node in an XNode's Nodes array: its Type, UUID and
 * Name, plus an int type that defaults to 1. getKey pairs the Type and UUID into a BObjectKey, and
 * writeObject and readObject stream the four fields in one fixed order.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class volumeType implements Serializable {
		String x_type;
		byte[] b_uuid;
		String name;
		int type=1;
  public volumeType( XNode _node ) { this(_node, 1); };
	public volumeType( XNode _node, int _type ) { 
		super(); 
		// Only the last entry of Nodes is read; an empty Nodes array throws here.
		this.x_type = _node.Nodes[_node.Nodes.length - 1].Type;
		this.b_uuid = _node.Nodes[_node.Nodes.length - 1].UUID;
		this.name = _node.Nodes[_node.Nodes.length - 1].Name;
		this.type = _type;
		};
		public BObjectKey getKey() { return new BObjectKey(x_type, b_uuid); };
		public void setType(int _type) { this.type = _type; };
		public int getType() { return this.type; };
		public String getName() { return name; };
		private void writeObject(ObjectOutputStream _out) throws IOException {
			_out.writeObject(x_type);
			_out.writeObject(b_uuid);
			_out.writeObject(name);
			_out.writeObject(new Integer(type));
			};
		/**
		 * Reads the fields in the order writeObject wrote them; a ClassNotFoundException is
		 * swallowed, so the fields not yet read stay unset.
		 */
		private void readObject(ObjectInputStream _in) throws IOException {
			try {
			x_type = (String)_in.readObject();
			b_uuid = (byte[])_in.readObject();
			name = (String)_in.readObject();
			type = ( (Integer)_in.readObject() ).intValue();
			}
			catch ( ClassNotFoundException _cnf) {	};
		};
};
