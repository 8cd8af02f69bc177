package com.lanvebex.vpm.util;

import java.io.Serializable;

/**
 * Serializable form of one attribute filter of a query: the attribute, the text typed for it, the
 * object it belongs to, the operator and operands derived from that text, and for a filter on an
 * object reference its UUID.
 */
public class AttributeFilterSerialize implements Serializable {

	public String Attributename = "";
	public String TheString = "";
	public String Object = "";
	public String filterName = null;
	public int rowIndex = 0;
	public short vpmType = 0;
	public String FilterOperator = null;
	public String operand = "";
	public String[] ListofOperands = null;
	public byte[] UUID = null;

	public AttributeFilterSerialize() {
	}
}
