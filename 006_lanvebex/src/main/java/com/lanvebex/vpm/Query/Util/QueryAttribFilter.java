package com.lanvebex.vpm.Query.Util;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * One criterion of a query as typed in a panel: an attribute (myAttr) with the text typed for it,
 * or a special filter known by its name (filterName, e.g. "input_object", "from_date") with an
 * operator and operand. owner is the type of the object the criterion applies to; rowIndex is the
 * 1-based row of the filter table; UUID is the object a special filter refers to.
 */
public class QueryAttribFilter implements Cloneable
{
	public AttributeIDL myAttr = null;
	public String theString = "";
	public short rowIndex = 0;
	public String filterName = "";
	public String owner = null;
	public String operator = "";
	public String operand = "";
	public short vpmType = 0;
	public byte[] UUID = null;

	public QueryAttribFilter()
	{
	}

	public QueryAttribFilter(AttributeIDL attr, String theString)
	{
		this.myAttr = attr;
		this.theString = theString;
	}

	/**
	 * A criterion of row rowIndex, on the object the attribute belongs to.
	 */
	public QueryAttribFilter(AttributeIDL attr, String theString, short rowIndex)
	{
		this(attr, theString);
		this.rowIndex = rowIndex;
		this.owner = attr.objectindex;
	}

	public QueryAttribFilter(AttributeIDL attr, String owner, String theString)
	{
		this(attr, theString);
		this.owner = owner;
	}

	/**
	 * A criterion whose operator and operand are given as they are sent to the server.
	 */
	public QueryAttribFilter(AttributeIDL attr, String owner, String operator, String operand)
	{
		this.myAttr = attr;
		this.owner = owner;
		this.operator = operator;
		this.operand = operand;
	}

	public String getStringValue()
	{
		return theString;
	}

	public String getOperator()
	{
		return operator;
	}

	public String getOperand()
	{
		return operand;
	}

	/**
	 * The server filter on myAttr, for row rowIndex; operator and operands are left for the caller.
	 */
	public AttributeFilterIDL toAttributeFilterIDL()
	{
		return new AttributeFilterIDL((AttributeIDL) myAttr.clone(), operator, new NlsString[0], rowIndex, UUID == null ? new byte[0] : UUID);
	}

	/**
	 * The server filter of a special filter: its attribute is named filterName, typed vpmType, on
	 * the owner object.
	 */
	public AttributeFilterIDL toSpecialAttributeFilterIDL()
	{
		AttributeIDL attr = new AttributeIDL();
		attr.attributename = filterName;
		attr.alias = filterName;
		attr.vpmtype = vpmType;
		attr.objectindex = (owner == null) ? "" : owner;
		attr.authorizedvalues = new String[0];
		return new AttributeFilterIDL(attr, operator, new NlsString[0], rowIndex, UUID == null ? new byte[0] : UUID);
	}

	public Object clone()
	{
		try
		{
			QueryAttribFilter c = (QueryAttribFilter) super.clone();
			if (UUID != null)
				c.UUID = UUID.clone();
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new Error(e.getMessage());
		}
	}
}
