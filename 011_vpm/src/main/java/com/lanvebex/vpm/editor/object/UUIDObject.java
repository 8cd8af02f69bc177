package com.lanvebex.vpm.editor.object;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * An object (generally used by a Node) as a UUID
 */
public class UUIDObject {

	int sizeUUID;
	byte[] myUUID;
	Node nodeObject;

	public UUIDObject() {
		nodeObject = null;
		myUUID = null;
		sizeUUID = 0;
	}

	public UUIDObject(Node nodeObj) {
		nodeObject = nodeObj;
		// nodeObj must not be null. Its UUID array is shared by reference, not copied.
		myUUID = nodeObject.UUID;
		if (myUUID == null)
			sizeUUID = 0;
		else
			sizeUUID = nodeObject.UUID.length;
	}

	/**
	 * Method allowing to retrieve the node that own this UUIDObject
	 * 
	 * @return Current UUID object
	 */
	public Node getNode() {
		return nodeObject;
	}

	public UUIDObject(byte[] obj) {

		myUUID = obj;
		if (myUUID == null)
			sizeUUID = 0;
		else
			sizeUUID = myUUID.length;
	}

	/**
	 * setUUID: Set the UUID to the Node
	 * 
	 * @param obj
	 *            New UUID
	 */
	public void setUUID(byte[] obj) {

		myUUID = obj;
		// Unlike the constructors, a null array here throws NullPointerException.
		sizeUUID = myUUID.length;
	}

	/**
	 * getUUID: Return the UUID of the current UUIDObject
	 * 
	 * @return UUID
	 */
	public byte[] getUUID() {
		return myUUID;
	}

	private byte[] convertUUID(byte[] obj) {
		return obj;
	}

	/**
	 * Every instance hashes to 0 because equals compares UUID bytes and also matches other types.
	 * This keeps hashCode consistent with equals, at the cost of all instances sharing one bucket.
	 */
	public int hashCode() {
		return 0;
	}

	public boolean equals(Object copy) {

		// Against a CollapseNode, CellTree or Node, equality compares this UUID with the bytes
		// they carry. Any other type falls back to identity.
		if (copy instanceof CollapseNode) {
			CollapseNode copyNode = (CollapseNode) copy;
			return copyNode.containsObject(myUUID);
		} else if (copy instanceof CellTree) {
			CellTree cellCopy = (CellTree) copy;
			byte[] copy_byte = cellCopy.getHashKey();
			return compareOctetSeq(myUUID, copy_byte);

		} else if (copy instanceof UUIDObject) {
			UUIDObject copyUUID = (UUIDObject) copy;
			byte[] copy_byte = copyUUID.getUUID();
			return compareOctetSeq(myUUID, copy_byte);

		} else if (copy instanceof Node) {

			Node nodeCopy = (Node) copy;
			byte[] copy_byte = nodeCopy.UUID;
			return compareOctetSeq(myUUID, copy_byte);
		}
		return super.equals(copy);
	}

	public static boolean compareOctetSeq(byte[] target, byte[] copy) {
		boolean equal = false;
		// Two null arrays are equal; null against non-null is not. The loop stops at the first
		// differing byte.
		if (target == null && copy == null)
			equal = true;
		else if (target == null || copy == null)
			equal = false;
		else {
			if (target.length != copy.length)
				equal = false;
			else {
				equal = true;
				int length = target.length;
				for (int i = 0; i < length && equal; i++)
					if (target[i] != copy[i])
						equal = false;
			}
		}
		return equal;
	}

	/**
	 * Returns the Hexadecimal form of a 'byte[]' (i.e a byte array) values :
	 * 1A24...
	 * @param seq Sequence to be converted
	 */
	public static String seqToString(byte[] seq) {
		// Each byte becomes two uppercase hex digits: -1 + 256 = 255 gives "ff", and 26 + 256 =
		// 282 gives "11a", whose leading 1 is dropped to leave "1a". A null array throws.
		StringBuffer tmp_res = new StringBuffer();
		for (int i = 0; i < seq.length; i++) {
			// offset by 256 so negative bytes give a positive value
			String tmp_val = Integer.toHexString(seq[i] + 256);

			if (tmp_val.length() == 1)
				tmp_val = '0' + tmp_val;

			if (tmp_val.length() == 3)
				tmp_res.append(tmp_val.substring(1, 3));
			else
				tmp_res.append(tmp_val);
		}
		return tmp_res.toString().toUpperCase();
	}

	/**
	 * The reverse of 'String seqToString(byte[] seq)'.
	 * <p>
	 */
	public static byte[] stringToSeq(String in) {
		byte[] out;

		in = in.toLowerCase(); // Lower Case for computation

		// An odd length returns null, since each byte needs two digits. Input is lowercased first,
		// so the output of seqToString round-trips.
		if (in.length() % 2 != 0)
			return null;

		int out_i = 0;
		out = new byte[in.length() / 2];

		for (int i = 0; i < in.length(); i += 2) {

			String tmp_byte = in.substring(i, i + 2);
			char[] c_byte = { tmp_byte.charAt(0), tmp_byte.charAt(1) };

			int r_i, l_i;
			r_i = l_i = 0;

			// A high digit from 8 to f sets r_i to that digit times 16, so "ff" gives 240 + 15 -
			// 256 = -1. Otherwise Byte.decode parses the pair, so "1a" gives 26, and a non-hex
			// pair throws NumberFormatException.
			switch (c_byte[0]) {
			case '8':
				r_i = 128;
				break;
			case '9':
				r_i = 144;
				break;
			case 'a':
				r_i = 160;
				break;
			case 'b':
				r_i = 176;
				break;
			case 'c':
				r_i = 192;
				break;
			case 'd':
				r_i = 208;
				break;
			case 'e':
				r_i = 224;
				break;
			case 'f':
				r_i = 240;
				break;
			}

			switch (c_byte[1]) {
			case '0':
				l_i = 0;
				break;
			case '1':
				l_i = 1;
				break;
			case '2':
				l_i = 2;
				break;
			case '3':
				l_i = 3;
				break;
			case '4':
				l_i = 4;
				break;
			case '5':
				l_i = 5;
				break;
			case '6':
				l_i = 6;
				break;
			case '7':
				l_i = 7;
				break;
			case '8':
				l_i = 8;
				break;
			case '9':
				l_i = 9;
				break;
			case 'a':
				l_i = 10;
				break;
			case 'b':
				l_i = 11;
				break;
			case 'c':
				l_i = 12;
				break;
			case 'd':
				l_i = 13;
				break;
			case 'e':
				l_i = 14;
				break;
			case 'f':
				l_i = 15;
				break;
			}

			// values of 0x80 and above do not fit Byte.decode, map them to negative bytes
			if (r_i != 0)
				out[out_i++] = (byte) ((r_i + l_i) - 256);
			else
				out[out_i++] = Byte.decode("0x" + tmp_byte).byteValue();
		}
		return out;
	}
}
